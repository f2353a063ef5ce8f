// Stand-in for the PACS host (not part of this module): the token of a logged-in session.
package com.calretro.pacs.services.usermanager.client;

public class Envelope
{
    private final String sessionId;

    public Envelope(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getSessionId()
    {
        return sessionId;
    }
}
