/*
 * Forwards study acquisition, status and correction events from the event dispatcher to configured
 * web service devices as Order message tasks. EventRegistry registers a fresh StudyStatusReceiver
 * for those three event types on a timer thread and can later unregister it. For each event,
 * receiveEvent takes the study UID, then walks every webservice device. For each device with at
 * least one Order outbound message whose trigger events match the event, through
 * isEventTriggeringOutbound and the isMatching overloads, it creates one SEND_WS_MESSAGE child
 * task. That task runs SendOrder with the device, the study, a new message id and the event's own
 * parameters.
 */
package com.calretro.iface.task;

import com.calretro.pacs.modules.gwt.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.AcquisitionType;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.CorrectionType;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.DerivationTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyAcquisitionTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyCorrectedTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyStatusTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.TriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.WSMessageType;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.WSOutbound;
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

public class StudyStatusReceiver implements EventReceiver {
	private final static Logger logger = LogManager.getLogger("com.calretro.epws");

	/**
	 * Holds the registration state; registerEventHandler must run before unregisterEventHandler,
	 * since only registerEventHandler assigns registerTimer.
	 */
	public static class EventRegistry {
		/**
		 * These fields are written by the timer thread and read by unregisterEventHandler; id
		 * stays null until regReceiver returns and is reset to null after a failed attempt is
		 * rolled back.
		 */
		Timer registerTimer;
		EventDispatcherFacade eventDispatcher;
		UUID id;
		
		public void registerEventHandler() {
			// A new Timer is made on each call; a delay of 0 runs the first attempt at once, and 6
			// * 10 * 1000 = 60000 ms sets the period between attempts.
			registerTimer = new Timer();

			// retry registration every minute until it succeeds
			registerTimer.schedule(
				new TimerTask() {
				@Override
				public void run() {
					try {
				    	logger.debug("StudyStatusReceiver is trying to register to eventDispatcher...");
						// The dispatcher is looked up again on every attempt, so a later attempt
						// can use a connection that was unavailable before.
						eventDispatcher = Connector.getInstance().get(EventDispatcherFacade.Caller);
						// Each attempt registers a new receiver instance; a failure after this line
						// removes it again in the catch below.
						id = eventDispatcher.regReceiver(new StudyStatusReceiver());
				        eventDispatcher.regEvent(EventType.STUDY_STATUS, id);
						eventDispatcher.regEvent(EventType.STUDY_ACQUISITION, id);
						eventDispatcher.regEvent(EventType.STUDY_CORRECTED, id);    
						// Cancelling only after all three regEvent calls succeed means a partial
						// registration is rolled back and redone in full on the next tick.
						registerTimer.cancel();
				    	logger.debug("StudyStatusReceiver is successfully registered to eventDispatcher");
					}
					catch(ConnectorException|NullParameterException|IdNotRegistered e) {
						// Only the listed exceptions are logged and retried, after the receiver of
						// this attempt, if any, is removed; any other exception escapes run().
						logger.catching(e);
						if(id != null) {
							try {
								// A failure while removing this attempt's receiver is only logged,
								// and id is cleared either way.
								eventDispatcher.unregReceiver(id);
							}
							catch(ConnectorException|NullParameterException ue) {
								logger.catching(ue);
							}
							id = null;
						}
				    }
				}
			},
			0,
			6 * 10 * 1000);
		}
	
		public void unregisterEventHandler() {
			try {
		    	logger.debug("StudyStatusReceiver is trying to unregister...");
				// The retry timer is stopped first, so a failing unregReceiver leaves it stopped.
				registerTimer.cancel();
				// Skips the dispatcher call when no attempt got as far as regReceiver, or when the
				// last failed attempt reset id.
				if(eventDispatcher != null && id != null) {
					eventDispatcher.unregReceiver(id);
				}
				logger.debug("StudyStatusReceiver is successfully unregistered");
			}
			catch(ConnectorException|NullParameterException e) {
				logger.catching(e);
			}
		}
	}

	/**
	 * Serves STUDY_DERIVED triggers, yet accepts only STUDY_ACQUISITION events: the event must be
	 * in ACQUIRE mode and carry a non-null derivation that is among the trigger's derivation
	 * types. Any exception, such as a failed cast, is logged and yields false.
	 */
	static boolean isMatching(Event<?> e, DerivationTriggerEvent triggerEvent) {
		if(e.getType() != EventType.STUDY_ACQUISITION) {
			logger.debug("Event type " + e.getType() + " is not STUDY_ACQUISITION");
			return false;
		}
				
		try {
			StudyAcquisitionEvent event = (StudyAcquisitionEvent)e;
			if(event.getMode() != AcquisitionType.ACQUIRE)
				return false;
			if(event.getDerivation() == null)
				return false;
			return triggerEvent.getDerivationTypes().contains(event.getDerivation());
		}
		catch(Throwable th) {
			logger.catching(th);
		}
		return false;
	}

	/**
	 * True when the acquisition event's mode is one of the trigger's acquisition types; unlike the
	 * derivation check, any mode can match.
	 */
	static boolean isMatching(Event<?> e, StudyAcquisitionTriggerEvent triggerEvent) {
		if(e.getType() != EventType.STUDY_ACQUISITION) {
			logger.debug("Event type " + e.getType() + " is not STUDY_ACQUISITION");
			return false;
		}

		try {
			StudyAcquisitionEvent event = (StudyAcquisitionEvent)e;
			return triggerEvent.getAcquisitionTypes().contains(event.getMode());
		}
		catch(Throwable th) {
			logger.catching(th);
		}
		return false;
	}

	/**
	 * True when the event's status is among the trigger's status values; exceptions are logged and
	 * give false.
	 */
	static boolean isMatching(Event<?> e, StudyStatusTriggerEvent triggerEvent) {
		if(e.getType() != EventType.STUDY_STATUS) {
			logger.debug("Event type " + e.getType() + " is not STUDY_STATUS");
			return false;
		}
				
		try {
			return triggerEvent.getStatusValues().contains(((StudyStatusEvent)e).getStatus());
		}
		catch(Throwable th) {
			logger.catching(th);
		}
		return false;
	}

	/**
	 * True when the event's correction mode is among the trigger's correction types.
	 */
	static boolean isMatching(Event<?> e, StudyCorrectedTriggerEvent triggerEvent) {
		if(e.getType() != EventType.STUDY_CORRECTED) {
			logger.debug("Event type " + e.getType() + " is not STUDY_CORRECTED");
			return false;
		}
				
		try {
			CorrectionType correctionType = ((StudyCorrectedEvent)e).getMode();
			return triggerEvent.getCorrectionTypes().contains(correctionType);
		}
		catch(Throwable th) {
			logger.catching(th);
		}
		return false;
	}

	/**
	 * Picks the overload by the trigger's own event type, casting the trigger to that subclass;
	 * each overload then checks the event's type, so a STUDY_STATUS event tested against a
	 * STUDY_CORRECTED trigger gives false.
	 */
	static boolean isMatching(Event<?> e, TriggerEvent triggerEvent) {
		switch(triggerEvent.getEventType()) {
		case STUDY_ACQUISITION:
			logger.debug("Checking as StudyAcquisitionTriggerEvent");
			return isMatching(e, (StudyAcquisitionTriggerEvent)triggerEvent);
		case STUDY_STATUS:
			logger.debug("Checking as StudyStatusTriggerEvent");
			return isMatching(e, (StudyStatusTriggerEvent)triggerEvent);
		case STUDY_CORRECTED:
			logger.debug("Checking as StudyCorrectedTriggerEvent");
			return isMatching(e, (StudyCorrectedTriggerEvent)triggerEvent);
		case STUDY_DERIVED:
			logger.debug("Checking as DerivationTriggerEvent");
			return isMatching(e, (DerivationTriggerEvent)triggerEvent);
		default:
			logger.debug("Unrecognized trigger event: " + triggerEvent.getEventType());
			return false;
		}
	}

	/**
	 * An outbound message fires if any one of its trigger events matches; the loop stops at the
	 * first match, and an empty trigger list gives false.
	 */
	static boolean isEventTriggeringOutbound(Event<?> e, WSOutbound wsOutbound) {
		for(TriggerEvent triggerEvent : wsOutbound.getTriggerEvents()) {
			logger.debug("Checking " + e.getClass().getName() + " against " + triggerEvent.getClass().getName());
			if(isMatching(e, triggerEvent)) {
				logger.debug(e.getClass().getName() + " matches to " + triggerEvent.getClass().getName());
				return true;
			}
			else {
				logger.debug(e.getClass().getName() + " does not match to " + triggerEvent.getClass().getName());
			}
		}
		return false;
	}

	public void receiveEvent(Event<?> e) throws UnableToReceiveException {
		// study stays null for unrecognized event types, which return early; a recognized event
		// without a study UID is dropped as well.
		String study = null;
		logger.debug("Event received: " + e.getType() + "; " + e.getClass().getCanonicalName());
		if(e.getType() == EventType.STUDY_ACQUISITION) {
			StudyAcquisitionEvent acqEvent = (StudyAcquisitionEvent) e;
			study = acqEvent.getStudy();
			logger.debug(" Study Acquisition: [" + study + " :: " + ((StudyAcquisitionEvent) e).getMode() + "]");
		}
		else if(e.getType() == EventType.STUDY_STATUS) {
			StudyStatusEvent sse = (StudyStatusEvent) e;
			study = sse.getStudy();
			logger.debug(" Study Status: [" + study + " :: " + ((StudyStatusEvent) e).getStatus());
		}
		else if(e.getType() == EventType.STUDY_CORRECTED) {
			StudyCorrectedEvent sce = (StudyCorrectedEvent) e;
			study = sce.getStudy();
			logger.debug(" Study Corrected: [" + study + " :: " + ((StudyCorrectedEvent) e).getMode());
		}
		else {
			logger.error("Unrecognized event : " + e.getType() + "; " + e.getClass().getCanonicalName());
			return;
		}
		if(null == study) {
			logger.error("Study UID in event is null. Event: " + e.getType() + "; " + e.getClass().getCanonicalName());
			return;
		}
		// Each webservice device is checked on its own; skipping a device with no URL, no outbound
		// list or no matching Order message does not stop the others.
		DevicesToolbox devicesToolbox = new DevicesToolbox();
		for(WebserviceDevice wsDevice : devicesToolbox.getWebserviceDevices()) {
			String deviceId = wsDevice.getId();
			String url = wsDevice.getUrl();
			logger.debug("endpoint URL configured for " + deviceId + ": '" + url + "'");
			if(null == url || "".equals(url)) {
				logger.debug("No URL configured for device " + deviceId + "; skipping");
				continue;
			}
			List<WSOutbound> outboundMessages = wsDevice.getOutboundMessages();
			if(null == outboundMessages) {
				logger.debug("No outbound messages configured for device " + deviceId + "; skipping");
				continue;
			}
			// Set if at least one Order outbound message matches; the loop goes on after a match,
			// but the device still gets a single task however many of its messages match.
			boolean isTriggered = false;
			for(WSOutbound wsOutbound : outboundMessages) {
				if(wsOutbound.getMessageType() != WSMessageType.Order) {
					logger.debug("Not an Order messages");
					continue;
				}
	
				if(isEventTriggeringOutbound(e, wsOutbound)) {
					isTriggered = true;
					logger.debug("Actual event matched to trigger event; create task to send Order message to device " + deviceId);
				}				
				else {
					logger.debug("Actual event does not match to trigger event");
				}
			}
			if(!isTriggered) {
				logger.debug("No Order outbound message was configured for this event for device " + deviceId + "; skipping");
				continue;
			}
			// For device D1 and study S the command reads com.calretro.iface.task.SendOrder -H D1
			// -s S -M "<msgId>", followed by whatever the event appends under -E; only the message
			// id is quoted.
			StringBuilder cmd = new StringBuilder(256);
			cmd.append("com.calretro.iface.task.SendOrder");
			cmd.append(" -H ").append(deviceId);
			cmd.append(" -s ").append(study);
			// The message id joins this node's selfId, the current time in milliseconds and
			// Helper's counter with dots, so two ids made in the same millisecond still differ
			// whenever the counter value differs.
			String msgId = DotcomConfig.selfId() + "." + System.currentTimeMillis() + "." + Helper.getCounter();
			cmd.append(" -M \"").append(msgId).append("\"");
			e.appendCmdParams(cmd, "-E");
			// A new script context is built for each triggered device, with null as JobInfo's
			// first argument and a fixed description, and the SendOrder command is started under
			// it as a SEND_WS_MESSAGE child task of kind class.
			IMScriptContext taskContext = new IMScriptContext(new IMScriptContext.JobInfo(null, "Sending notification to WebService device"));
			taskContext.createChildTask("SEND_WS_MESSAGE", cmd.toString(), "class");
		}
		

    }
	
}
