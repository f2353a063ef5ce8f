// Stand-in for the PACS host (not part of this module): maps a user column id (colid) to the UserInfo property it sets.
package com.calretro.pacs.services.usermanager.client.colidmapper;

import com.calretro.pacs.modules.gwt.descriptors.usermanager.UserInfo;

public class UserInfoObjectConverter
{
    /** Sets one property of a UserInfo from its text value. */
    public interface PropertyConverter
    {
        void setValue(UserInfo userInfo, String value);
    }

    /** UNAM is the full name, UTMZ the time zone; every other colid is an account field kept under its colid. */
    public PropertyConverter getPropertyConverter(String colid)
    {
        switch (colid)
        {
            case "UNAM":
                return UserInfo::setFullName;
            case "UTMZ":
                return UserInfo::setTimeZone;
            default:
                return (userInfo, value) -> userInfo.setField(colid, value);
        }
    }
}
