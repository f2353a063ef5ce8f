/*
 * Lists column metadata for a named table. For each column id that
 * IMBaseFieldManagerImpl.getColidSet returns for the table, it builds a record with the UI label,
 * VR, an editable flag and the class of the first filter of the column's IMType. The request must
 * pass the inherited client check first. Any exception while building records drops the records
 * built so far and returns an ERROR response with the exception message. isDevelopPermitted
 * accepts a session that holds the Open right.
 */
package com.calretro.iface.impl.devel;

import com.calretro.iface.types.GetInfoRecordType;
import com.calretro.iface.types.GetInfoRequest;
import com.calretro.iface.types.GetInfoResponse;
import com.calretro.pacs.app.broker.table.internals.imtables.IMBaseFieldManagerImpl;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.types.IMType;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GetInfo extends DevelOperation
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.getinfo");

	GetInfoRequest m_request;

	public GetInfo(WebServiceContext wsContext, GetInfoRequest request)
	{
		super(wsContext, request.getContext(), GetInfoResponse.class);
		m_request = request;
	}
	
	GetInfoResponse errorResponse()
	{
		GetInfoResponse response = new GetInfoResponse();
		if(m_messageContext != null)
			response.setContext(m_messageContext);
		response.setResult("ERROR");
        response.setErrors(m_errorMessages); 
        for(String errorMsg : m_errorMessages.getErrorMessage()) {
        	logger.error("Error Response: " + errorMsg);
        }
		return response;
	}

	GetInfoResponse errorResponse(String errorMessage)
	{
		m_errorMessages.getErrorMessage().add(errorMessage);
		return errorResponse();
	}
	
	void logRequest()
	{
		logger.debug("GetInfo Request");
		if(m_messageID != null) {
			logger.debug(" Message ID: " + m_messageID);
		} else {
			logger.debug(" Message ID is [NULL]");
		}
		if(m_request.getTableName() != null) {
			logger.debug(" TableName: " + m_request.getTableName());
		} else {
			logger.debug(" TableName is [NULL]");
		}
	}
	
	public GetInfoResponse process()
	{
		logger.info("GetInfo request was received from " + m_clientIP);
		logRequest();
		
		if(!checkClient())
			return errorResponse();

		GetInfoResponse response = new GetInfoResponse();
		if(m_messageContext != null)
			response.setContext(m_messageContext);

		String tableName = m_request.getTableName();
		
		try {
			// Every lookup inside the loop uses the column id alone, so the table name only
			// decides which ids are listed.
			for(String field : IMBaseFieldManagerImpl.getColidSet(tableName)) {
				GetInfoRecordType record = new GetInfoRecordType();
				record.setColid(field);
				record.setUilabel(IMBaseFieldManagerImpl.staticGetUiName(field));
				record.setVR(IMBaseFieldManagerImpl.staticGetVR(field));
				// Editable is the string "false" only when the modification flag is exactly "N";
				// any other flag, null included, gives "true".
				record.setEditable(Boolean.toString(!"N".equals(IMBaseFieldManagerImpl.staticGetModFlag(field))));
				// Class.toString gives "class " or "interface " followed by the binary name, so
				// that prefix is part of the value sent. A null first filter throws here and ends
				// in the ERROR response below.
				record.setFilterType(((Object) IMType.getTypeForColid(field).getFilter(0)).getClass().toString());
				response.getFieldInfo().add(record);
			}
		} catch (Exception e) {
			// Only Exception is caught, so an Error propagates out of process. errorResponse
			// builds a new response, so records already added to the one above are not returned.
			return errorResponse(e.getMessage());
		}
		response.setResult("OK");

		return response;
	}

	@Override
	boolean isDevelopPermitted() {
		return m_session.getRights().hasRight(PacsRight.Open);
	}
}
