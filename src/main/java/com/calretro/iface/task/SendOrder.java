/*
 * Sends one study's order data as a web-service order notification to the host given by -H.
 * parseArguments turns the command line into a Properties set, and runCommand reads it back: it
 * logs in to the user manager, loads the study record by its instance UID, copies each non-null
 * column value and any derivation history into the request, and maps the peer's result code to a
 * return value. getRetrySec, getDuplicateID and getResources read the same property keys to pace
 * retries, merge duplicate tasks per study, host and event type, and claim the peer's HTTP device
 * resource.
 */
package com.calretro.iface.task;

import com.calretro.iface.client.WSClient;
import com.calretro.iface.client.WSClientException;
import com.calretro.iface.impl.RecordImpl;
import com.calretro.iface.types.DerivationHistoryType;
import com.calretro.iface.types.DerivationInfoType;
import com.calretro.iface.types.ErrorList;
import com.calretro.iface.types.NotificationContextType;
import com.calretro.iface.types.OrderNotification;
import com.calretro.iface.types.OrderNotificationResponse;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.EventType;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.Session;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;
import com.calretro.pacs.toolbox.LoginServiceToolbox;

import imagemed.dicom.DicomItem;
import imagemed.dicom.DicomSequence;
import imagemed.layout.datasource.DcmLDSEntry;
import imagemed.layout.datasource.SingleStudyDataSource;
import imagemed.layout.datasource.StudyLDSRecord;
import imagemed.taskd.Collapsible;
import imagemed.taskd.IMNetScript;
import imagemed.taskd.IMScriptContext;
import imagemed.taskd.TaskDuplicate;
import imagemed.util.GetOpt;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SendOrder extends IMNetScript implements Collapsible
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.notification.order");
	/**
	 * Retry counter limit for a study that is not yet registered; at retry 21 the task gives up
	 * and returns 0.
	 */
	private static final int MAX_RETRY = 20;

	@Override
	protected String getPeer(final Properties args)
	{
		return args.getProperty("hostid");
	}

	@Override
	protected boolean parseArguments(final String[] argv, final Properties prpArgs)
	{
		if (argv == null)
		{
			return false;
		}

		boolean bReturn = true;

		try
		{
			// Each of the four options takes an argument; any other option makes parsing fail, but
			// the loop still reads the remaining options.
			GetOpt go = new GetOpt(argv, "s:H:E:M:");

			String opt = null;
			while (null != (opt = go.getNextOption()))
			{
				if ("s".equals(opt))
				{
					prpArgs.setProperty("study", go.getArgument());
				}
				else if ("H".equals(opt))
				{
					prpArgs.setProperty("hostid", go.getArgument());
				}
				else if ("M".equals(opt))
				{
					prpArgs.setProperty("messageid", go.getArgument());
				}
				else if ("E".equals(opt))
				{
					String eventInfo = go.getArgument();
					try
					{
						// For "-E EventType:STUDY_UPDATE" this stores
						// EVENT_EventType=STUDY_UPDATE; "Foo:" stores EVENT_Foo with an empty
						// value.
						int pos = eventInfo.indexOf(':');
						prpArgs.setProperty("EVENT_" + eventInfo.substring(0, pos), eventInfo.substring(pos + 1));
					}
					catch (Throwable th)
					{
						// With no colon, indexOf gives -1 and substring(0, -1) throws, so the
						// whole argument becomes a flag set to "true".
						prpArgs.setProperty("EVENT_" + eventInfo, "true");
					}
				}
				else
				{
					bReturn = false;
				}
			}

			// A parse error reported by GetOpt also fails the run, even if every option seen was
			// recognised.
			if (0 != go.getError())
			{
				bReturn = false;
			}
		}
		catch (Throwable th)
		{
			bReturn = false;
		}

		return bReturn;
	}

	@Override
	protected int runCommand(final Properties prpArgs, final int retry, final IMScriptContext ctx)
	{
		String study = prpArgs.getProperty("study");
		String hostid = prpArgs.getProperty("hostid");
		String messageId = prpArgs.getProperty("messageid");

		logger.debug("SendOrder Study: " + study + "; Host:" + hostid);

		if (study == null)
		{
			logger.error("SendOrder: Study Instance UID is null");
			// A distinct negative result, unlike the 0 and 1 returned on every other path.
			return -1;
		}
		try
		{
			UserManagerFacade um = Connector.getInstance().get(UserManagerFacade.Caller);
			// The session from this login is what lets initFromExisting read the study record
			// below.
			final Envelope envelope = LoginServiceToolbox.loginService(um, new WebServiceKeystoreParam(), null);
			Session session = um.sessionSignatureCheck(envelope);

			WSClient wsClient = new WSClient(hostid);

			SingleStudyDataSource dataSource = new SingleStudyDataSource("pacsStudyEdit.Order");
			DcmLDSEntry ldsEntry = new DcmLDSEntry(dataSource);

			StudyLDSRecord studyRecord = ldsEntry.addStudyRecord(null);

			List<String> studyRowId = new LinkedList<String>();
			studyRowId.add(study);
			// The study instance UID is the single row id used to look up the study record.
			studyRecord.initFromExisting(session, studyRowId);

			// retry if study is not registered yet.
			String eventType = prpArgs.getProperty("EVENT_EventType");
			if (studyRecord.isDeleted())
			{
				logger.error("SendOrder: Study record is deleted or not yet registered for " + study);
				// Only these three event types wait for the study to appear; for any other event,
				// or none, a missing study ends the task with 0.
				if (EventType.STUDY_CORRECTED.name().equalsIgnoreCase(eventType)
						|| EventType.STUDY_ACQUISITION.name().equalsIgnoreCase(eventType)
						|| EventType.STUDY_UPDATE.name().equalsIgnoreCase(eventType))
				{
					if (retry > MAX_RETRY)
					{
						logger.error("SendOrder: Max retry (" + MAX_RETRY + ") exceeded for " + study);
						return 0;
					}
					// Returning 1 asks for another attempt, paced by getRetrySec.
					return 1;
				}
				return 0;
			}

			OrderNotification request = new OrderNotification();
			RecordImpl data = new RecordImpl();
			// The context carries the message id, the retry count and the parsed arguments.
			NotificationContextType msgContext = OutboundHelper.createContext(messageId, retry, prpArgs);

			request.setData(data);
			request.setContext(msgContext);

			for (String colid : studyRecord.getColidSet())
			{
				String value = studyRecord.getCurrentValue(colid, null);
				logger.debug("SendOrder Order-" + colid + ":='" + value + "'");

				// Columns with no current value are left out of the request instead of being sent
				// empty.
				if (value != null)
				{
					data.add(colid, value);
				}
			}

			// add derivation history sequence
			DerivationHistoryType derivationHistory = parseDerivationHistory(studyRecord.getDerivationHistory());
			// The request carries a derivation history only when at least one usable history item
			// was found.
			if (derivationHistory != null)
			{
				request.setDerivationHistory(derivationHistory);
			}

			logger.info("Sending Order Notification for " + study + " to " + wsClient);
			OrderNotificationResponse response = wsClient.getOutboundPort().orderNotification(request);
			String resCode = response.getResult();
			logger.info("sendOrderNotification returned '" + resCode + "'");

			ErrorList errors = response.getErrors();
			// Peer error messages are only logged; they do not change the result, which depends on
			// the result code alone.
			if (errors != null && errors.getErrorMessage() != null)
			{
				for (String error : errors.getErrorMessage())
				{
					logger.warn("SendOrder " + study + " to " + hostid + " [E]: " + error);
				}
			}

			// Any code other than "OK", including null, returns 1 just as the catch blocks below
			// do.
			return ("OK".equals(resCode)) ? 0 : 1;
		}
		catch (WSClientException e)
		{
			// Client errors log only their message; any other exception falls through to the
			// stack-trace log, and both paths return 1.
			logger.error(e.getMessage());
		}
		catch (Exception ex)
		{
			logger.catching(Level.ERROR, ex);
		}

		return 1;
	}

	/**
	 * Builds one derivation entry per sequence item that has all three elements, and returns null
	 * for a null sequence, null items or when no item qualifies.
	 */
	DerivationHistoryType parseDerivationHistory(final DicomSequence derivationHistory)
	{
		if (derivationHistory == null)
		{
			return null;
		}

		DerivationHistoryType history = new DerivationHistoryType();
		Vector<DicomItem> items = derivationHistory.getItems();
		if (items == null)
		{
			return null;
		}

		StringTokenizer st;
		for (DicomItem item : items)
		{
			final String oper = item.getElementValue(0xF215, 0x0086);
			final String sources = item.getElementValue(0xF215, 0x0087);
			final String targets = item.getElementValue(0xF215, 0x0088);
			// An item missing any of the three values is skipped, not treated as an error.
			if (oper == null || sources == null || targets == null)
			{
				continue;
			}

			DerivationInfoType info = new DerivationInfoType();
			// The operation is lower-cased before it is sent.
			info.setDerivationOperation(oper.toLowerCase());
			// Targets are a backslash-separated UID list, so "1.2\3.4" gives the two new UIDs
			// "1.2" and "3.4".
			st = new StringTokenizer(targets, "\\");
			while (st.hasMoreTokens())
			{
				String uid = st.nextToken();
				if (!uid.isEmpty())
				{
					info.getNewUid().add(uid);
				}
			}

			// Sources are split the same way into the original UIDs.
			st = new StringTokenizer(sources, "\\");
			while (st.hasMoreTokens())
			{
				String uid = st.nextToken();
				if (!uid.isEmpty())
				{
					info.getOriginalUid().add(uid);
				}
			}

			history.getDerivationInfo().add(info);
		}

		if (history.getDerivationInfo().isEmpty())
		{
			return null;
		}

		return history;
	}

	@Override
	public int getRetrySec(final int retry)
	{
		int retrySec = 0;

		// Retries 0 to 4 wait 4 seconds, 5 to 9 wait 8, 10 to 14 wait 120, and from 15 on the
		// superclass decides.
		if (retry < 5)
		{
			retrySec = 4;
		}
		else if (retry < 10)
		{
			retrySec = 8;
		}
		else if (retry < 15)
		{
			retrySec = 120;
		}
		else
		{
			retrySec = super.getRetrySec(retry);
		}

		logger.debug("SendOrder retry second #" + retry + ": " + retrySec);

		return retrySec;
	}

	@Override
	public TaskDuplicate getDuplicateID(Properties args)
	{
		String study = args.getProperty("study");
		String hostid = args.getProperty("hostid");
		// Without an event type the key uses "generic", so study "1.2.3" to host "ris" gives
		// "sendorder_1.2.3_ris_generic".
		String eventType = args.getProperty("EVENT_EventType", "generic");

		return new TaskDuplicate("sendorder_" + study + "_" + hostid + "_" + eventType, 0);
	}

	@Override
	protected List<String> getResources(Properties args)
	{
		ArrayList<String> resources = new ArrayList<String>();
		String device = getPeer(args);

		// With no host the task claims the whole device resource; host "ris" claims only
		// "System.NET.Devices:ris.HTTP".
		if (device == null)
		{
			resources.add("System.NET.Devices");
		}
		else
		{
			resources.add("System.NET.Devices:" + device + ".HTTP");
		}

		return resources;
	}

	@Override
	protected String getDisplayName(Properties args)
	{
		return "Sends Order notification messages to the configured Web Service device(s)";
	}
}
