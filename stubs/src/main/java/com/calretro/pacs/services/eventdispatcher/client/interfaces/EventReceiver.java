// Stand-in for the PACS host (not part of this module): a receiver of the event dispatcher's events.
package com.calretro.pacs.services.eventdispatcher.client.interfaces;

import com.calretro.pacs.services.eventdispatcher.client.descriptors.events.Event;
import com.calretro.pacs.services.eventdispatcher.client.exceptions.UnableToReceiveException;

public interface EventReceiver
{
    void receiveEvent(Event<?> e) throws UnableToReceiveException;
}
