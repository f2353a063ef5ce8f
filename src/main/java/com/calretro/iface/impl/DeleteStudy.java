/*
 * Runs one study deletion through WSOperation. process logs the request, checks the client,
 * resolves the identifiers to a study UID, locks the study, deletes it, and in a finally block
 * tries to unlock it. Errors from a WSException or any other exception are recorded in
 * m_wsResponse rather than returned at once, so the unlock still runs before the isOK check builds
 * the reply.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.DeleteStudyRequest;
import com.calretro.iface.types.DeleteStudyResponse;
import com.calretro.iface.types.RecordType;
import com.calretro.pacs.common.interfaces.AkacFacade;
import com.calretro.pacs.modules.gwt.exception.LockException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.jsputil.StudyToolbox;
import imagemed.util.LocalizedMessage;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Deletes one study. The caller must hold the Delete right, the identifiers must resolve to exactly
 * one study the caller has access to, and the study is locked while it is deleted; a study locked
 * by someone else is reported as TRANSIENT so the client may retry.
 */
public class DeleteStudy extends WSOperation<DeleteStudyResponse>
{
	static private final Logger logger = LogManager.getLogger("com.calretro.epws.deletestudy");

	DeleteStudyRequest m_request;
	/**
	 * Set by process once the identifiers resolve. It is still null if findStudy throws, and the
	 * finally block passes it to unlockStudy even then.
	 */
	String m_study;

	public DeleteStudy(WebServiceContext wsContext, DeleteStudyRequest request)
	{
		super(wsContext, request.getContext(), DeleteStudyResponse.class);
		m_request = request;
		m_study = null;
	}

	@Override
	protected boolean isPermitted()
	{
		return m_session.getRights().hasRight(PacsRight.Delete);
	}

	void logRequest()
	{
		logger.debug("DeleteStudy Request");
		if (m_messageID != null)
			logger.debug(" Message ID: " + m_messageID);
		else
			logger.debug(" Message ID is [NULL]");

		RecordType studyIdentifiers = m_request.getStudyIdentifiers();
		if (studyIdentifiers != null) {
			logger.debug(" StudyIdentifiers:");
			logRecordType(logger, studyIdentifiers);
		}
		else
			logger.debug(" StudyIdentifiers is [NULL]");
	}

	public DeleteStudyResponse process()
	{
		logger.info("delete study request was received from " + m_clientIP);
		logRequest();
		if (!checkClient())
			return m_wsResponse.error();

		String lockID = null;
		try {
			m_study = findStudy(m_request.getStudyIdentifiers(), true);
			if (m_study == null)
				return m_wsResponse.error(WSResponse.ErrorType.PERMANENT,
						LocalizedMessage.getEnglishMessage("EXCEPTION_CASES_NO_SUCH_STUDY"), logger);
			logger.info("Study UID: " + m_study);

			// If lockStudy throws LockException, lockID stays null, the early TRANSIENT return
			// still runs the finally block, and unlockStudy gets a null lock id.
			lockID = AkacFacade.lockStudy(m_session, m_study);
			// The reason string names the calling device, so a device with id E1 gives "ws:E1".
			StudyToolbox.deleteStudies(m_session, new String[] {m_study}, m_session.getUser().getUserId(), false,
					"ws:" + m_device.getId(), false);
		}
		catch (WSException wsEx) {
			// Only the message is recorded here. Control passes to the finally block, and then the
			// isOK check turns it into an error reply.
			logger.error("WS Exception: " + wsEx.getMessage());
			m_wsResponse.addError(wsEx.getMessage());
		}
		catch (LockException ex) {
			return m_wsResponse.error(WSResponse.ErrorType.TRANSIENT,
					LocalizedMessage.getEnglishMessage("EXCEPTION_CASES_LOCK_UNAVAILABLE"), logger);
		}
		catch (Exception ex) {
			logger.catching(Level.ERROR, ex);
			m_wsResponse.addError("An error occurred while deleting the study (error executing command).");
		}
		finally {
			try {
				// Unlock failures are swallowed, so they cannot replace the outcome already
				// recorded. This also covers calls where m_study or lockID is still null.
				AkacFacade.unlockStudy(m_session, m_study, lockID);
			}
			catch (Exception ex) { }
		}

		// deleteStudies returns nothing to check, so success here means only that no error was
		// added above.
		if (!m_wsResponse.isOK()) {
			logger.error("DeleteStudy failed for request received from " + m_device.getId());
			return m_wsResponse.error();
		}
		logger.info("Sending OK response to " + m_device.getId());
		return m_wsResponse.ok();
	}
}
