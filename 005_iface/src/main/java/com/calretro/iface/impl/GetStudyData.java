/*
 * Reads one study and all its reports, and returns their non-null field values. process resolves
 * the study UID from the request identifiers and loads a StudyReportsLDSEntry for that UID. It
 * copies the root record into StudyData and every ReportEdit child record into one RecordListType.
 * Study-not-found returns at once through errorResponse; other exceptions are collected with
 * addErrorMessage, and the shared response is marked ERROR or OK at the end. isPermitted requires
 * the Open right.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.GetStudyDataRequest;
import com.calretro.iface.types.GetStudyDataResponse;
import com.calretro.iface.types.RecordListType;
import com.calretro.iface.types.RecordType;
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;

import imagemed.layout.datasource.LDSRecord;
import imagemed.layout.datasource.StudyReportsLDSEntry;

import java.util.LinkedList;
import java.util.List;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GetStudyData extends WSOperation
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.getstudydata");

	GetStudyDataRequest m_request;
	/**
	 * Resolved study UID; it stays null until findStudy finds a match.
	 */
	String m_study;

	public GetStudyData(WebServiceContext wsContext, GetStudyDataRequest request)
	{
		super(wsContext, request.getContext());
		m_request = request;
		m_study = null;
	}

	/**
	 * Only the study identifiers are logged, at debug level.
	 */
	void logRequest()
	{
		logger.debug("Get Reports Request");

		RecordType studyIdentifiers = m_request.getStudyIdentifiers();
		if (studyIdentifiers != null)
		{
			logger.debug(" Study Identifiers:");
			logRecordType(logger, studyIdentifiers);
		}
		else
			logger.debug(" Identifiers is [NULL]");
	}

	GetStudyDataResponse errorResponse()
	{
		GetStudyDataResponse response = new GetStudyDataResponse();

		if (m_messageContext != null)
			response.setContext(m_messageContext);
		response.setResult("ERROR");
		response.setErrors(m_errorMessages);
		return response;
	}

	GetStudyDataResponse errorResponse(String errorMessage)
	{
		m_errorMessages.getErrorMessage().add(errorMessage);
		return errorResponse();
	}

	public GetStudyDataResponse process()
	{
		logger.info("GetStudyData request was received from " + m_clientIP);

		logRequest();

		if (!checkClient())
			return errorResponse();

		// Created before the lookup so that the code after the catches can still fill in the
		// result and the errors.
		GetStudyDataResponse response = new GetStudyDataResponse();

		if (m_messageContext != null)
			response.setContext(m_messageContext);

		try
		{
			// Find the study
			m_study = findStudy(m_request.getStudyIdentifiers(), true);
			if (m_study == null)
				return errorResponse("No matching study was found");

			logger.info("Study UID: " + m_study);

			// *************************************
			// Read all reports for this study
			// *************************************
			List<String> studyRowId = new LinkedList<String>();
			studyRowId.add(m_study);

			// The entry is created from the single-UID row id and then initialised from the stored
			// data before the root record is read.
			StudyReportsLDSEntry ldsEntry = StudyReportsLDSEntry.createEntryFromExisting(m_session, "studyReportsDcm", studyRowId);
			ldsEntry.initFromExisting(m_session, m_study);

			LDSRecord studyRecord = ldsEntry.getRootRecord();
			RecordType xmlStudy = new RecordType();
			for (String colid : studyRecord.getColidSet())
			{
				String value = studyRecord.getCurrentValue(colid, null);
				logger.debug("Study colid: " + colid + " " + value);
				// Fields whose current value is null are left out rather than sent empty.
				if (value != null)
				{
					xmlStudy.getField().add(new FieldIdValuePairImpl(colid, value));
				}
			}
			response.setStudyData(xmlStudy);

			RecordListType xmlReports = new RecordListType();
			// Each ReportEdit child becomes one RecordType; a study without reports yields an
			// empty list rather than none.
			for (LDSRecord record : studyRecord.getChildList("ReportEdit"))
			{
				RecordType xmlReport = new RecordType();
				
				logger.debug("=== NEW RECORD ===");
				
				for (String colid : record.getColidSet())
				{
					String value = record.getCurrentValue(colid, null);
					logger.debug("Report colid: " + colid + " " + value);
					if (value != null)
					{
						xmlReport.getField().add(new FieldIdValuePairImpl(colid, value));
					}
				}

				xmlReports.getRecord().add(xmlReport);
			}
			// All reports go into a single RecordListType, so on success reportData holds exactly
			// one element.
			response.getReportData().add(xmlReports);
		}
		catch (WSException wsEx)
		{
			logger.error("WS Exception: " + wsEx.getMessage());
			addErrorMessage(wsEx.getMessage());
		}
		catch (Exception ex)
		{
			logger.catching(Level.ERROR, ex);
			addErrorMessage("An error occurred while saving data (error executing command).");
		}

		if (hasError())
			logger.error("Report failed for request received from " + m_device.getId());

		// OK is reported only if neither catch added an error.
		if (hasError())
		{
			response.setResult("ERROR");
			response.setErrors(m_errorMessages);
		}
		else
			response.setResult("OK");

		logger.info("Sending " + response.getResult() + " response to " + m_device.getId());

		return response;
	}

	@Override
	protected boolean isPermitted()
	{
		// Reading study data needs only the Open right.
		return m_session.getRights().hasRight(PacsRight.Open);
	}
}
