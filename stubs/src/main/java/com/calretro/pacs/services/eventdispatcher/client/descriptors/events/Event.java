// Stand-in for the PACS host (not part of this module): an event of the event dispatcher about one subject (e.g. a study UID).
package com.calretro.pacs.services.eventdispatcher.client.descriptors.events;

import com.calretro.pacs.services.eventdispatcher.client.descriptors.EventType;

import java.io.Serializable;

public abstract class Event<T extends Serializable> implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final EventType type;
    protected final T subject;

    protected Event(EventType type, T subject)
    {
        this.type = type;
        this.subject = subject;
    }

    public EventType getType()
    {
        return type;
    }

    /** Appends the event to a task command line, one "<option> Name:value" pair per attribute. */
    public void appendCmdParams(StringBuilder cmd, String option)
    {
        appendParam(cmd, option, "EventType", type.name());
    }

    protected static void appendParam(StringBuilder cmd, String option, String name, Object value)
    {
        if (value != null)
            cmd.append(' ').append(option).append(" \"").append(name).append(':').append(value).append('"');
    }
}
