// Stand-in for the PACS host (not part of this module): the data of one user account as the user editor saves it.
package com.calretro.pacs.modules.gwt.descriptors.widgetdata.user;

import com.calretro.pacs.modules.gwt.descriptors.usermanager.UserInfo;

public class UserEditData
{
    private UserInfo userInfo;

    public UserEditData(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo()
    {
        return userInfo;
    }
}
