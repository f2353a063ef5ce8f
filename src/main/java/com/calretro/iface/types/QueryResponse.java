/*
 * Response root element that returns query results as an optional RecordListType under Data, after
 * the inherited GenericResponse content.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "data"
})
@XmlRootElement(name = "QueryResponse")
public class QueryResponse extends GenericResponse {

    @XmlElement(name = "Data")
    protected RecordListType data;

    // A null value omits the Data element.
    public void setData(RecordListType value) {
        this.data = value;
    }

}
