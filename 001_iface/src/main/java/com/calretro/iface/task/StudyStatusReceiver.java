/*
 * Listens for study events from the event dispatcher and turns each matching one into a child task
 * that sends an Order message to configured web service devices. EventRegistry tries to register a
 * new receiver at once and then every 60 seconds until the receiver and its three event types are
 * all registered. After that it cancels its own timer, and unregisterEventHandler stops the timer
 * and removes the receiver. For each event, receiveEvent gets the study UID and checks every web
 * service device that has a URL and outbound messages. A device's Order outbounds are tested
 * through isEventTriggeringOutbound and the isMatching overloads, and each device with a match
 * gets one SEND_WS_MESSAGE child task carrying the device, study, a message ID and the event's
 * parameters.
 */
package com.calretro.iface.task;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.connector.ConnectorException;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.EventType;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.events.Event;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.events.StudyAcquisitionEvent;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.events.StudyCorrectedEvent;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.events.StudyStatusEvent;
import com.calretro.pacs.services.eventdispatcher.client.exceptions.IdNotRegistered;
import com.calretro.pacs.services.eventdispatcher.client.exceptions.NullParameterException;
import com.calretro.pacs.services.eventdispatcher.client.exceptions.UnableToReceiveException;
import com.calretro.pacs.services.eventdispatcher.client.interfaces.EventDispatcherFacade;
import com.calretro.pacs.services.eventdispatcher.client.interfaces.EventReceiver;
import com.calretro.pacs.services.settings.client.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.services.settings.client.descriptors.devices.ws.AcquisitionType;
import com.calretro.pacs.services.settings.client.descriptors.devices.ws.CorrectionType;
import com.calretro.pacs.services.settings.client.descriptors.devices.ws.StudyAcquisitionTriggerEvent;
import com.calretro.pacs.services.settings.client.descriptors.devices.ws.StudyCorrectedTriggerEvent;
import com.calretro.pacs.services.settings.client.descriptors.devices.ws.StudyStatusTriggerEvent;
import com.calretro.pacs.services.settings.client.descriptors.devices.ws.TriggerEvent;
import com.calretro.pacs.services.settings.client.descriptors.devices.ws.WSMessageType;
import com.calretro.pacs.services.settings.client.descriptors.devices.ws.WSOutbound;
import com.calretro.pacs.services.settings.service.toolbox.DevicesToolbox;

import imagemed.dotcom.DotcomConfig;
import imagemed.taskd.IMScriptContext;
import imagemed.util.Helper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StudyStatusReceiver implements EventReceiver
{
	private static final org.apache.logging.log4j.Logger logger		= LogManager.getLogger("com.calretro.epws");

	/**
	 * Holds the registration state shared by the timer thread and unregisterEventHandler.
	 * registerEventHandler must be called first, because unregisterEventHandler uses registerTimer
	 * directly.
	 */
	public static class EventRegistry
	{
		Timer 					registerTimer;
		EventDispatcherFacade 	eventDispatcher;
		UUID 					id;

		public void registerEventHandler()
		{
			// Each call makes a new Timer and replaces the stored reference.
			registerTimer = new Timer();

			// Starts with no delay and repeats every 60000 ms until the task cancels the timer
			// after a full registration.
			registerTimer.schedule(new TimerTask() {

				@Override
				public void run()
				{
					try
					{
						logger.debug("StudyStatusReceiver is trying to register to eventDispatcher...");

						eventDispatcher = 
								(EventDispatcherFacade) Connector.getInstance().get(EventDispatcherFacade.Caller);

						// The receiver registered here is a new StudyStatusReceiver, not this
						// registry; the returned id links the event subscriptions below to it.
						id = eventDispatcher.regReceiver(new StudyStatusReceiver());

						// If any of the three subscriptions throws, the catch block unregisters
						// the receiver, so the next try starts from a new registration instead of
						// a partial one.
						eventDispatcher.regEvent(EventType.STUDY_STATUS, id);
						eventDispatcher.regEvent(EventType.STUDY_ACQUISITION, id);
						eventDispatcher.regEvent(EventType.STUDY_CORRECTED, id);

						// Cancelling from inside the task stops later runs; the current run still
						// finishes and logs success.
						registerTimer.cancel();

						logger.debug("StudyStatusReceiver is successfully registered to eventDispatcher");
					}
					catch (ConnectorException | NullParameterException | IdNotRegistered e)
					{
						// A failed attempt is logged and its receiver, if any, is removed; the
						// timer keeps its schedule and retries in 60 s.
						logger.catching(e);
						if (id != null)
						{
							try
							{
								eventDispatcher.unregReceiver(id);
							}
							catch (ConnectorException | NullParameterException ue)
							{
								logger.catching(ue);
							}
							// Clearing id makes unregisterEventHandler skip removal until a later
							// attempt registers again.
							id = null;
						}
					}
				}
			}, 0, 60000);
		}

		public void unregisterEventHandler()
		{
			try
			{
				logger.debug("StudyStatusReceiver is trying to unregister...");

				// Cancelling first stops further registration attempts before the receiver is
				// removed.
				registerTimer.cancel();

				// clean up
				if (eventDispatcher != null && id != null)
				{
					eventDispatcher.unregReceiver(id);
				}

				logger.debug("StudyStatusReceiver is successfully unregistered");
			}
			catch (ConnectorException | NullParameterException e)
			{
				logger.catching(e);
			}
		}
	}

	/**
	 * Maps each dispatcher mode to the AcquisitionType of the same name. Any other mode gives
	 * null, and isMatching then looks that null up in the trigger's list.
	 */
	static AcquisitionType mode2acqType(StudyAcquisitionEvent.Mode m)
	{
		switch (m)
		{
		case Acquire: return AcquisitionType.Acquire;
		case Import:  return AcquisitionType.Import;
		case Retrieve: return AcquisitionType.Retrieve;
		case Order: return AcquisitionType.Order;
		}
		return null;
	}

	/**
	 * Maps each dispatcher mode to the CorrectionType of the same name; any other mode gives null.
	 */
	static CorrectionType mode2correctionType(StudyCorrectedEvent.Mode s)
	{
		switch (s)
		{
		case Auto: return CorrectionType.Auto;
		case Late: return CorrectionType.Late;
		case Manual: return CorrectionType.Manual;
		}
		return null;
	}

	/**
	 * True only for a STUDY_ACQUISITION event whose mapped mode is in the trigger's list; for
	 * example, mode Import against types [Acquire, Import] gives true. Any exception, such as a
	 * null mode or a failed cast, is logged and counts as no match.
	 */
	static boolean isMatching(Event e, StudyAcquisitionTriggerEvent triggerEvent)
	{
		if (e.getType() != EventType.STUDY_ACQUISITION)
		{
			logger.debug("Event type " + e.getType() + " is not STUDY_ACQUISITION");
			return false;
		}
		try
		{
			AcquisitionType acqType = mode2acqType(((StudyAcquisitionEvent)e).getMode());
			return triggerEvent.getAcquisitionTypes().contains(acqType);
		}
		catch (Throwable th)
		{
			logger.catching(th);
			return false;
		}
	}

	/**
	 * Unlike the other two checks, the event's status is looked up in statusValues as it is, with
	 * no mapping step.
	 */
	static boolean isMatching(Event e, StudyStatusTriggerEvent triggerEvent)
	{
		if (e.getType() != EventType.STUDY_STATUS)
		{
			logger.debug("Event type " + e.getType() + " is not STUDY_STATUS");
			return false;
		}
		try
		{
			return triggerEvent.getStatusValues().contains(((StudyStatusEvent)e).getStatus());
		}
		catch (Throwable th)
		{
			logger.catching(th);
			return false;
		}
	}

	static boolean isMatching(Event e, StudyCorrectedTriggerEvent triggerEvent)
	{
		if (e.getType() != EventType.STUDY_CORRECTED)
		{
			logger.debug("Event type " + e.getType() + " is not STUDY_CORRECTED");
			return false;
		}
		try
		{
			CorrectionType correctionType = mode2correctionType(((StudyCorrectedEvent)e).getMode());
			return triggerEvent.getCorrectionTypes().contains(correctionType);
		}
		catch (Throwable th)
		{
			logger.catching(th);
			return false;
		}
	}

	/**
	 * Picks the overload from the trigger's declared event type and casts to match, so that type
	 * must agree with the trigger's actual class.
	 */
	static boolean isMatching(Event e, TriggerEvent triggerEvent)
	{
		switch (triggerEvent.getEventType())
		{
		case StudyAcquisition:
			logger.debug("Checking as StudyAcquisitionTriggerEvent");
			return isMatching(e, (StudyAcquisitionTriggerEvent) triggerEvent);
		case StudyStatus:
			logger.debug("Checking as StudyStatusTriggerEvent");
			return isMatching(e, (StudyStatusTriggerEvent) triggerEvent);
		case StudyCorrected:
			logger.debug("Checking as StudyCorrectedTriggerEvent");
			return isMatching(e, (StudyCorrectedTriggerEvent) triggerEvent);
		default:
			logger.debug("Unrecognized trigger event: " + triggerEvent.getEventType());
			return false;
		}
	}

	/**
	 * Returns true on the first trigger event that matches; a list with no triggers gives false.
	 */
	static boolean isEventTriggeringOutbound(Event e, WSOutbound wsOutbound)
	{
		for (TriggerEvent te : wsOutbound.getTriggerEvents())
		{
			logger.debug("Checking " + e.getClass().getName() + " against " + te.getClass().getName());
			if (isMatching(e, te))
			{
				logger.debug(e.getClass().getName() + " matches to " + te.getClass().getName());
				return true;
			}
			else
			{
				logger.debug(e.getClass().getName() + " does not match to " + te.getClass().getName());
			}
		}
		return false;
	}

	@Override
	public void receiveEvent(Event e) throws UnableToReceiveException 
	{
		// Each recognised event type sets study from its own getter; any other type is logged and
		// ignored.
		String study = null;
		logger.debug("Event received: " + e.getType() + "; " + e.getClass().getCanonicalName());
		if (e.getType() == EventType.STUDY_ACQUISITION)
		{
			StudyAcquisitionEvent acqEvent = (StudyAcquisitionEvent)e;
			study = acqEvent.getStudy();
			logger.debug(" Study Acquisition: [" + study + " :: " + acqEvent.getMode());
		}
		else if (e.getType()== EventType.STUDY_STATUS) {
			StudyStatusEvent sse = (StudyStatusEvent)e;
			study = sse.getStudy();
			logger.debug(" Study Status: [" + study + " :: " + sse.getStatus());
		}
		else if (e.getType()== EventType.STUDY_CORRECTED) {
			StudyCorrectedEvent sce = (StudyCorrectedEvent)e;
			study = sce.getStudy();
			logger.debug(" Study Corrected: [" + study + " :: " + sce.getMode());
		}
		else {
			logger.error("Unrecognized event : " + e.getType() + "; " + e.getClass().getCanonicalName());
			return;
		}

		// A null study stops the method before any device is looked up.
		if (study == null) {
			logger.error("Study UID in event is null. Event: " + e.getType() + "; " + e.getClass().getCanonicalName());
			return;
		}

		// scan all devices for configured outbound "Order" messages
		DevicesToolbox devicesToolbox = new DevicesToolbox();
		// Each device is judged on its own, and a skip only moves on to the next device.
		for (WebserviceDevice wsDevice : devicesToolbox.getWebserviceDevices())
		{
			String deviceId = wsDevice.getId();
			String url  = wsDevice.getUrl();

			logger.debug("endpoint URL configured for " + deviceId + ": '" + url + "'");

			// A device with a null or empty URL is never notified.
			if (url == null || "".equals(url))
			{
				logger.debug("No URL configured for device " + deviceId + "; skipping");
				continue;
			}

			List<WSOutbound> outboundMessages = wsDevice.getOutboundMessages();

			if (null == outboundMessages)
			{
				logger.debug("No outbound messages configured for device " + deviceId + "; skipping");
				continue;
			}

			// The loop keeps running after a match and only logs, so two matching Order outbounds
			// on one device still produce only one task.
			boolean isTriggered = false;
			for (WSOutbound outbound : outboundMessages)
			{
				// Outbounds of any other message type never trigger anything.
				if (outbound.getMessageType() != WSMessageType.Order)
				{
					logger.debug("Not an Order messages");
					continue;
				}
				if (isEventTriggeringOutbound(e, outbound))
				{
					isTriggered = true;
					logger.debug("Actual event matched to trigger event; " +
							"create task to send Order message to device " + deviceId);
				}
				else
				{
					logger.debug("Actual event does not match to trigger event");
				}
			}

			if (!isTriggered)
			{
				logger.debug("No Order outbound message was configured for this event " +
						"for device " + deviceId + "; skipping");
				continue;
			}

			// got to this point => send the Order message
			StringBuilder cmd = new StringBuilder(256);
			// Builds e.g. `com.calretro.iface.task.SendOrder -H dev1 -s 1.2.3 -M
			// "node.1700000000000.7"`, followed by the event's own parameters under -E.
			cmd.append("com.calretro.iface.task.SendOrder");
			cmd.append(" -H ").append(deviceId); // pass the device ID to com.calretro.iface.task.SendOrder
			cmd.append(" -s ").append(study);

			// assign a unique ID to the message that will be sent
			String msgId= DotcomConfig.selfId()+"."+System.currentTimeMillis()+"."+Helper.getCounter();
			// The ID is wrapped in double quotes in the command.
			cmd.append(" -M ").append("\"").append(msgId).append("\"");

			// append the event parameters on command line
			e.appendCmdParams(cmd, "-E");
			// Each triggered device gets its own script context and child task.
			IMScriptContext taskContext = new IMScriptContext(new IMScriptContext.JobInfo(null, "Sending notification to WebService device"));
			taskContext.createChildTask("SEND_WS_MESSAGE", cmd.toString(), "class");
		}
	}
}
