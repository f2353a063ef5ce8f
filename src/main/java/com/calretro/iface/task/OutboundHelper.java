package com.calretro.iface.task;

import com.calretro.iface.types.NotificationContextType;
import com.calretro.iface.types.PropertyType;
import com.calretro.iface.types.TriggerEventType;

import java.util.Properties;
import java.util.TreeSet;

/**
 * Shared parts of the outbound notification tasks.
 */
public class OutboundHelper
{
    /**
     * The context of a notification: the message id, the retry count and one trigger that carries the
     * event's "-E name:value" arguments (the EVENT_name task properties) as properties, in name order.
     * Without event arguments there is no trigger.
     */
    public static NotificationContextType createContext(String messageId, int retry, Properties prpArgs)
    {
        NotificationContextType context = new NotificationContextType();
        context.setMessageID(messageId);
        context.setRetryCount(retry);
        TriggerEventType trigger = new TriggerEventType();
        for (String name : new TreeSet<>(prpArgs.stringPropertyNames()))
        {
            if (name.startsWith("EVENT_"))
            {
                PropertyType property = new PropertyType();
                property.setName(name.substring(6));
                property.setValue(prpArgs.getProperty(name));
                trigger.getProperty().add(property);
            }
        }
        if (!trigger.getProperty().isEmpty())
        {
            context.getTrigger().add(trigger);
        }
        return context;
    }
}
