package com.calretro.iface.impl;

import com.calretro.iface.types.EditRequest;
import com.calretro.iface.types.EditResponse;
import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.RecordType;
import com.calretro.pacs.common.interfaces.AkacFacade;
import com.calretro.pacs.modules.gwt.exception.LockException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.dcprocessing.EditStudy;
import imagemed.http.rmi.RMIException;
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
	static private final Logger logger = LogManager.getLogger("com.calretro.epws.edit");
	
	EditRequest m_request;
	String m_study;
	
	public Edit(WebServiceContext wsContext, EditRequest request)
	{
		super(wsContext, request.getContext(), EditResponse.class);
		m_request = request;
		m_study = null;
	}

	
	void logRequest()
	{
		logger.debug("Edit Request");
		if (m_messageID != null)
			logger.debug(" Message ID: " + m_messageID);
		else
			logger.debug(" Message ID is [NULL]");
		
		EditRequest.Options options = m_request.getOptions();
		if (options!=null) {
			logger.debug(" Options:");
			String optStatusBackward = options.getStatusBackward();
			String optStudyRecordType = options.getStudyRecordType();
			if (optStatusBackward != null)
				logger.info("  StatusBackward: " + optStatusBackward);
			if (optStudyRecordType != null)
				logger.info("  StudyRecordType: " + optStudyRecordType);
		}
		else {
			logger.debug(" Options is [NULL]");
		}
		RecordType studyIdentifiers = m_request.getIdentifiers();
		if (studyIdentifiers != null) {
			logger.debug(" Identifiers:");
			logRecordType(logger, studyIdentifiers);
		}
		else
			logger.debug(" Identifiers is [NULL]");

		RecordType data = m_request.getData();
		if (data != null) {
			logger.debug(" Data:");
			logRecordType(logger, data);
		}
		else
			logger.debug(" Data is [NULL]");
	}
	
	@Override
	protected boolean isPermitted()
	{
		return m_session.getRights().hasRight(PacsRight.Edit);
	}
	
	public EditResponse process() 
	{
		logger.info("edit request was received from " + m_clientIP);
		logRequest();
		if (!checkClient())
			return (EditResponse) m_wsResponse.error();

		String lockId = null;
		try {
			String optStatusBackward = null;
			String optStudyRecordType = null;
			// The edit mode stays DEFAULT unless the option is "soft" or "hard", matched
			// case-insensitively. Any other value falls back to DEFAULT without an error.
			EditStudy.EditMode editMode = EditStudy.EditMode.DEFAULT;
			boolean needLock = true;
			
			EditRequest.Options editOptions = m_request.getOptions();
			if (editOptions != null) {
				optStatusBackward = editOptions.getStatusBackward();
				optStudyRecordType = editOptions.getStudyRecordType();
				Boolean optNeedLock = editOptions.isLock();
				if (optNeedLock != null)
					needLock = optNeedLock;
				
				String optEditMode = editOptions.getEditMode();
				if ("soft".equalsIgnoreCase(optEditMode))
					editMode = EditStudy.EditMode.SOFT;
				else if ("hard".equalsIgnoreCase(optEditMode))
					editMode = EditStudy.EditMode.HARD;
			}
			// An absent StatusBackward means "reject", which forbids lowering the status. An
			// absent StudyRecordType means "any", which skips the order/study check below.
			if (optStatusBackward == null)
				optStatusBackward = "reject";
			if (optStudyRecordType == null)
				optStudyRecordType = "any";
			logger.info("option StatusBackward: " + optStatusBackward);
			logger.info("option StudyRecordType: " + optStudyRecordType);
			logger.info("option EditMode: " + editMode.name());
			logger.info("option NeedLock: " + needLock);

			logger.info("Message ID: " + m_messageID);
			
			m_study = findStudy(m_request.getIdentifiers(), true);
			if (m_study == null)
				return (EditResponse) m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
						"No matching study was found", logger);
			logger.info("Study UID: " + m_study);
			
			Map<String,String> params = new HashMap<String,String>();
			// If the same colid appears twice, the later value overwrites the earlier one. A null
			// Data section throws here and ends as the generic error response.
			for (FieldIDValuePairType fv : m_request.getData().getField()) {
				params.put(fv.getColid(), fv.getValue());
				logger.debug("[" + fv.getColid() + "]:='" + fv.getValue() + "'");
			}
			
			if (needLock) {
				// A LockException, or an RMIException caused by one, means someone else holds the
				// study. Any other failure leaves lockId null and is reported as "could not be
				// locked".
				try {
					lockId = AkacFacade.lockStudy(m_session, m_study);
				}
				catch (LockException ex) {
					return (EditResponse) m_wsResponse.error(WSResponse.ErrorType.TRANSIENT, "The study is locked", logger);
				}
				catch (RMIException rmiEx) {
					if (rmiEx.getCause() != null	&& rmiEx.getCause() instanceof LockException) {
						return (EditResponse) m_wsResponse.error(WSResponse.ErrorType.TRANSIENT, "The study is locked", logger);
					}	
				}
				catch (Exception ex) {
					// lockId stays null and is reported below
				}
				if (lockId == null)
					return (EditResponse) m_wsResponse.error(WSResponse.ErrorType.TRANSIENT, "The study could not be locked", logger);
			}
			SingleStudyDataSource dataSource = new SingleStudyDataSource("pacsStudyEdit.Order");
			DcmLDSEntry ldsEntry = new DcmLDSEntry(dataSource, m_session);
			
			StudyLDSRecord studyRecord = ldsEntry.addStudyRecord(null);
			List<String> studyRowId = new LinkedList<String>();
			studyRowId.add(m_study);
			studyRecord.initFromExisting(studyRowId);

			// The old status is 0 when STAT is absent or not numeric. A negative status marks an
			// uncompleted order: "order" requires it to be negative, and "study" requires it to be
			// zero or more.
			int oldStatus = 0;
			try {
				oldStatus = Integer.parseInt(studyRecord.getOldValue("STAT", "0"));
			}
			catch (Throwable th) {
				logger.debug(" Invalid old status: " + studyRecord.getOldValue("STAT", null));
			}
			if ("order".equalsIgnoreCase(optStudyRecordType)) {
				if (oldStatus >= 0)
					return (EditResponse) m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "The order is already completed", logger);
			}
			else if ("study".equalsIgnoreCase(optStudyRecordType)) {
				if (oldStatus < 0)
					return (EditResponse) m_wsResponse.error(null, "The order was not yet completed", logger);
			}
			
			// The request values are applied only after the old status is read. From here on,
			// getOldValue gives the stored value and getCurrentValue gives the requested one.
			studyRecord.initFromMap(params);
			
			if ("reject".equalsIgnoreCase(optStatusBackward)) {
				int newStatus = 0;
				try {
					newStatus = Integer.parseInt(studyRecord.getCurrentValue("STAT", "0"));
				}
				catch (Throwable th) {
					logger.debug(" Invalid new status: " + studyRecord.getCurrentValue("STAT", null));
				}
				// Example: an old status of 5 with a requested status of 3 is rejected. An equal
				// or higher status passes.
				if (newStatus < oldStatus)
					return (EditResponse) m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Status cannot be set backward", logger);
			}
			studyRecord.setEditMode(editMode);
			// With a lock, the record carries the lock id and releases it on commit. Without one,
			// the lock check is switched off so the commit does not demand a lock.
			if (needLock) {
				studyRecord.setLockID(lockId);
				studyRecord.setUnlock(true);
			}
			else 
				studyRecord.setCheckLock(false);
			// The commit returns the field pointers that actually changed, which are logged below.
			Set<FieldInstancePointer> changes = ldsEntry.commit(m_session);
			for (FieldInstancePointer fp : changes) {
				logger.debug(" Modified " + fp.m_sfieldID + " := " + studyRecord.getCurrentValue(fp.m_sfieldID, "---"));
			}
		}
		catch (WSException wsEx) {
			logger.error("WS Exception: " + wsEx.getMessage());
			m_wsResponse.addError(wsEx.getMessage());
		}
		catch (Exception ex) {
			logger.catching(Level.ERROR, ex);
			m_wsResponse.addError("An error occurred while saving data (error executing command).");
		}
		finally {
			// the lock taken above is released on every way out; a successful commit has released it already
			AkacFacade.unlockStudy(m_session, m_study, lockId);
		}
			
		if (!m_wsResponse.isOK()) {
			logger.error("Edit failed for request received from " + m_device.getId());
			return (EditResponse) m_wsResponse.error();
		}
		else {
			logger.info("Sending " + m_wsResponse.getResult() + " response to " + m_device.getId());
			return (EditResponse) m_wsResponse.ok();
		}
	}

}
