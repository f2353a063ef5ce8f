/*
 * Deletes a DICOM media session, identified by its media session id, on behalf of the session's
 * user. process checks the client and requires a non-empty id. If the session exists it is
 * deleted, and an IOException becomes an error response. A session that does not exist yields ok
 * with a warning, so repeating a delete still succeeds. Only callers whose session holds the
 * ForwardExport right are permitted.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.DeleteDicomMediaRequest;
import com.calretro.iface.types.DeleteDicomMediaResponse;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.dicom.DicomMediaSession;

import java.io.IOException;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DeleteDicomMedia extends WSOperation<DeleteDicomMediaResponse>
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.deletedicommedia");
	DeleteDicomMediaRequest m_request;
	
	public DeleteDicomMedia(WebServiceContext wsContext, DeleteDicomMediaRequest request)
	{
		super(wsContext, request.getContext(), DeleteDicomMediaResponse.class);
		m_request = request;
	}
	
	/**
	 * Debug-logs the message id and the media session id, marking either as [NULL] when absent.
	 */
	void logRequest()
	{
		logger.debug("DeleteDicomMedia Request");
		if (m_messageID != null)		logger.debug(" Message ID: " + m_messageID);
		else 							logger.debug(" Message ID is [NULL]");
		if (m_request.getMediaSessionID() != null)		logger.debug(" Media Session ID: " + m_request.getMediaSessionID());
		else 							logger.debug(" Media Session ID is [NULL]");
	}
	
	public DeleteDicomMediaResponse process()
	{
		logger.info("DeleteDicomMedia request was received from "+  m_clientIP);
		logRequest();
		
		if (!checkClient())
			return m_wsResponse.error();
		
		String id = m_request.getMediaSessionID();
		
		// An empty id is rejected the same way as a missing one.
		if (id == null || id.equals(""))
		{
			return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Missing parameter: media creation process ID", logger);
		}

		DicomMediaSession dms = new DicomMediaSession(id);
		if( dms.doesSessionExist() )
		{
			try
			{
				// The deleting user's id is passed along with the delete.
				dms.delete( m_session.getUser().getUserId() );
			}
			catch( IOException e )
			{
				// Only a fixed message is returned, and the IOException's own text is not
				// included.
				return m_wsResponse.error(null, "Couldn't delete Dicom Media", logger);
			}
			logger.info("deleteDicomMedia; Successfully deleted dicom media "
				+ m_request.getMediaSessionID() );
			return m_wsResponse.ok();
		}
		else
		{
			m_wsResponse.addWarning( "Dicom Media doesn't exist" );
			return m_wsResponse.ok();
		}
		
	}
	
	/**
	 * Permission rests on ForwardExport, the same right used for media export.
	 */
	@Override
	protected boolean isPermitted()
	{
		return m_session.getRights().hasRight(PacsRight.ForwardExport);
	}
	
}
