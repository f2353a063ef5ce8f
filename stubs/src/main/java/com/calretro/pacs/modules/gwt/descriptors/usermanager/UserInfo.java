// Stand-in for the PACS host (not part of this module): a user account's data.
package com.calretro.pacs.modules.gwt.descriptors.usermanager;

import com.calretro.pacs.modules.gwt.session.right.AccessList;
import com.calretro.pacs.modules.gwt.session.user.Group;
import com.calretro.pacs.modules.gwt.session.user.Location;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserInfo
{
    private String userId;
    private String fullName;
    private String primaryGroupId;
    private String timeZone;

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getFullName()
    {
        return fullName;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    public String getPrimaryGroupId()
    {
        return primaryGroupId;
    }

    public void setPrimaryGroupId(String primaryGroupId)
    {
        this.primaryGroupId = primaryGroupId;
    }

    public String getTimeZone()
    {
        return timeZone;
    }

    public void setTimeZone(String timeZone)
    {
        this.timeZone = timeZone;
    }

    // groups, forced rights (allowed or restricted beside the groups' rights), locations, and the other
    // account fields keyed by their colid (ADDR, MAIL, EMA2, EMA3, UPH1, UPH2, UNOT, ...)
    private Set<Group> groups = new HashSet<>();
    private Group primaryGroup;
    private AccessList forcedRights = new AccessList();
    private List<Location> locations = new ArrayList<>();
    private final Map<String, String> fields = new LinkedHashMap<>();

    public Set<Group> getGroups()
    {
        return groups;
    }

    public void setGroups(Set<Group> groups)
    {
        this.groups = groups;
    }

    public Group getPrimaryGroup()
    {
        return primaryGroup;
    }

    public void setPrimaryGroup(Group primaryGroup)
    {
        this.primaryGroup = primaryGroup;
        this.primaryGroupId = primaryGroup == null ? null : primaryGroup.getGroupId();
    }

    public AccessList getForcedRights()
    {
        return forcedRights;
    }

    public void setForcedRights(AccessList forcedRights)
    {
        this.forcedRights = forcedRights;
    }

    public List<Location> getLocations()
    {
        return locations;
    }

    public void setLocations(List<Location> locations)
    {
        this.locations = locations;
    }

    public Map<String, String> getFields()
    {
        return fields;
    }

    public void setField(String colid, String value)
    {
        fields.put(colid, value);
    }

    public void setAddress(String address)
    {
        setField("ADDR", address);
    }

    public void setEmail1(String email)
    {
        setField("MAIL", email);
    }

    public void setEmail2(String email)
    {
        setField("EMA2", email);
    }

    public void setEmail3(String email)
    {
        setField("EMA3", email);
    }

    public void setPhone1(String phone)
    {
        setField("UPH1", phone);
    }

    public void setPhone2(String phone)
    {
        setField("UPH2", phone);
    }
}
