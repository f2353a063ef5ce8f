/*
 * Sends one report, together with its study's columns, as a web-service report notification to the
 * host given by -H. parseArguments stores the options in a Properties set, and runCommand logs in,
 * builds the message context, strips the Stamp and TriggerServer trigger properties from it to
 * steer how the report is loaded, then loads the report and study records into one report entry.
 * Report columns are copied first and study columns only fill in names the report lacks; the
 * peer's "OK" result gives 0 and anything else, including an exception, gives 1.
 */
package com.calretro.iface.task;

import com.calretro.iface.client.WSClient;
import com.calretro.iface.impl.RecordImpl;
import com.calretro.iface.types.ErrorList;
import com.calretro.iface.types.NotificationContextType;
import com.calretro.iface.types.PropertyType;
import com.calretro.iface.types.ReportNotification;
import com.calretro.iface.types.ReportNotificationResponse;
import com.calretro.iface.types.TriggerEventType;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.Session;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;
import com.calretro.pacs.toolbox.LoginServiceToolbox;

import imagemed.layout.datasource.EntryLayoutFactory;
import imagemed.layout.datasource.ReportPartDcmDataSource;
import imagemed.layout.datasource.SrLDSEntry;
import imagemed.layout.datasource.SrLDSRecord;
import imagemed.layout.datasource.SrLoadContext;
import imagemed.layout.datasource.StudyLDSRecord;
import imagemed.taskd.IMNetScript;
import imagemed.taskd.IMScriptContext;
import imagemed.util.GetOpt;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SendReport extends IMNetScript
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.notification.report");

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
			// Same option handling as the order task, plus -r for the report row id.
			GetOpt go = new GetOpt(argv, "s:H:r:E:M:");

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
				else if ("r".equals(opt))
				{
					prpArgs.setProperty("report", go.getArgument());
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
						// "-E Key:Value" stores EVENT_Key=Value; an argument with no colon makes
						// substring throw and is stored as EVENT_<argument>=true.
						int pos = eventInfo.indexOf(':');
						prpArgs.setProperty("EVENT_" + eventInfo.substring(0, pos), eventInfo.substring(pos + 1));
					}
					catch (Throwable th)
					{
						prpArgs.setProperty("EVENT_" + eventInfo, "true");
					}
				}
				else
				{
					bReturn = false;
				}
			}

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
		String report = prpArgs.getProperty("report");
		String hostid = prpArgs.getProperty("hostid");
		String messageId = prpArgs.getProperty("messageid");

		logger.debug("SendReport Study: " + study + "; Report: " + report + "; Host:" + hostid);

		try
		{
			UserManagerFacade um = Connector.getInstance().get(UserManagerFacade.Caller);
			final Envelope envelope = LoginServiceToolbox.loginService(um, new WebServiceKeystoreParam(), null);
			// The checked session is passed to the data source and to both initFromExisting calls
			// below.
			Session session = um.sessionSignatureCheck(envelope);

			WSClient wsClient = new WSClient(hostid);

			NotificationContextType msgContext = OutboundHelper.createContext(messageId, retry, prpArgs);

			String stamp = null;
			String triggerServer = null;
			// Stamp and TriggerServer are read from every trigger event; when several events carry
			// them, the last one read wins.
			for (TriggerEventType triggerEvent : msgContext.getTrigger())
			{
				List<PropertyType> delPrp = new LinkedList<PropertyType>();
				for (PropertyType prop : triggerEvent.getProperty())
				{
					if ("Stamp".equals(prop.getName()))
					{
						stamp = prop.getValue();
						// Matches are collected first and removed after the loop, because removing
						// from the list while iterating over it would fail.
						delPrp.add(prop);
					}
					else if ("TriggerServer".equals(prop.getName()))
					{
						triggerServer = prop.getValue();
						delPrp.add(prop);
					}
				}

				// These two properties are taken out of the context so that they are used to load
				// the report and are not sent in the notification.
				triggerEvent.getProperty().removeAll(delPrp);
			}

			ReportPartDcmDataSource dataSource = (ReportPartDcmDataSource) EntryLayoutFactory
					.getDefaultEntryLDS("reportPartDcm");
			SrLDSEntry entry = new SrLDSEntry(dataSource);
			dataSource.setEntry(session, entry);

			SrLDSRecord reportRecord = entry.addReportRecord(null);
			// The study record is attached under the entry's root record, so report and study
			// share one entry.
			StudyLDSRecord studyRecord = entry.addStudyRecord(entry.getRootRecord());

			// Without -s the study record is never loaded, so only report columns can reach the
			// request.
			if (study != null)
			{
				List<String> studyRowId = new LinkedList<String>();
				studyRowId.add(study);
				studyRecord.initFromExisting(session, studyRowId);
			}

			if (report != null)
			{
				SrLoadContext loadContext = new SrLoadContext();
				loadContext.setStudy(study);
				// The stamp and trigger server are applied only as a pair; if either is missing,
				// neither is set.
				if (stamp != null && triggerServer != null)
				{
					loadContext.setStamp(stamp);
					loadContext.setTriggerServer(triggerServer);
				}
				reportRecord.setLoadContext(loadContext);
				List<String> reportRowId = new LinkedList<String>();
				reportRowId.add(report);
				reportRecord.initFromExisting(session, reportRowId, false);
			}

			if (reportRecord.isDeleted())
			{
				logger.error("Report record is deleted for " + study + "/" + report);
				// A deleted report ends the task with 0.
				return 0;
			}

			ReportNotification request = new ReportNotification();
			RecordImpl data = new RecordImpl();

			request.setData(data);
			request.setContext(msgContext);

			// The report's column set is kept so study columns with the same name can be skipped
			// below.
			Set<String> reportColids = reportRecord.getColidSet();
			for (String colid : reportColids)
			{
				String value = reportRecord.getCurrentValue(colid, null);
				logger.debug("SendReport Report-" + colid + ":='" + value + "'");
				if (value != null)
				{
					data.add(colid, value);
				}
			}

			for (String colid : studyRecord.getColidSet())
			{
				// Report values take precedence: a column present in both records is sent once,
				// with the report's value.
				if (reportColids.contains(colid))
				{
					continue;
				}

				String value = studyRecord.getCurrentValue(colid, null);
				logger.debug("SendReport Study-" + colid + ":='" + value + "'");
				if (value != null)
				{
					data.add(colid, value);
				}
			}

			logger.info("Sending Report Notification for " + study + " to " + wsClient);
			ReportNotificationResponse response = wsClient.getOutboundPort().reportNotification(request);
			String resCode = response.getResult();
			logger.debug("sendReportNotification returned '" + resCode + "'");

			ErrorList errors = response.getErrors();
			// Error messages from the peer are logged as warnings only; the return value depends
			// on the result code alone.
			if (errors != null && errors.getErrorMessage() != null)
			{
				for (String error : errors.getErrorMessage())
				{
					logger.warn("SendReport " + study + "/" + report + " to " + hostid + " [E]: " + error);
				}
			}

			// A result code other than "OK", including null, returns 1, the same value returned
			// after an exception.
			return ("OK".equals(resCode)) ? 0 : 1;
		}
		catch (Exception ex)
		{
			logger.catching(Level.ERROR, ex);
		}

		return 1;
	}

	@Override
	protected String getDisplayName(Properties args)
	{
		return "Sends Report notification messages to the configured Web Service device(s)";
	}

	@Override
	protected List<String> getResources(Properties args)
	{
		ArrayList<String> resources = new ArrayList<String>();
		String device = getPeer(args);

		// With no host the task claims the whole device resource; host "ris" claims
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

}
