package com.calretro.iface.impl;

import com.calretro.iface.types.DeleteReportRequest;
import com.calretro.iface.types.DeleteReportResponse;
import com.calretro.iface.types.RecordType;
import com.calretro.pacs.common.interfaces.AkacFacade;
import com.calretro.pacs.modules.gwt.exception.LockException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.dcprocessing.StudyRemover;
import imagemed.http.rmi.RMISubstitute;
import imagemed.util.LocalizedMessage;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Deletes the reports of one study. The order is fixed: the caller must hold the DeleteReport
 * right, then a non-empty reason is required, then the study must resolve, then the study is
 * locked if asked for, and only then are reports removed.
 */
public class DeleteReport extends WSOperation<DeleteReportResponse> 
{
	static private final Logger logger = LogManager.getLogger("com.calretro.epws.deletereport");
	
	DeleteReportRequest m_request;
	String m_study;
	
	public DeleteReport(WebServiceContext wsContext, DeleteReportRequest request)
	{
		super(wsContext, request.getContext(), DeleteReportResponse.class);
		m_request = request;
		m_study = null;
	}

	@Override
	protected boolean isPermitted()
	{
		return m_session.getRights().hasRight(PacsRight.DeleteReport);
	}
	
	void logRequest()
	{
		logger.debug("DeleteReport Request");
		if (m_messageID != null)
			logger.debug(" Message ID: " + m_messageID);
		else
			logger.debug(" Message ID is [NULL]");
		
		DeleteReportRequest.Options options = m_request.getOptions();
		if (options!=null) {
			logger.debug(" Options:");
			Boolean optLock = options.isLock();
			if (optLock != null)
				logger.info("  lock: " + optLock); 
		}
		else {
			logger.debug(" Options is [NULL]");
		}
		RecordType studyIdentifiers = m_request.getStudyIdentifiers();
		if (studyIdentifiers != null) {
			logger.debug(" StudyIdentifiers:");
			logRecordType(logger, studyIdentifiers);
		}
		else
			logger.debug(" StudyIdentifiers is [NULL]");

		String reason = m_request.getReason();
		if (reason != null)
			logger.debug(" Reason: '" + reason + "'");
		else
			logger.debug(" Reason is [NULL]");
	}
	
	public DeleteReportResponse process()
	{
		logger.info("delete report request was received from " + m_clientIP);
		logRequest();
		if (!checkClient())
			return (DeleteReportResponse) m_wsResponse.error();
		
		String lockID = null;
		try {
			// Locking is on by default. It is turned off only by an explicit false lock flag. A
			// null Options or a null flag keeps it on.
			boolean needLock = true;
			DeleteReportRequest.Options options = m_request.getOptions();
			if (options!=null) {
				Boolean optNeedLock = options.isLock();
				if (optNeedLock != null)
					needLock = optNeedLock.booleanValue();
			}
			
			String reason = m_request.getReason();
			// An empty reason is rejected the same as a missing one, before any study lookup or
			// lock.
			if (reason == null || reason.isEmpty())
				return (DeleteReportResponse) m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
						LocalizedMessage.getEnglishMessage("DELETE_REPORTS_NO_REASON_PROVIDED"), logger);
			
			m_study = findStudy(m_request.getStudyIdentifiers(), true);
			if (m_study == null)
				return (DeleteReportResponse) m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
						LocalizedMessage.getEnglishMessage("EXCEPTION_CASES_NO_SUCH_STUDY"), logger);
			
			// A null lock id means the study could not be locked. This is reported as TRANSIENT so
			// the client may retry, unlike the PERMANENT input errors above.
			if (needLock) {
				lockID = AkacFacade.lockStudy(m_session, m_study);
				if (lockID == null)
					return (DeleteReportResponse) m_wsResponse.error(WSResponse.ErrorType.TRANSIENT, 
							LocalizedMessage.getEnglishMessage("EXCEPTION_CASES_LOCK_UNAVAILABLE"));
			}

			RMISubstitute.RMIContext rmiContext =  RMISubstitute.RMIContext.contextCreator(m_session);
			boolean deleted = StudyRemover.rmiDeleteReports(rmiContext, m_study, reason, m_session.getUser().getUserId());
			if (!deleted)
				return (DeleteReportResponse) m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
						LocalizedMessage.getEnglishMessage("DELETE_REPORTS_FAILED"));
		}
		catch (WSException wsEx) {
			// WSException and generic failures only record an error here. The isOK check after the
			// finally block turns them into the error response.
			logger.error("WS Exception: " + wsEx.getMessage());
			m_wsResponse.addError(wsEx.getMessage());
		}
		catch (LockException ex) {
			// A LockException from either the lock or the delete call is also mapped to TRANSIENT.
			return (DeleteReportResponse) m_wsResponse.error(WSResponse.ErrorType.TRANSIENT, 
					LocalizedMessage.getEnglishMessage("EXCEPTION_CASES_LOCK_UNAVAILABLE"));
		}
		catch (Exception ex) {
			logger.catching(Level.ERROR, ex);
			m_wsResponse.addError("An error occurred while saving data (error executing command).");
		}
		finally {
			// The finally block runs on every exit, including the early returns. Unlock is
			// attempted with whatever m_study and lockID hold at that moment. Any exception it
			// throws is swallowed so it cannot replace the response already chosen.
			try {
				AkacFacade.unlockStudy(m_session, m_study, lockID);
			}
			catch (Exception ex) { }
		}
		
		if (!m_wsResponse.isOK()) {
			logger.error("Edit failed for request received from " + m_device.getId());
			return (DeleteReportResponse) m_wsResponse.error();
		}
		else {
			logger.info("Sending " + m_wsResponse.getResult() + " response to " + m_device.getId());
			return (DeleteReportResponse) m_wsResponse.ok();
		}
	}
}
