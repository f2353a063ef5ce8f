/*
 * Applies a client's field updates to one existing study row through the layout data-source layer,
 * then reports ERROR or OK. process runs the whole flow: it logs the request, checks the client,
 * resolves the study from the request identifiers, loads the stored row, enforces the order/study
 * and backward-status options, overlays the new values and commits. Early failures return at once
 * through errorResponse, which appends to the shared m_errorMessages. Exceptions are instead
 * collected with addErrorMessage and turned into a response at the end. isPermitted ties the
 * operation to the Edit right.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.EditRequest;
import com.calretro.iface.types.EditResponse;
import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.RecordType;
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;

import imagemed.layout.datasource.DcmLDSEntry;
import imagemed.layout.datasource.LDSRecord;
import imagemed.layout.datasource.SingleStudyDataSource;
import imagemed.layout.datasource.pointer.FieldInstancePointer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Edit extends WSOperation
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.edit");

	/**
	 * The request as received, read by both logRequest and process.
	 */
	EditRequest m_request;
	/**
	 * Study UID resolved by process; it stays null until findStudy succeeds.
	 */
	String m_study;

	public Edit(WebServiceContext wsContext, EditRequest request)
	{
		super(wsContext, request.getContext());
		m_request = request;
		m_study = null;
	}

	/**
	 * Everything is logged at debug level except the two option values, which are logged at info.
	 */
	void logRequest()
	{
		logger.debug("Edit Request");
		if (m_messageID != null)
			logger.debug(" Message ID: " + m_messageID);
		else
			logger.debug(" Message ID is [NULL]");

		EditRequest.Options options = m_request.getOptions();
		if (options != null)
		{
			logger.debug(" Options:");
			String optStatusBackward = options.getStatusBackward();
			String optStudyRecordType = options.getStudyRecordType();
			if (optStatusBackward != null)
				logger.info("  StatusBackward: " + optStatusBackward);
			if (optStudyRecordType != null)
				logger.info("  StudyRecordType: " + optStudyRecordType);
		}
		else
			logger.debug(" Options is [NULL]");

		RecordType studyIdentifiers = m_request.getIdentifiers();
		if (studyIdentifiers != null)
		{
			logger.debug(" Identifiers:");
			logRecordType(logger, studyIdentifiers);
		}
		else
			logger.debug(" Identifiers is [NULL]");

		RecordType data = m_request.getData();
		if (data != null)
		{
			logger.debug(" Data:");
			logRecordType(logger, data);
		}
		else
			logger.debug(" Data is [NULL]");
	}

	/**
	 * Builds an ERROR response from everything already in m_errorMessages, and copies the
	 * request's context when there is one.
	 */
	EditResponse errorResponse()
	{
		EditResponse response = new EditResponse();

		if (m_messageContext != null)
			response.setContext(m_messageContext);
		response.setResult("ERROR");
		response.setErrors(m_errorMessages);
		return response;
	}

	/**
	 * The message is appended first, so it joins any earlier errors in the returned response.
	 */
	EditResponse errorResponse(String errorMessage)
	{
		m_errorMessages.getErrorMessage().add(errorMessage);
		return errorResponse();
	}

	public EditResponse process()
	{
		logger.info("edit request was received from " + m_clientIP);

		logRequest();

		if (!checkClient())
			return errorResponse();

		try
		{
			String optStatusBackward = null;
			String optStudyRecordType = null;

			// Read options, if any
			EditRequest.Options editOptions = m_request.getOptions();
			if (editOptions != null)
			{
				optStatusBackward = editOptions.getStatusBackward();
				optStudyRecordType = editOptions.getStudyRecordType();
			}

			// Apply default options
			if (optStatusBackward == null)
				optStatusBackward = "reject";
			// With no options the request rejects backward status changes ("reject") and accepts
			// the record whether it is an order or a completed study ("any").
			if (optStudyRecordType == null)
				optStudyRecordType = "any";

			logger.info("option StatusBackward: " + optStatusBackward);
			logger.info("option StudyRecordType: " + optStudyRecordType);
			logger.info("Message ID: " + m_messageID);

			// Find the study
			m_study = findStudy(m_request.getIdentifiers(), true);
			// A null UID ends the request before any data is loaded or changed.
			if (m_study == null)
				return errorResponse("No matching study was found");

			logger.info("Study UID: " + m_study);

			// *************************************
			// Update
			// *************************************

			// Build a map with the data row
			Map<String, String> params = new HashMap<String, String>();
			// If the same colid appears twice, HashMap keeps the last value, so the later field
			// wins.
			for (FieldIDValuePairType fv : m_request.getData().getField())
			{
				params.put(fv.getColid(), fv.getValue());

				logger.debug("[" + fv.getColid() + "]:='" + fv.getValue() + "'");
			}

			// Main LDS entry
			SingleStudyDataSource dataSource = new SingleStudyDataSource("pacsStudyEdit.Order");
			DcmLDSEntry ldsEntry = new DcmLDSEntry(dataSource, m_session);

			// Study record
			LDSRecord studyRecord = ldsEntry.addRecord(dataSource.getMainTable(), null);
			// The stored row is loaded first so that its original values can still be read through
			// getOldValue after initFromMap overlays the request.
			List<String> studyRowId = new LinkedList<String>();
			studyRowId.add(m_study);
			studyRecord.initFromExisting(studyRowId);

			// Make sure the study is already/still an order (in order to update it)
			int oldStatus = 0;
			try
			{
				// A missing STAT reads as "0". An unparsable one is caught and leaves oldStatus at
				// 0, which counts as a completed study below.
				oldStatus = Integer.parseInt(studyRecord.getOldValue("STAT", "0"));
			}
			catch (Throwable th)
			{
				logger.debug(" Invalid old status: " + studyRecord.getOldValue("STAT", null));
			}

			// A negative status marks an order, and zero or above a completed study. For example,
			// STAT -1 passes "order" and fails "study", and STAT 20 does the reverse. Any other
			// option value skips both checks.
			if ("order".equalsIgnoreCase(optStudyRecordType))
			{
				// Make sure the study is indeed an order
				if (oldStatus >= 0)
					return errorResponse("The order is already completed");
			}
			else if ("study".equalsIgnoreCase(optStudyRecordType))
			{
				// Make sure the study is already a regular study
				if (oldStatus < 0)
					return errorResponse("The order was not yet completed");
			}

			// Update the record
			studyRecord.initFromMap(params);

			// Is backward change of status allowed?
			if ("reject".equalsIgnoreCase(optStatusBackward))
			{
				// Compared against the value after the overlay: old 20 with new 10 is rejected,
				// while new 20 or 30 passes, as does a request that leaves STAT unchanged.
				int newStatus = 0;
				try
				{
					newStatus = Integer.parseInt(studyRecord.getCurrentValue("STAT", "0"));
				}
				catch (Throwable th)
				{
					logger.debug(" Invalid new status: " + studyRecord.getCurrentValue("STAT", null));
				}

				// Returning here skips commit, so nothing from this request reaches the database.
				if (newStatus < oldStatus)
					return errorResponse("Status cannot be set backward");
			}

			// Process all temporary pointers and update the database
			Set<FieldInstancePointer> changes = ldsEntry.commit(m_session);
			// commit returns the changed field pointers, which are only logged together with their
			// new values.
			for (FieldInstancePointer fp : changes)
			{
				logger.debug(" Modified " + fp.m_sfieldID + " := " + studyRecord.getCurrentValue(fp.m_sfieldID, "---"));
			}
		}
		catch (WSException wsEx)
		{
			// Exceptions are not returned at once; they go into the shared error list, and the
			// response is built below.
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

		// Errors added by the catches produce ERROR here; otherwise the result is OK, with
		// warnings attached only if some were recorded.
		EditResponse response = new EditResponse();

		if (m_messageContext != null)
			response.setContext(m_messageContext);

		if (hasError())
		{
			response.setResult("ERROR");
			response.setErrors(m_errorMessages);
		}
		else
		{
			response.setResult("OK");
			if (hasWarning())
				response.setWarnings(m_warningMessages);
		}

		logger.info("Sending " + response.getResult() + " response to " + m_device.getId());

		return response;
	}

	@Override
	protected boolean isPermitted()
	{
		// Grants the operation only to sessions holding the Edit right.
		return m_session.getRights().hasRight(PacsRight.Edit);
	}
}
