/*
 * Handles a create-user web service request. process checks the user and password, and can start
 * from a copy of a template user's record. It then applies group, forced-right and location
 * changes, each in either incremental mode (Add/Remove against the current record) or replace
 * mode. Next it sets requested fields from a fixed list of column IDs and adds the user through
 * the UserManagerFacade taken from the Connector. Password options are applied only after the user
 * exists. A failure returns an ERROR reply built from m_errorMessages, while unsupported input
 * only adds warnings to the OK reply.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.CreateUserRequest;
import com.calretro.iface.types.CreateUserResponse;
import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.UserGroupListType;
import com.calretro.iface.types.UserLocationListType;
import com.calretro.iface.types.UserRightListType;
import com.calretro.pacs.common.colidmapper.UserInfoObjectConverter;
import com.calretro.pacs.common.descriptors.usermanager.AccessList;
import com.calretro.pacs.common.descriptors.usermanager.Group;
import com.calretro.pacs.common.descriptors.usermanager.Location;
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;
import com.calretro.pacs.common.descriptors.usermanager.UserInfo;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.usermanager.client.exception.InsufficientRightsException;
import com.calretro.pacs.services.usermanager.client.exception.SessionException;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;

import imagemed.util.PasswordManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each instance serves one request: the request is held in m_request, and process reads and fills
 * the inherited session, context and message lists.
 */
public class CreateUser extends WSOperation {
    private static final Logger logger = LogManager.getLogger("com.calretro.epws.createuser");

    CreateUserRequest
	m_request;

    public CreateUser(WebServiceContext wsContext, CreateUserRequest request) {
	// !!@ fill in Params for WTRequired and checking
	super(wsContext, request.getContext());
	m_request = request;
    }

    /**
     * Adds no message of its own, so the reply carries only what is already queued in
     * m_errorMessages; each queued message is also logged at error level.
     */
    CreateUserResponse errorResponse() {
	CreateUserResponse response = new CreateUserResponse();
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

    /**
     * Appends to the shared list before building the reply, so any message queued earlier appears
     * ahead of this one.
     */
    CreateUserResponse errorResponse(String errorMessage) {
	m_errorMessages.getErrorMessage().add(errorMessage);
	return errorResponse();
    }
    
    /**
     * Logs at debug level only; the password is never written here.
     */
    void logRequest() {
	logger.debug("CreateUser Request");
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

    /**
     * Returns at the first failure. The user is created only at the addUser call near the end, so
     * any earlier return leaves no user behind. Password options run after that call, and their
     * warnings never turn the reply into an ERROR.
     */
    public CreateUserResponse process() {
	logger.info("CreateUser request was received from " + m_clientIP);
	logRequest();

	// No message is added here, so the ERROR reply holds whatever m_errorMessages already
	// contains.
	if (!checkClient()) {
	    return errorResponse();
	}

	// REQUIRED field checks
	if (m_request.getUser() == null) {
	    return errorResponse("User is required");
	}

	// As with the user, only null is rejected; an empty user or password string goes on to
	// addUser.
	if (m_request.getPassword() == null) {
	    return errorResponse("Password is required");
	}

	// The reply is built before the real work so the context is already on it; result and warnings
	// are filled in only on success.
	CreateUserResponse
	    response = new CreateUserResponse();
	
	if (m_messageContext != null) {
	    response.setContext(m_messageContext);
	}

        // The facade is looked up from the Connector singleton for each request; getLocationByLOUI
        // does its own lookup the same way.
        com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade userManager = 
            (com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade)Connector.getInstance().get(UserManagerFacade.Caller);

	// Starts as an empty record, and is replaced wholesale when a template user is given.
	UserInfo newUserInfo = new UserInfo();

	// Template User
	if (m_request.getTemplateUser() != null) {
	    logger.debug("Using template user: " + m_request.getTemplateUser());
	    /* !!@ TEMPLATE USER HANDLING
	       # templateUser: Copy user information from one user account onto another.
	       # Information copied: user groups, managed groups, rights, plugins and practices.
	       # Information NOT copied: full name, address, phone and email.
	       # Individual fields of the destination record (any user parameter) take precedence
	       # over the corresponding template fields.
	    */
	    String templateUserID = m_request.getTemplateUser();
	    try {
		// The template ID is first resolved to a user, then that user's full info is fetched; any
		// exception, including an unknown ID, ends the request with its message.
		newUserInfo = userManager.getUserInfo(m_session.getEnvelope(), userManager.getUserByUserId(m_session.getEnvelope(), templateUserID));
	    } catch (Exception e) {
		return errorResponse("Could not get userID " + templateUserID + " as template: " + e.getMessage());
	    }

	    // !!@ Copy All except User, Pwd, FullName, Address, Phone and Email -
	    newUserInfo.setFullName("");
	    newUserInfo.setAddress("");
	    newUserInfo.setEmail1("");
	    newUserInfo.setEmail2("");
	    newUserInfo.setEmail3("");
	    newUserInfo.setPhone1("");
	    newUserInfo.setPhone2("");

	    logger.info("Using templateUser " + templateUserID);
	}
	
	// Set after the template copy so the template's own user ID is overwritten.
	newUserInfo.setUserId(m_request.getUser());

	//update groups
	if (m_request.getGroups() != null) {
		// Incremental mode edits the groups already in newUserInfo, and replace mode starts from
		// an empty set. If the request carries neither mode, this empty set is kept. The
		// primary-group check below then fails unless a primary group is already set.
		Set<Group> groups = new HashSet<Group>();  

		if (m_request.getGroups().getIncremental() != null) {
		    groups = newUserInfo.getGroups();
		    for (UserGroupListType.Incremental.Item group : m_request.getGroups().getIncremental().getItem()) {

			// Operation names are compared case-sensitively; anything other than exactly "Add" or
			// "Remove" fails the whole request.
			if ("Add".equals(group.getOperation())) {
			    // !!@ Validate
			    try {
				groups.add(userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
				// A null isSetPrimary counts as false. The group is fetched a second time to set
				// it as primary, and if several items are flagged, the last one wins.
				if (group.isSetPrimary() != null && group.isSetPrimary() == true) {
					logger.info(group.getGroup() + "is primary Group");
					newUserInfo.setPrimaryGroup(userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));				}
			    } catch (com.calretro.pacs.services.usermanager.client.exception.NotFoundException enf) {
				return errorResponse("Invalid Group parameter [" + group.getGroup() + "]: " + enf.getMessage());
			    } catch (SessionException e) {
				return errorResponse("Session error: " + e.getMessage());
			    } 

			    logger.info("User: " + m_request.getUser() + " Incremetal Group Add: " + group.getGroup());

			} else if ("Remove".equals(group.getOperation())) {
			    try {
				// Removal uses Set equality on Group. Removing a group the user lacks changes
				// nothing, but an unknown group ID still fails through NotFoundException.
				groups.remove(userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
			    } catch (com.calretro.pacs.services.usermanager.client.exception.NotFoundException enf) {
				return errorResponse("Invalid Group parameter [" + group.getGroup() + "]: " + enf.getMessage());
			    } catch (SessionException e) {
				return errorResponse("Session error: " + e.getMessage());
			    } 

			    logger.info("User: " + m_request.getUser() + " Incremetal Group Remove: " + group.getGroup());
			} else {
			    return errorResponse("Invalid Operation for Group [" + group.getGroup() + "]: " + group.getOperation());
			}
		    }
		} else if (m_request.getGroups().getReplace() != null) {
		    groups = new HashSet<Group>();
		    for (UserGroupListType.Replace.Item group : m_request.getGroups().getReplace().getItem()) {
			// !!@ Validate
			try {
				groups.add(userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
				if (group.isSetPrimary() != null && group.isSetPrimary() == true) {
					newUserInfo.setPrimaryGroup(userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));				}
		    } catch (com.calretro.pacs.services.usermanager.client.exception.NotFoundException enf) {
			return errorResponse("Invalid Group parameter [" + group.getGroup() + "]: " + enf.getMessage());
		    } catch (SessionException e) {
			return errorResponse("Session error: " + e.getMessage());
		    } 
                    }
		}
		// If no item was flagged primary and none came from the template, the first group the
		// set's iterator yields becomes primary. For a HashSet that order is not defined: Replace
		// items A and B with no primary flag may give either A or B.
		if (newUserInfo.getPrimaryGroup() == null) {
			if (groups.isEmpty())
				return errorResponse("At least one group is required");
			newUserInfo.setPrimaryGroup(groups.iterator().next());
		}
		newUserInfo.setGroups(groups);

	}
	
	//update forced rights
	if (m_request.getRights() != null) {
	    // Incremental mode changes the record's existing forced rights. Replace mode starts from
	    // this new AccessList, so only the listed rights end up allowed.
	    AccessList accessList = new AccessList();
	    if (m_request.getRights().getIncremental() != null) {
		accessList = newUserInfo.getForcedRights();
		for (UserRightListType.Incremental.Item right : m_request.getRights().getIncremental().getItem()) {
		    try {
		    if ("Add".equals(right.getOperation())) {
			// If valueOf throws IllegalArgumentException for a name it does not recognise, the
			// catch below turns it into an error reply.
			accessList.allow(PacsRight.valueOf(right.getRight()));
			logger.info("Incremental added Right: " + PacsRight.valueOf(right.getRight()).getId());
		    } else if ("Remove".equals(right.getOperation())) {
			accessList.restrict(PacsRight.valueOf(right.getRight()));
			logger.info("Incremental removed Right: " + PacsRight.valueOf(right.getRight()).getId());
		    } else {
			return errorResponse("Invalid Operation for Right [" + right.getRight() + "]: " + right.getOperation());
		    }
		    } catch (IllegalArgumentException e) {
			return errorResponse("Invalid Right parameter [" + right.getRight() + "]: " + e.getMessage());
		    }
		}
	    } else if (m_request.getRights().getReplace() != null) {
		for (UserRightListType.Replace.Item right : m_request.getRights().getReplace().getItem()) {
		    try {
			accessList.allow(PacsRight.valueOf(right.getRight()));
		    } catch (IllegalArgumentException e) {
			return errorResponse("Invalid Right parameter [" + right.getRight() + "]: " + e.getMessage());
		    }
			logger.info("Replace mode Right: " + right.getRight());
		}
	    }
	    newUserInfo.setForcedRights(accessList);
	}

	//update locations
	// !!@ Locations handling: Also Default Priority
	// !!@ Location/@default (boolean)
	if (m_request.getLocations() != null) {
	    // Locations are kept in a List. Adding one already present can therefore give a duplicate
	    // entry, and remove drops only the first matching one.
	    List<Location> locations = new ArrayList<Location>();  
	    if (m_request.getLocations().getIncremental() != null) {
		locations= newUserInfo.getLocations();
		for (UserLocationListType.Incremental.Item location : m_request.getLocations().getIncremental().getItem()) {
		    if ("Add".equals(location.getOperation())) {
			try {
			    // getLocationByLOUI throws WSException when nothing matches, and this catch-all
			    // turns that, like any other exception, into an error reply.
			    locations.add(getLocationByLOUI(location.getLocation()));
			} catch (Exception e) {
			    return errorResponse("Invalid Location parameter [" + location.getLocation() + "]: " + e.getMessage());
			}
			logger.info("Incremental added Location: " + location.getLocation());
		    } else if ("Remove".equals(location.getOperation())) {
			try {
			    locations.remove(getLocationByLOUI(location.getLocation()));
			} catch (Exception e) {
			    return errorResponse("Invalid Location parameter [" + location.getLocation() + "]: " + e.getMessage());
			}
			logger.info("Incremental removed Location: " + location.getLocation());
		    } else {
			return errorResponse("Invalid Operation for Location [" + location.getLocation() + "]: " + location.getOperation());
		    }
		} 
	    } else if (m_request.getLocations().getReplace() != null) {
			newUserInfo.setLocations(locations);
			for (UserLocationListType.Replace.Item location : m_request.getLocations().getReplace().getItem()) {
			try {
			    locations.add(getLocationByLOUI(location.getLocation()));
				if (location.isSetDefault() != null && location.isSetDefault() == true) { 
				}
			} catch (Exception e) {
			    return errorResponse("Invalid Location parameter [" + location.getLocation() + "]: " + e.getMessage());
			}
			logger.info("Replace mode Right: " + location.getLocation());
		    }
	    }
		newUserInfo.setLocations(locations);

	}

	
	if (m_request.getManagedGroups() != null) {
	    // Managed groups, practices and plugins only add a warning each; the user is still created
	    // and the reply is still OK.
	    addWarningMessage("Managed Groups to be Implemented");
	}

	if (m_request.getPractices() != null) {
	    addWarningMessage("Practices to be Implemented");
	}

	if (m_request.getPlugins() != null) {
	    addWarningMessage("Plugins to be Implemented");
	}

	//Update User information
	
	UserInfoObjectConverter uioc = new UserInfoObjectConverter();

	// Only these column IDs may be set through requested fields, and the match is case-sensitive.
	// An unknown ID such as "XXXX" adds the warning "Colid [XXXX] Invalid" and does not stop the
	// request.
	List<String> DBFIELDS = new ArrayList<String>(Arrays.asList("URES","ADDR","UTMZ","MAIL","EMA2","EMA3","UDEV","UGRP","USID","URLE","UNAM","UNOT","UPH1","UPH2","URAI","UACS","UACW"));

	if (m_request.getRequestedFields() != null) {
	    for (FieldIDValuePairType f : m_request.getRequestedFields().getField()) {
		if (DBFIELDS.contains(f.getColid())) { 
			// Requested fields are applied last before addUser, so a value here overrides whatever
			// the template or earlier steps put in the same property.
			uioc.getPropertyConverter(f.getColid()).setValue(newUserInfo, f.getValue()); 
		} else {
			addWarningMessage("Colid [" + f.getColid() + "] Invalid");
		}
	    }
	}
	
	//Add user
		try {
			// The password goes to addUser separately rather than through newUserInfo. Any
			// exception becomes an ERROR reply carrying its message.
			userManager.addUser(m_session.getEnvelope(), newUserInfo, m_request.getPassword());
		} catch (Exception e) {
	    	logger.error("CreateUser: " + e.getMessage());
	    	return errorResponse(e.getMessage());
		} 

	//respond with warnings
	// e. h. PasswordOptions
	if (m_request.getPasswordOptions() != null) {

	   // Absent options become null strings, and present ones are turned into text. For example,
	   // an expiration count of 90 gives "90", and a changeFirst of true gives "true".
	   String strExpire = m_request.getPasswordOptions().getExpirationMode();
 	   String strCount  = (m_request.getPasswordOptions().getExpirationCount()!=null ? String.valueOf(m_request.getPasswordOptions().getExpirationCount()):null); 
 	   String strChange = (m_request.getPasswordOptions().isChangeFirst()!=null ? Boolean.toString(m_request.getPasswordOptions().isChangeFirst()):null); 
	   String strMode   = m_request.getPasswordOptions().getRevalidate();

	   // Modify password properties 
	   logger.info("strExpire => '"+strExpire+"' "+
		       "strCount => '"+strCount+"' "+
		       "strChange => '"+strChange+"' "+
		       "strMode => '"+strMode+"' " +
		       "\n");

	   // Keyed by the new user's ID, which is why this runs only after addUser has succeeded. Any
	   // text that modifyFromAPI returns is passed back as a warning, not an error.
	   PasswordManager passwordManager = new PasswordManager(m_request.getUser());
	   String pwdWarnings = passwordManager.modifyFromAPI(strExpire,strCount,strChange,strMode);
	   if (pwdWarnings != null) 
		addWarningMessage("Password parameter warning: "+pwdWarnings);

	}


	// OK is sent with the warning list even when that list is empty.
	response.setResult("OK");
	response.setWarnings(m_warningMessages);
	
        return response;
    }

    /**
     * Grants this operation only to sessions whose rights include PacsRight.Admin.
     */
    @Override
    protected boolean isPermitted () {
      return m_session.getRights().hasRight(PacsRight.Admin);
    }

   /**
    * Scans every location in order and returns the first one that is not deleted and whose
    * getUserId equals regID. When none match it throws WSException. A null regID throws
    * NullPointerException as soon as a location is compared.
    */
   Location getLocationByLOUI (String regID) throws InsufficientRightsException, SessionException, WSException {
 	com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade userManager = 
            (com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade)Connector.getInstance().get(UserManagerFacade.Caller);
	for (Location location : userManager.getAllLocations(m_session.getEnvelope())) {
		if (regID.equals(location.getUserId()) && !location.isDeleted()) {
			logger.info("getLocationByLOUI: " + location.getName());
			return location;
		}
	}
	throw new WSException(regID + " is an invalid Location");
    } 

}
