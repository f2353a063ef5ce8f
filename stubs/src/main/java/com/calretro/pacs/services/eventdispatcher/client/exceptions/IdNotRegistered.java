// Stand-in for the PACS host (not part of this module): a receiver id the event dispatcher does not know.
package com.calretro.pacs.services.eventdispatcher.client.exceptions;

public class IdNotRegistered extends Exception
{
    private static final long serialVersionUID = 1L;

    public IdNotRegistered()
    {
    }

    public IdNotRegistered(String msg)
    {
        super(msg);
    }
}
