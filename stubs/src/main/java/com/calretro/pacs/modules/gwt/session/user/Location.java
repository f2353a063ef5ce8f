// Stand-in for the PACS host (not part of this module): a location (site) a user can work at, keyed by its LOUI.
package com.calretro.pacs.modules.gwt.session.user;

public class Location
{
    private final String userId;
    private final String name;
    private final boolean deleted;

    public Location(String userId, String name, boolean deleted)
    {
        this.userId = userId;
        this.name = name;
        this.deleted = deleted;
    }

    /** The location's unique id (LOUI). */
    public String getUserId()
    {
        return userId;
    }

    public String getName()
    {
        return name;
    }

    public boolean isDeleted()
    {
        return deleted;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Location && userId.equals(((Location) o).userId);
    }

    @Override
    public int hashCode()
    {
        return userId.hashCode();
    }
}
