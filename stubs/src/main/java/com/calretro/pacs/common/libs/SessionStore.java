// Stand-in for the PACS host (not part of this module): data the host keeps for one user session (in memory, keyed by session id).
package com.calretro.pacs.common.libs;

import com.calretro.pacs.services.usermanager.client.Session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionStore
{
    private static final Map<String, SessionStore> stores = new ConcurrentHashMap<>();

    private volatile ViewerOpenContext viewerOpenContext;

    /** The store of the session, created on first use. */
    public static SessionStore getInstance(Session session)
    {
        return stores.computeIfAbsent(session.getSessionId(), id -> new SessionStore());
    }

    public ViewerOpenContext getViewerOpenContext()
    {
        return viewerOpenContext;
    }

    public void setViewerOpenContext(ViewerOpenContext viewerOpenContext)
    {
        this.viewerOpenContext = viewerOpenContext;
    }
}
