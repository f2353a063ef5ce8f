// Stand-in for the PACS host (not part of this module): the context of a call between nodes of the PACS tree; this server is the only node.
package com.calretro.rmisubstitute;

import com.calretro.pacs.services.usermanager.client.Session;

import java.io.Serializable;

public class RMIContext implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final transient Session session;

    public RMIContext(Session session)
    {
        this.session = session;
    }

    public Session getSession()
    {
        return session;
    }

    /** The node the call came from; null for a call made on this server. */
    public String getPeer()
    {
        return null;
    }
}
