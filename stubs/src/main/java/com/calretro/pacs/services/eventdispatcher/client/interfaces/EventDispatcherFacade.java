// Stand-in for the PACS host (not part of this module): the event dispatcher; keeps registered receivers and delivers each sent event to those registered for its type.
package com.calretro.pacs.services.eventdispatcher.client.interfaces;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.connector.ConnectorException;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.EventType;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.events.Event;
import com.calretro.pacs.services.eventdispatcher.client.exceptions.IdNotRegistered;
import com.calretro.pacs.services.eventdispatcher.client.exceptions.NullParameterException;
import com.calretro.pacs.services.eventdispatcher.client.exceptions.UnableToReceiveException;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EventDispatcherFacade
{
    public static final Connector.Caller<EventDispatcherFacade> Caller = new Connector.Caller<>(EventDispatcherFacade::new);

    private static final Logger logger = LogManager.getLogger(EventDispatcherFacade.class);

    private final Map<UUID, EventReceiver> receivers = new ConcurrentHashMap<>();
    private final Map<EventType, Set<UUID>> registrations = new ConcurrentHashMap<>();

    public UUID regReceiver(EventReceiver receiver) throws ConnectorException, NullParameterException
    {
        if (receiver == null)
            throw new NullParameterException("receiver");
        UUID id = UUID.randomUUID();
        receivers.put(id, receiver);
        return id;
    }

    public void regEvent(EventType type, UUID id) throws ConnectorException, NullParameterException, IdNotRegistered
    {
        if (type == null || id == null)
            throw new NullParameterException(type == null ? "type" : "id");
        if (!receivers.containsKey(id))
            throw new IdNotRegistered(id.toString());
        registrations.computeIfAbsent(type, t -> ConcurrentHashMap.newKeySet()).add(id);
    }

    public void unregReceiver(UUID id) throws ConnectorException, NullParameterException
    {
        if (id == null)
            throw new NullParameterException("id");
        receivers.remove(id);
        for (Set<UUID> ids : registrations.values())
            ids.remove(id);
    }

    /** Delivers an event, as the PACS sends it, to every receiver registered for its type; returns how many took it. */
    public int sendEvent(Event<?> event)
    {
        int delivered = 0;
        for (UUID id : registrations.getOrDefault(event.getType(), Set.of()))
        {
            EventReceiver receiver = receivers.get(id);
            if (receiver == null)
                continue;
            try
            {
                receiver.receiveEvent(event);
                delivered++;
            }
            catch (UnableToReceiveException | RuntimeException e)
            {
                logger.warn("Receiver " + id + " could not take " + event.getType() + ": " + e);
            }
        }
        return delivered;
    }
}
