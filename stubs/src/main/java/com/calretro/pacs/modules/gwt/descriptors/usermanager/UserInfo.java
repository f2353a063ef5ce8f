// Stand-in for the PACS host (not part of this module): a user account's data.
package com.calretro.pacs.modules.gwt.descriptors.usermanager;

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
}
