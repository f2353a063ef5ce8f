/*
 * Holds a category as read from XML: its id, name and resource number, plus its parent's id and
 * name given inline. JAXB fills the fields directly and there are no setters, so any element
 * missing from the XML reads back as null.
 */
package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Category", propOrder = {
    "id",
    "name",
    "resourceNo",
    "parentId",
    "parentName"
})
public class Category {

    protected Integer id;
    protected String name;
    protected Integer resourceNo;
    protected Integer parentId;
    protected String parentName;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getResourceNo() {
        return resourceNo;
    }

    public Integer getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

}
