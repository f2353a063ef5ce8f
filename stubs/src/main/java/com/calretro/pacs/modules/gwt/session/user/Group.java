// Stand-in for the PACS host (not part of this module): a user group; its members get the group's rights.
package com.calretro.pacs.modules.gwt.session.user;

public class Group
{
    private final String groupId;
    private final String name;

    public Group(String groupId, String name)
    {
        this.groupId = groupId;
        this.name = name;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Group && groupId.equals(((Group) o).groupId);
    }

    @Override
    public int hashCode()
    {
        return groupId.hashCode();
    }
}
