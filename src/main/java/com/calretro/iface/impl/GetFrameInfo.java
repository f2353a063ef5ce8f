package com.calretro.iface.impl;

import com.calretro.iface.types.FrameInfoContentType;
import com.calretro.iface.types.FrameType;
import com.calretro.iface.types.GetFrameInfoRequest;
import com.calretro.iface.types.GetFrameInfoResponse;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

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

/**
 * Returns per-frame pixel layout and display values for one DICOM object, read from its
 * description file.
 */
public class GetFrameInfo extends WSOperation<GetFrameInfoResponse> 
{
	static private final Logger logger = LogManager.getLogger("com.calretro.epws.frameinfo");
	GetFrameInfoRequest m_request;
	
	public GetFrameInfo(WebServiceContext wsContext, GetFrameInfoRequest request)
	{
		super(wsContext, request.getContext(), GetFrameInfoResponse.class);
		m_request = request;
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
	
	@Override
	protected boolean isPermitted()
	{
		return m_session.getRights().hasRight(PacsRight.Open);
	}
	
	public GetFrameInfoResponse process() 
	{
		logger.info("FrameInfo request was received from " + m_clientIP);
		logRequest();
		if (!checkClient())
			return (GetFrameInfoResponse) m_wsResponse.error();

		String parObj = m_request.getObject();
		String parStudy = m_request.getStudy();
		
		if (parObj == null)
			return (GetFrameInfoResponse) m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Missing parameter: Object", logger);
		
		String study = null;
		String objectName = null;
		boolean isnoobject = false;		
		try {
			isnoobject = DotcomConfig.selfDevice().isNoObjectTable();
		} catch (Exception e) {				
			e.printStackTrace();
		}
		// In no-object-table mode the study and the object come from the request as given.
		if (isnoobject) {
			study = parStudy;
			objectName = parObj;
		} else {
			try (PreparedStatement ps = IMEnv.getDB().prepareStatement("select STYIUID, FNAME from " + IMEnvBase.getEnv("OBJECTTBL") + " where SOPIUID=?")) {
				ps.setString(1, parObj);
				ResultSet rs = ps.executeQuery();
				// If no row matches the SOP instance UID, study stays null and the call ends with
				// "Study not found".
				if (rs.next()) {
					study = rs.getString("STYIUID");
					objectName = rs.getString("FNAME");
				}
				rs.close();
			} catch (SQLException sqlEx) {
				return (GetFrameInfoResponse) m_wsResponse.error("SQL Exception: " + sqlEx, logger);
			}
		}
		if (study == null)
			return (GetFrameInfoResponse) m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Study not found.", logger);

		String redirHost = null;
		try {
			// If the redirect lookup fails, redirHost stays null and processing continues locally.
			redirHost = RedirectToolbox.getRedirectForStudy(m_session, study);
		} catch (Exception e) {			
			e.printStackTrace();
		}			
		// A non-null redirect host means the study is served by another host, so no frame data is
		// returned here.
		if (redirHost != null) {
			return (GetFrameInfoResponse) m_wsResponse.error("Redirect error", logger);  
		}
		
		if (objectName == null)
			return (GetFrameInfoResponse) m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Object not found.", logger);
		
		DescFile descFile = new DescFile(study, objectName);
		try {
			descFile.load();
			
			FrameInfoContentType content = new FrameInfoContentType();

			for (int i=0; i < descFile.size(); i++) {				
				logger.info("descFile.size() : "+descFile.size());
				DescEntry entry = (DescEntry) descFile.elementAt(i);
				boolean isColor = "bypixel".equals(entry.getImageType());
				String color = isColor ? "color" : "mono";
				// Integer division gives whole bytes, and colour is tripled. Example: depth 8 with
				// "bypixel" gives 3 bytes; depth 12 mono gives 1 byte.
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
				frame.setWindow(entry.getWindowWidth());
				frame.setLevel(entry.getWindowCenter());
				
				content.getFrame().add(frame);
			}
			GetFrameInfoResponse response = (GetFrameInfoResponse) m_wsResponse.ok();
			response.setFrameInfo(content);
			return response;
		}
		catch (Throwable th) {
			return (GetFrameInfoResponse) m_wsResponse.error("Error retrieving frame information (" + th.toString() + ").", logger);
		}
	}
}
