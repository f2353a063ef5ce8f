// Stand-in for the PACS host (not part of this module): a component failed while doing what another event tells of (the failure's message is the subject).
package com.calretro.pacs.services.eventdispatcher.client.descriptors.events;

import com.calretro.pacs.services.eventdispatcher.client.descriptors.EventType;

public class ExceptionEvent extends Event<String>
{
    private static final long serialVersionUID = 1L;

    private final String source;
    private final Event<?> cause;

    private ExceptionEvent(String source, String message, Event<?> cause)
    {
        super(EventType.EXCEPTION, message);
        this.source = source;
        this.cause = cause;
    }

    public static ExceptionEvent createExceptionEvent(String source, Exception exception, Event<?> cause)
    {
        return new ExceptionEvent(source, exception.getMessage(), cause);
    }

    public String getUser()
    {
        return cause instanceof DeviceEvent ? ((DeviceEvent) cause).getUser() : null;
    }

    @Override
    public String toString()
    {
        return "EXCEPTION in " + source + ": " + subject + (cause != null ? " (" + cause + ")" : "");
    }
}
