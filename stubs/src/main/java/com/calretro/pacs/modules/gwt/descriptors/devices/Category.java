// Stand-in for the PACS host (not part of this module): the category (group) a device is filed under.
package com.calretro.pacs.modules.gwt.descriptors.devices;

public class Category
{
    private Integer id;
    private String name;
    private Integer resourceNo;
    private Integer parentId;
    private String parentName;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Integer getResourceNo()
    {
        return resourceNo;
    }

    public void setResourceNo(Integer resourceNo)
    {
        this.resourceNo = resourceNo;
    }

    public Integer getParentId()
    {
        return parentId;
    }

    public void setParentId(Integer parentId)
    {
        this.parentId = parentId;
    }

    public String getParentName()
    {
        return parentName;
    }

    public void setParentName(String parentName)
    {
        this.parentName = parentName;
    }
}
