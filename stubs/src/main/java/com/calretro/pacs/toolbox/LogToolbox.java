// Stand-in for the PACS host (not part of this module): the PACS's event log: an event is written to the log (Dclogs, LOGTYPE = the event type) and delivered by the event dispatcher.
package com.calretro.pacs.toolbox;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.events.DeviceEvent;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.events.Event;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.events.ExceptionEvent;
import com.calretro.pacs.services.eventdispatcher.client.interfaces.EventDispatcherFacade;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.types.date.TimeStamp;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LogToolbox
{
    private static final Logger logger = LogManager.getLogger(LogToolbox.class);

    public static void sendEvent(Event<?> event)
    {
        logger.info("Event: " + event);
        String user = event instanceof DeviceEvent ? ((DeviceEvent) event).getUser()
                : event instanceof ExceptionEvent ? ((ExceptionEvent) event).getUser() : null;
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "INSERT INTO Dclogs (LOGTIME, LOGTYPE, SERVERID, USERID, STUDYUID, MESSAGE) VALUES (?, ?, ?, ?, NULL, ?)"))
        {
            String message = event.toString();
            ps.setString(1, new TimeStamp(false, null).getDA_TM());
            ps.setString(2, event.getType().name());
            ps.setString(3, IMEnvBase.getEnv("SERVERNAME"));
            ps.setString(4, user);
            ps.setString(5, message.length() > 1024 ? message.substring(0, 1024) : message);
            ps.executeUpdate();
        }
        catch (SQLException e)
        {
            logger.error("Event log entry failed: " + e.getMessage());
        }
        Connector.getInstance().get(EventDispatcherFacade.Caller).sendEvent(event);
    }
}
