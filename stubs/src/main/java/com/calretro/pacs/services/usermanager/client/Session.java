// Stand-in for the PACS host (not part of this module): a checked session with its user and rights.
package com.calretro.pacs.services.usermanager.client;

import com.calretro.pacs.modules.gwt.descriptors.usermanager.UserInfo;
import com.calretro.pacs.modules.gwt.session.right.AccessList;

import java.net.InetAddress;

public class Session
{
    private final Envelope envelope;
    private final UserInfo user;
    private final AccessList rights;
    private final InetAddress clientAddress;

    public Session(Envelope envelope, UserInfo user, AccessList rights, InetAddress clientAddress)
    {
        this.envelope = envelope;
        this.user = user;
        this.rights = rights;
        this.clientAddress = clientAddress;
    }

    public Envelope getEnvelope()
    {
        return envelope;
    }

    public String getSessionId()
    {
        return envelope.getSessionId();
    }

    public UserInfo getUser()
    {
        return user;
    }

    public AccessList getRights()
    {
        return rights;
    }

    public String getTimeZone()
    {
        return user.getTimeZone();
    }

    public InetAddress getClientAddress()
    {
        return clientAddress;
    }
}
