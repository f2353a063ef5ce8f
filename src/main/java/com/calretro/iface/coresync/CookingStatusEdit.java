/*
 * Handles one CookingStatusEdit web-service call. The constructor keeps the request and passes its
 * context to the WSOperation base. process then checks the client and writes the request's status
 * into the PREPST column of the Dcstudy row whose STYIUID equals the request's study UID. It
 * returns an ok response when a row changed and an error response otherwise.
 */
package com.calretro.iface.coresync;

import com.calretro.iface.coresynctypes.CookingStatusEditRequest;
import com.calretro.iface.coresynctypes.CookingStatusEditResponse;
import com.calretro.iface.impl.WSOperation;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.store.EPDBConnector;
import com.calretro.pacs.store.SmartPreparedStatement;

import java.sql.SQLException;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CookingStatusEdit extends
		WSOperation<CookingStatusEditResponse> {
	private static final Logger logger = LogManager
			.getLogger("com.calretro.epws.CookingStatusEdit");
	CookingStatusEditRequest m_request;

	public CookingStatusEdit(WebServiceContext wsContext,
			CookingStatusEditRequest request) {
		super(wsContext, request.getContext(),
				CookingStatusEditResponse.class);
		m_request = request;
	}

	public CookingStatusEditResponse process() {
		logger.info("Cooking status edit request was received from " + m_clientIP);

		// The client check comes before any database access, so a rejected caller never reaches
		// the UPDATE.
		if (!checkClient()) {
			logger.info("CookingStatusEdit checkClient error ");
			return m_wsResponse.error();
		}

		String updateQuery = "UPDATE Dcstudy "
				+ "SET PREPST= ? "
				+ "WHERE  STYIUID = ?";

		try (SmartPreparedStatement sps = EPDBConnector.getCachedSps(updateQuery)) {
			// Placeholder 1 is the SET value and placeholder 2 the WHERE key; swapping them would
			// match the status against STYIUID.
			sps.setStringArg(1, m_request.getStatus());
			sps.setStringArg(2, m_request.getStudyUid());
			int rowsAffected = sps.executeUpdate();
			// Zero rows means no study carries that UID, and it is reported as an error, not as
			// success.
			if (rowsAffected > 0) {
				CookingStatusEditResponse response = m_wsResponse
						.ok();
				return response;
			} else {
				return m_wsResponse.error(
						"Cooking status update failed", logger);
			}
		} catch (SQLException e) {
			// A database failure becomes an error response carrying the exception message, not an
			// exception thrown to the SOAP layer.
			return m_wsResponse.error(e.getMessage(), logger);
		}
	}

	@Override
	protected boolean isPermitted() {
		// Only sessions holding the PacsRight.Edit right are permitted.
		return m_session.getRights().hasRight(PacsRight.Edit);
	}

}
