/*
 * Carries out an edit web-service request against one stored study. `process` first checks the
 * client, then reads the request options and fills in defaults. It finds the study from the
 * identifiers, collects the field/value pairs and either takes a study lock or refuses only a lock
 * held by "@system". It then loads the stored study record and checks the record type and status
 * rules using the old and new "STAT" values before committing. A lock taken here is released in
 * the `finally` block unless it has already been handed to the study record for the commit.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.EditRequest;
import com.calretro.iface.types.EditResponse;
import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.RecordType;
import com.calretro.pacs.common.interfaces.AkacFacade;
import com.calretro.pacs.modules.gwt.descriptors.akac.LockDescriptor;
import com.calretro.pacs.modules.gwt.exception.LockException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.rmisubstitute.call.singlestudy.CommitStudyCall;

import imagemed.layout.datasource.DcmLDSEntry;
import imagemed.layout.datasource.SingleStudyDataSource;
import imagemed.layout.datasource.StudyLDSRecord;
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

public class Edit extends WSOperation<EditResponse>
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.edit");

	EditRequest m_request;
	/**
	 * Set by `process` once the study is found; the `finally` block in `process` needs it to
	 * release a lock.
	 */
	String m_study;

	public Edit(WebServiceContext wsContext, EditRequest request)
	{
		super(wsContext, request.getContext(), EditResponse.class);
		m_request = request;
		m_study = null;
	}

	/**
	 * Writes the message ID, three of the options, the identifiers and the data to the log, with a
	 * "[NULL]" line for each part that is absent.
	 */
	void logRequest()
	{
		logger.debug("Edit Request");

		if (m_messageID!=null)
			logger.debug(" Message ID: " + m_messageID);
		else
			logger.debug(" Message ID is [NULL]");

		EditRequest.Options options = m_request.getOptions();
		if (options != null) 
		{
			logger.debug(" Options:");

			String optStatusBackward = options.getStatusBackward();
			String optStudyRecordType = options.getStudyRecordType();
			Boolean optEnableOrderToStudy = options.isEnableOrderToStudy();

			if (optStatusBackward != null)
				logger.info("  StatusBackward: " + optStatusBackward);

			if (optStudyRecordType != null)
				logger.info("  StudyRecordType: " + optStudyRecordType);

			if (optEnableOrderToStudy != null)
				logger.info("  EnableOrderToStudy: " + optEnableOrderToStudy);			

		} else
			logger.debug(" Options is [NULL]");

		RecordType studyIdentifiers = m_request.getIdentifiers();
		if (studyIdentifiers != null) 
		{
			logger.debug(" Identifiers:");
			logRecordType(logger, studyIdentifiers);
		} else
			logger.debug(" Identifiers is [NULL]");

		RecordType data = m_request.getData();
		if (data != null) 
		{
			logger.debug(" Data:");
			logRecordType(logger, data);
		} else
			logger.debug(" Data is [NULL]");
	}

	/**
	 * Stops with the error response right away if `checkClient` fails, before any option is read
	 * or any lock is taken.
	 */
	public EditResponse process() {

		logger.info("edit request was received from " + m_clientIP);
		logRequest();

		if (!checkClient())
			return m_wsResponse.error();

		// Stays non-null only while this method owns a lock that has not been passed to the study
		// record, so the `finally` block knows whether to unlock.
		String lockId = null;
		try {

			// ***** extract options
			String optStatusBackward = null;
			String optStudyRecordType = null;
			// Defaults used when the options are absent: default edit mode, take a lock, and do
			// not let an order become a study.
			CommitStudyCall.EditMode editMode = CommitStudyCall.EditMode.DEFAULT;
			boolean needLock = true;
			boolean enableOrderToStudy = false;

			EditRequest.Options editOptions = m_request.getOptions();
			if (editOptions != null) 
			{
				optStatusBackward = editOptions.getStatusBackward();
				optStudyRecordType = editOptions.getStudyRecordType();
				Boolean optNeedLock = editOptions.isLock();
				if (optNeedLock != null)
					needLock = optNeedLock.booleanValue();
				if (editOptions.isEnableOrderToStudy() != null) 
				{
					enableOrderToStudy = editOptions.isEnableOrderToStudy().booleanValue();
				}
				String optEditMode = editOptions.getEditMode();
				// Matches case-insensitively; any other value, including null, keeps
				// `EditMode.DEFAULT`.
				if ("soft".equalsIgnoreCase(optEditMode))
					editMode = CommitStudyCall.EditMode.SOFT;
				else if ("hard".equalsIgnoreCase(optEditMode))
					editMode = CommitStudyCall.EditMode.HARD;
			}

			// Missing options become "reject" (block status going backward) and "any" (skip the
			// record-type check).
			if (optStatusBackward == null)
				optStatusBackward = "reject";

			if (optStudyRecordType == null)
				optStudyRecordType = "any";

			logger.info("option StatusBackward: " + optStatusBackward);
			logger.info("option StudyRecordType: " + optStudyRecordType);
			logger.info("option EditMode: " + editMode.name());
			logger.info("option NeedLock: " + needLock);
			logger.info("option EnableOrderToStudy: " + enableOrderToStudy);
			logger.info("Message ID: " + m_messageID);

			// Locate the study
			m_study = findStudy(m_request.getIdentifiers(), true);
			if (m_study == null) {
				return m_wsResponse.error(WSResponse.ErrorType.PERMANENT,
						"No matching study was found",
						logger);
			}

			logger.info("Study UID: " + m_study);

			RecordType data = m_request.getData();
			Map<String, String> params = new HashMap<String, String>();
			// A column ID sent more than once keeps only its last value, because a later put
			// replaces the earlier one.
			for(FieldIDValuePairType fv : data.getField())
			{
				params.put(fv.getColid(), fv.getValue());
				logger.debug("[" + fv.getColid() + "]:='" + fv.getValue() + "'");
			}

			// lock the study
			if (needLock)
			{
				try
				{
					// A `LockException` gives a transient "locked" error. Any other exception is
					// ignored and leaves `lockId` null, so the check below then reports that the
					// study could not be locked.
					lockId = AkacFacade.lockStudy(m_session, m_study);
				} catch (LockException le) {
					return m_wsResponse.error(WSResponse.ErrorType.TRANSIENT,
							"The study is locked",
							logger);
				} catch (Exception ex) {                	
				}
				if (lockId == null)
				{
					return m_wsResponse.error(WSResponse.ErrorType.TRANSIENT,
							"The study could not be locked", 
							logger);
				}
			} else {
				// Check lock                
				try
				{
					// Without its own lock, the edit is refused only when the lock owner is
					// "@system". A failure to read the lock info is ignored, and the edit goes on.
					LockDescriptor lockInfo = AkacFacade.getLockInfo(m_session, m_study);
					if ("@system".equals(lockInfo.getLockOwner()))
						return m_wsResponse.error(WSResponse.ErrorType.TRANSIENT,
								"The study is locked by the system", logger);
				} catch (Exception ex) {
				}
			}

			SingleStudyDataSource dataSource = new SingleStudyDataSource("pacsStudyEdit.Order");

			// -------------------------------------
			// create LDS Entry
			DcmLDSEntry ldsEntry = new DcmLDSEntry(dataSource);
			StudyLDSRecord studyRecord = ldsEntry.addStudyRecord(null);
			List<String> studyRowId = new LinkedList<String>();
			studyRowId.add(m_study);
			// Loads the stored values first, so that `getOldValue` returns the status as it was
			// before the requested fields are applied.
			studyRecord.initFromExisting(m_session, studyRowId);

			int oldStatus = 0;
			// A missing "STAT" counts as 0, and a value that cannot be parsed leaves 0. A negative
			// status is treated as an order, and zero or above as a completed study.
			try { oldStatus = Integer.parseInt(studyRecord.getOldValue("STAT", "0")); }
			catch(Throwable throwable) {
				logger.debug(" Invalid old status: " + studyRecord.getOldValue("STAT", null));
			}

			// RecordType check
			if ("order".equalsIgnoreCase(optStudyRecordType))
			{
				if (oldStatus >= 0)
					return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
							"The order is already completed", 
							logger);
			} else if ("study".equalsIgnoreCase(optStudyRecordType))
			{
				if (oldStatus < 0)
					return m_wsResponse.error(null, 
							"The order was not yet completed",
							logger);
			}           
			// populate LDS Entry            	
			studyRecord.initFromMap(params);

			int newStatus = 0;
			try { newStatus = Integer.parseInt(studyRecord.getCurrentValue("STAT", "0")); }
			catch(Throwable throwable) {
				logger.debug(" Invalid new status: " + studyRecord.getCurrentValue("STAT", null));
			}

			// Status check
			if ("reject".equalsIgnoreCase(optStatusBackward) && (newStatus < oldStatus))
			{
				return m_wsResponse.error(
						WSResponse.ErrorType.PERMANENT,
						"Status cannot be set backward", 
						logger);
			}

			// Example: an old status of -1 and a new status of 0 turns an order into a study,
			// which is refused unless `EnableOrderToStudy` is true.
			if (!enableOrderToStudy && (oldStatus < 0) && (0 <= newStatus))
			{
				return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
						"Study status cannot be set for an Order" , 
						logger);
			}

			studyRecord.setEditMode(editMode);
			// The lock ID and the unlock flag go to the record. `lockId` is then cleared so the
			// `finally` block does not unlock a second time.
			if (needLock)
			{
				studyRecord.setLockID(lockId);
				studyRecord.setUnlock(true);
				lockId = null;
			} else {
				// With no lock of its own, the record is told not to check the lock.
				studyRecord.setCheckLock(false);
			}

			// Commit it
			Set<FieldInstancePointer> changes = ldsEntry.commit(m_session);
			for (FieldInstancePointer fp : changes)
			{
				logger.debug(" Modified " + fp.m_sfieldID + " := " + studyRecord.getCurrentValue(fp.m_sfieldID, "---"));
			}
		}
		catch (WSException wsEx)
		{
			logger.error("WS Exception: " + wsEx.getMessage());
			m_wsResponse.addError(wsEx.getMessage());
		}
		catch (Exception ex) 
		{
			logger.catching(Level.ERROR, ex);
			m_wsResponse.addError("An error occurred while saving data (error executing command).");
		}
		finally
		{
			if (lockId!=null)
				AkacFacade.unlockStudyNoEx(m_session, m_study, lockId);
		}

		if (!m_wsResponse.isOK()) { 
			logger.error("Edit failed for request received from " + m_device.getId());
			return m_wsResponse.error();
		}

		logger.info("Sending " + m_wsResponse.getResult() + " response to " + m_device.getId());
		EditResponse response = m_wsResponse.ok();
		return response;
	}

	/**
	 * Requires the `PacsRight.Edit` right on the session.
	 */
	@Override
	protected boolean isPermitted()
	{
		return m_session.getRights().hasRight(PacsRight.Edit);
	}
}
