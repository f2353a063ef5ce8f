/*
 * Returns per-frame image geometry and display values for one image object. process first resolves
 * the object to a study UID and file name. These come straight from the request when the device
 * has no object table, or otherwise from a lookup by SOP instance UID. It then refuses studies
 * that have a redirect target, and finally loads the object's DescFile and converts each entry to
 * a FrameType. Each failure returns an ERROR response built by errorResponse, which also logs
 * every collected message; isPermitted requires the Open right.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.FrameInfoContentType;
import com.calretro.iface.types.FrameType;
import com.calretro.iface.types.GetFrameInfoRequest;
import com.calretro.iface.types.GetFrameInfoResponse;
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;

import imagemed.dcprocessing.DescEntry;
import imagemed.dcprocessing.DescFile;
import imagemed.dotcom.DotcomConfig;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.RedirectToolbox;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GetFrameInfo extends WSOperation
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.frameinfo");

	GetFrameInfoRequest m_request;

	public GetFrameInfo(WebServiceContext wsContext, GetFrameInfoRequest request)
	{
		super(wsContext, request.getContext());
		m_request = request;
	}

	GetFrameInfoResponse errorResponse()
	{
		GetFrameInfoResponse response = new GetFrameInfoResponse();

		if (m_messageContext != null)
			response.setContext(m_messageContext);

		response.setResult("ERROR");
		response.setErrors(m_errorMessages);
		for (String errorMsg : m_errorMessages.getErrorMessage())
		{
			logger.error("Error Response: " + errorMsg);
		}
		return response;
	}

	GetFrameInfoResponse errorResponse(String errorMessage)
	{
		m_errorMessages.getErrorMessage().add(errorMessage);
		return errorResponse();
	}

	void logRequest()
	{
		logger.debug("Local Baba");
		logger.debug("FrameInfo Request");
		if (m_messageID != null)
			logger.debug(" Message ID: " + m_messageID);
		else
			logger.debug(" Message ID is [NULL]");

		if (m_request.getStudy() != null)
			logger.debug(" Study: " + m_request.getStudy());
		else
			logger.debug(" Study is [NULL]");

		if (m_request.getObject() != null)
			logger.debug(" Object: " + m_request.getObject());
		else
			logger.debug(" Object is [NULL]");
	}

	public GetFrameInfoResponse process()
	{
		logger.info("FrameInfo request was received from " + m_clientIP);

		logRequest();

		if (!checkClient())
			return errorResponse();

		GetFrameInfoResponse response = new GetFrameInfoResponse();

		if (m_messageContext != null)
			response.setContext(m_messageContext);

		String parObj = m_request.getObject();
		String parStudy = m_request.getStudy();

		// Object is mandatory; Study is only consulted when there is no object table.
		if (parObj == null)
			return errorResponse("Missing parameter: Object");

		String study = null;
		String objectName = null;

		// Without an object table the study and the object come straight from the request
		boolean isnoobject = false;
		// If the configuration check throws, isnoobject stays false and the database lookup is
		// used.
		try
		{
			isnoobject = DotcomConfig.selfDevice().isNoObjectTable();
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		if (isnoobject)
		{
			study = parStudy;
			objectName = parObj;
		}
		else
		{
			// Lookup database
			try
			{
				ResultSet rs;
				// The table name comes from the OBJECTTBL environment setting; only the SOP
				// instance UID is bound as a parameter.
				PreparedStatement stmt = IMEnv.getDB().prepareStatement("select STYIUID, FNAME from " + IMEnvBase.getEnv("OBJECTTBL") + " where SOPIUID=?");
				try
				{
					stmt.setString(1, parObj);
					rs = stmt.executeQuery();
					// Only the first matching row is used. With no row, both study and objectName
					// stay null and the request fails as "Study not found."
					if (rs.next())
					{
						study = rs.getString("STYIUID");
						objectName = rs.getString("FNAME");
					}

					rs.close();
				}
				finally
				{
					// Closing the statement also closes any result set still open on it.
					stmt.close();
				}
			}
			catch (SQLException sqlEx)
			{
				return errorResponse("SQL Exception: " + sqlEx);
			}
		}

		if (study == null)
			return errorResponse("Study not found.");

		String redirHost = null;
		// A failing redirect lookup is swallowed and leaves redirHost null, so the request goes on
		// locally.
		try
		{
			redirHost = RedirectToolbox.getRedirectForStudy(m_session, study);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Any non-null redirect target ends the request with an error rather than being followed.
		if (redirHost != null)
			return errorResponse("Redirect error");

		if (objectName == null)
			return errorResponse("Object not found.");

		DescFile descFile = new DescFile(study, objectName);

		// OK is set before loading, but a failure below returns a fresh response from
		// errorResponse, so this OK never reaches the client.
		response.setResult("OK");
		try
		{
			descFile.load();

			FrameInfoContentType content = new FrameInfoContentType();			
			for (int i = 0; i < descFile.size(); i++)
			{
				logger.info("descFile.size() : "+ descFile.size());
				DescEntry entry = (DescEntry)descFile.elementAt(i);

				boolean isColor = "bypixel".equals(entry.getImageType());
				String color = isColor ? "color" : "mono";
				// Integer division means depth 8 gives 1 byte, depth 12 also gives 1, and depth 16
				// gives 2. Bypixel entries triple the value, so depth 8 colour gives 3.
				int bytes = entry.getDepth() / 8;
				if (isColor)
					bytes *= 3;
					
				FrameType frame = new FrameType();
				frame.setFrameNumber(entry.getFrameNumber());
				frame.setColumns(entry.getColumns());
				frame.setRows(entry.getRows());
				frame.setType(color);
				frame.setBytesPerPixel(bytes);
				frame.setBitsUsed(entry.getActual());
				frame.setRescaleIntercept(entry.getRescaleIntercept());
				frame.setRescaleSlope(entry.getRescaleSlope());
				// Window width and window centre map to the response's window and level.
				frame.setWindow(entry.getWindowWidth());
				frame.setLevel(entry.getWindowCenter());
				
				content.getFrame().add(frame);
			}
			
			
			response.setFrameInfo(content);
		}
		catch (Throwable th)
		{
			return errorResponse("Error retrieving frame information (" + th.toString() + ").");
		}

		return response;
	}

	@Override
	protected boolean isPermitted()
	{
		// Frame information needs only the Open right.
		return m_session.getRights().hasRight(PacsRight.Open);
	}
}
