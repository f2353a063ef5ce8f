// Stand-in for the PACS host (not part of this module): service logins; a service (or the user it names) gets a session without a password.
package com.calretro.pacs.toolbox;

import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;

import java.net.InetAddress;

public class LoginServiceToolbox
{
    /** Logs in as user, or as the service's own user when user is null. */
    public static Envelope loginService(UserManagerFacade um, KeystoreParam param, String user) throws SessionException
    {
        String userId = user != null ? user : param.getServiceName();
        return um.loginWebservice(null, null, userId, InetAddress.getLoopbackAddress());
    }
}
