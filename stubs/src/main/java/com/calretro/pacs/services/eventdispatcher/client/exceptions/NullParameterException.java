// Stand-in for the PACS host (not part of this module): a null argument passed to the event dispatcher.
package com.calretro.pacs.services.eventdispatcher.client.exceptions;

public class NullParameterException extends Exception
{
    private static final long serialVersionUID = 1L;

    public NullParameterException()
    {
    }

    public NullParameterException(String msg)
    {
        super(msg);
    }
}
