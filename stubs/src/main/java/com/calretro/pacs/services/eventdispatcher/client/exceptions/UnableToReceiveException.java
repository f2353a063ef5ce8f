// Stand-in for the PACS host (not part of this module): a receiver that could not take an event.
package com.calretro.pacs.services.eventdispatcher.client.exceptions;

public class UnableToReceiveException extends Exception
{
    private static final long serialVersionUID = 1L;

    public UnableToReceiveException()
    {
    }

    public UnableToReceiveException(String msg)
    {
        super(msg);
    }
}
