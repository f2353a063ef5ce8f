/*
 * Handles a web-service request to delete one user account by user id. The constructor stores the
 * request, and process() drives the work: it logs the request, returns an error response if
 * checkClient() fails, then asks the user-manager facade to resolve the id and delete that user.
 * It answers OK, or ERROR carrying the exception message. isPermitted() reports whether the
 * session holds the Admin right.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.DeleteUserRequest;
import com.calretro.iface.types.DeleteUserResponse;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.NotFoundException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Deletes one user account by user id. Requires the Admin right.
 */
public class DeleteUser extends WSOperation<DeleteUserResponse> {
    private static final Logger logger = LogManager.getLogger("com.calretro.epws.deleteuser");

    DeleteUserRequest
	m_request;
    /**
     * Error messages build up here for the life of this operation, so every message added so far
     * goes into each ERROR response.
     */
    com.calretro.iface.types.ErrorList m_errorMessages = new com.calretro.iface.types.ErrorList();

    public DeleteUser(WebServiceContext wsContext, DeleteUserRequest request) {
	// !!@ fill in Params for WTRequired and checking
	super(wsContext, request.getContext(), DeleteUserResponse.class);
	m_request = request;
    }

    /**
     * Builds an ERROR response, copying the message context when present and attaching every
     * collected message, each also logged at error level.
     */
    DeleteUserResponse errorResponse() {
	DeleteUserResponse response = new DeleteUserResponse();
	if (m_messageContext != null) {
	    response.setContext(m_messageContext);
	}
	response.setResult("ERROR");
	response.setErrors(m_errorMessages);

	for (String errorMsg : m_errorMessages.getErrorMessage()) {
	    logger.error("Error Response: " + errorMsg);
	}

	return response;
    }

    DeleteUserResponse errorResponse(String errorMessage) {
	m_errorMessages.getErrorMessage().add(errorMessage);
	return errorResponse();
    }

    /**
     * Logs the message id and requested user at debug level, writing a [NULL] marker for whichever
     * is absent.
     */
    void logRequest() {
	logger.debug("deleteUser Request");
	/* Process comnProcessMessageContext fields */
	if (m_messageID != null) {
	    logger.debug(" Message ID: " + m_messageID);
	} else {
	    logger.debug(" Message ID is [NULL]");
	}

	/* Logging Request */
	if (m_request.getUser() != null) {
	    logger.debug(" User: " + m_request.getUser());
	} else {
	    logger.debug(" User is [NULL]");
	}
    }

    public DeleteUserResponse process() {
	logger.info("deleteUser request was received from " + m_clientIP);
	logRequest();

	// The client check runs before the user manager is contacted, so a rejected client causes no
	// lookup or deletion.
	if (!checkClient()) {
	    return m_wsResponse.error();
	}

	DeleteUserResponse response = new DeleteUserResponse();
	if (m_messageContext != null) {
	    response.setContext(m_messageContext);
	}

	// The facade is fetched from the Connector singleton on every call, keyed by Caller.
	com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade um = 
	    com.calretro.pacs.connector.Connector.getInstance().get(com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade.Caller);
	try {
	    // The id is resolved to a user first and then deleted. Both calls share one catch, so an
	    // unknown user, missing rights and session failures all return ERROR with the exception's
	    // message. Other exception types are not caught here.
	    um.deleteUser(m_session.getEnvelope(), um.getUserByUserId(m_session.getEnvelope(), m_request.getUser()));
	} catch (InsufficientRightsException | SessionException | NotFoundException e) {
	  logger.info("DeleteUser: " + e.getMessage());
	  return errorResponse(e.getMessage());
	}

	// Reached only when both the lookup and the delete returned without throwing.
	response.setResult("OK");
	logger.info("Deleted user [" + m_request.getUser() + "] succesfully");
    	return response;
    }

    @Override
    protected boolean isPermitted () {
      return m_session.getRights().hasRight(PacsRight.Admin);
    }
}
