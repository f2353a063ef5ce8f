/*
 * Deletes selected objects of one study from this server's storage. process checks the client and
 * requires a study UID and an object list. It refuses a study whose redirect lookup names another
 * host, which is the study's owning server. It then reads the FNAME of each matching object from
 * the objects table and hands those file names to StudyRemover.rmiRemoveFiles under the session
 * user. No matching rows, an exception, or a false result from the remover all end in an error
 * response.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.DeleteObjectRequest;
import com.calretro.iface.types.DeleteObjectResponse;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.dcprocessing.StudyRemover;
import imagemed.http.rmi.RMISubstitute;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.RedirectToolbox;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DeleteObject extends WSOperation<DeleteObjectResponse>
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.deleteobject");
	DeleteObjectRequest m_request;
	
	public DeleteObject(WebServiceContext wsContext, DeleteObjectRequest request)
	{
		super(wsContext, request.getContext(), DeleteObjectResponse.class);
		m_request = request;
	}
	
	/**
	 * Debug-logs the message id and the study, marking either as [NULL] when absent.
	 */
	void logRequest()
	{
		logger.debug("DeleteObject Request");
		if (m_messageID != null)		logger.debug(" Message ID: " + m_messageID);
		else 							logger.debug(" Message ID is [NULL]");
		if (m_request.getStudy() != null)		logger.debug(" Study: " + m_request.getStudy());
		else 							logger.debug(" Study is [NULL]");
	}
	
	public DeleteObjectResponse process()
	{
		logger.info("DeleteObject request was received from "+  m_clientIP);
		logRequest();
		
		if (!checkClient())
			return m_wsResponse.error();
		
		String parStudy = m_request.getStudy();
		if( ( parStudy == null ) || ( parStudy.length() == 0 ) )
			return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Required parameter 'Study' is missing.", logger);

		List<String>  parObject = m_request.getObject();
		// Only a null list is rejected here. An empty list, or one holding only nulls, leaves
		// inClause empty, so substring(1) throws and the catch below returns an error.
		if (m_request.getObject() == null)
			return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Required parameter 'Object' is missing.", logger);
		
		String redirHost = null;
		// A failure while resolving the redirect fails the request; nothing is deleted.
		try
		{
			redirHost = RedirectToolbox.getRedirectForStudy(m_session, parStudy);
			logger.info("redirHost: " + redirHost);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return m_wsResponse.error(WSResponse.ErrorType.TRANSIENT, "Could not determine redirect for study: " + e.getMessage(), logger);
		}
		
		// A non-null redirect host means the study belongs to another server, so the request is
		// refused there.
		if (redirHost != null) {
			logger.info("redirHost: " + redirHost);
			return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Object must be deleted from Server that owns the study", logger);
		}
		
		String fname = null;
		try
		{
			logger.info("parObject: " + parObject);
			logger.info("parStudy: " + parStudy);
			
			Vector<String> vFile = new Vector<String>();
			// Appends ",?" per non-null id, and substring(1) drops the leading comma. For example,
			// ids [a, null, b] give ",?,?", which becomes "IN (?,?)" with a and b bound to
			// parameters 2 and 3.
			StringBuilder inClause = new StringBuilder(256);
			List<String> sopis = new ArrayList<String>();
			for( String sopi : parObject ) {
				if( sopi == null )
					continue;
				
				inClause.append(",?");
				sopis.add(sopi);
			}
			
			PreparedStatement psObj = IMEnv
				.getDB()
				.prepareStatement("SELECT FNAME from " + IMEnvBase.getEnv("OBJECTTBL")
					+ " WHERE STYIUID=?"
					+ " AND SOPIUID IN (" + inClause.substring(1) + ")" );
			psObj.setString(1, parStudy);
			// Parameter 1 is the study UID, so object ids start at index 2 in the same order their
			// placeholders were added.
			int index = 2;
			for( String sopi : sopis )
				psObj.setString(index++, sopi);
			ResultSet resObj = psObj.executeQuery();
			
			// fname keeps the last name read and is used only in messages.
			while( resObj.next() )
			{
				fname = resObj.getString( "FNAME" );
				vFile.add( fname );
				logger.info("fname: " + fname);
			}
			resObj.close();
			psObj.close();
			
			if( vFile.isEmpty() )
			{
				// With no rows, fname is still null, so the message shows null followed by the
				// requested list.
				return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "No object to delete: " + fname + " : " + parObject, logger);
			}
			
			logger.info( "Deleting " + parStudy + " " + vFile );
			logger.info( "Userid: " + m_session.getUser().getUserId() );
			// Only a true result from the remover yields ok. False falls through to the generic
			// error at the end of process.
			if( StudyRemover.rmiRemoveFiles(
				new RMISubstitute.RMIContext( m_session ), parStudy,
				m_session.getUser().getUserId(),
				vFile, "Delete user selected object(s)", Boolean.TRUE ))
			{
				return m_wsResponse.ok();
			}
		}
		catch( Exception e )
		{
			// Logs the exception at ERROR level, then records a message naming the objects, the
			// last file name and the study.
			logger.catching(Level.ERROR, e);
			m_wsResponse.addError( "An error occurred while trying to delete " 
				+ parObject + " (" + fname + ") from " + parStudy 
				+ ": " + e.getMessage() );
				return m_wsResponse.error();
		}
		
		return m_wsResponse.error();
	}
	
	/**
	 * Only sessions holding the Delete right may remove objects.
	 */
	@Override
	protected boolean isPermitted()
	{
		return m_session.getRights().hasRight(PacsRight.Delete);
	}
}
