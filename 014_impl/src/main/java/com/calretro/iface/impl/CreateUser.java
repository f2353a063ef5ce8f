/*
 * Creates a user account through the user manager in answer to a web-service request and returns
 * an "OK" or "ERROR" response. process() checks the client, requires a user ID and password, and
 * then builds a UserInfo, either empty or copied from a template user with its contact details
 * blanked. Groups, forced rights and locations are applied in incremental mode (Add/Remove against
 * the starting values) or replace mode, and then per-column field values are written through a
 * converter. Only after the user is added are password options applied. Errors and warnings build
 * up in lists inherited from WSOperation and go into the response.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.CreateUserRequest;
import com.calretro.iface.types.CreateUserResponse;
import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.UserGroupListType;
import com.calretro.iface.types.UserLocationListType;
import com.calretro.iface.types.UserRightListType;
import com.calretro.pacs.common.colidmapper.UserInfoObjectConverter;
import com.calretro.pacs.common.descriptors.stuff.UserEditData;
import com.calretro.pacs.common.descriptors.usermanager.AccessList;
import com.calretro.pacs.common.descriptors.usermanager.Group;
import com.calretro.pacs.common.descriptors.usermanager.Location;
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;
import com.calretro.pacs.common.descriptors.usermanager.UserInfo;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.settings.service.toolbox.SettingsToolbox;
import com.calretro.pacs.services.usermanager.client.exception.InsufficientRightsException;
import com.calretro.pacs.services.usermanager.client.exception.NotFoundException;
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
 * Each instance holds a single request, which the constructor stores and process() reads
 * throughout.
 */
public class CreateUser extends WSOperation {

	//
	// Logger Instantiation
	// --------------------
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.createuser");
	/**
	 * Request whose fields drive every step of process().
	 */
	CreateUserRequest m_request;


	public CreateUser(WebServiceContext wsContext, CreateUserRequest request) {     
        // The request's own context goes to the base operation before the request is kept.
        super(wsContext, request.getContext());
        m_request = request;

    }
    
    
    /**
     * Format an error response.
     * 
     * @return the error response definition.
     */
    CreateUserResponse errorResponse() {

        // Each failure path below returns a new response from here, never the one process() builds
        // for success.
        CreateUserResponse response = new CreateUserResponse();

        // The message context is echoed back only when there is one; otherwise the response
        // context stays unset.
        if (m_messageContext != null) {
            response.setContext(m_messageContext);
        }
        
        response.setResult("ERROR");
        // The response carries the whole accumulated error list, not only the latest message, and
        // every entry is logged below.
        response.setErrors(m_errorMessages);

        for (String errorMsg : m_errorMessages.getErrorMessage()) {
            logger.error("Error Response: " + errorMsg);
        }

        return response;

    }


    
    /**
     * Format an error response containing a single error message.
     * 
     * @param errorMessage  the error message to place in the response.
     * @return the error response definition.
     */
    CreateUserResponse errorResponse(String errorMessage) {
        
        // Appends to the shared list, so messages added earlier in the same request are reported
        // with this one.
        m_errorMessages.getErrorMessage().add(errorMessage);
        return errorResponse();
        
    }


    
    /**
     * Log the CreateUser Request received from the client.
     */
    void logRequest() {
        
        logger.debug("CreateUser Request");
        
        // Trace the context
        //
        if (m_messageID != null) {
            // Logged at debug level only, so this trace does not appear at info level.
            logger.debug(" Message ID: " + m_messageID);
        }
        else {
            logger.debug(" Message ID is [NULL]");
        }

        if (m_request.getUser() != null) {
            logger.debug(" User: "  + m_request.getUser());
        }
        else {
            logger.debug(" User is [NULL]");
        }
    }
    
    
    
    /**
     * Checks run in a fixed order: client permission, then user ID, then password. The first
     * failure returns at once, and nothing is sent to the user manager before addUser.
     */
    public CreateUserResponse process(){       
    	logger.info("CreateUser request was received from " + m_clientIP);  
    	logRequest();
    	
        //
    	// Check whether this client is to be permitted service!
        // Build Error Response.
        //
        if (! checkClient()) {
            // The no-argument form reports whatever messages are already in the error list when
            // the client check fails.
            return errorResponse();
        }

        //
        // Verify incoming user
        //
        if (m_request.getUser() == null) {
            return errorResponse("User is required");
        }
        
        //
        // Verify incoming password
        //
        if (m_request.getPassword() == null) {
            // Only null is rejected here; an empty password string passes this check.
            return errorResponse("Password is required");
        }
        
        //
        // Create Response Structure
        //
        CreateUserResponse response = new CreateUserResponse();

        // Same context handling as errorResponse, for the success response created just above.
        if (m_messageContext != null) {
            response.setContext(m_messageContext);
        }
        
        //
        // Get a reference to the User Manager
        //
        UserManagerFacade userManager = 
                (UserManagerFacade)(Connector.getInstance().get(
                UserManagerFacade.Caller));
        
        //
        // Create new user info object
        //
        UserInfo newUserInfo = new UserInfo();
        
        
        //
        // Check if we are using a template user to start with
        //
        if (m_request.getTemplateUser() != null) {
        	
        	// With a template, the new user starts as a copy of that user's info, so incremental
        	// group, right and location edits below start from the template's values.
        	logger.debug("Using template user: " + m_request.getTemplateUser());
            //
            // Check if the template user exists, if not return an error
            //
            String templateUserID = m_request.getTemplateUser();
            // Any exception from either lookup, including an unknown template ID, becomes an error
            // response; nothing has been created yet, so returning leaves no partial state.
            try {
                newUserInfo = userManager.getUserInfo(m_session.getEnvelope(), 
                                        userManager.getUserByUserId(m_session.getEnvelope(), 
                                        templateUserID));                
            } catch (Exception e) {
                return errorResponse("Could not get userID " + templateUserID + " as template: " + e.getMessage());
            }
            
            //
            // clear properties that should not be inherited from the template user
            //
            newUserInfo.setFullName("");
            // Contact details are blanked, but groups, primary group, forced rights and locations
            // carry over from the template.
            newUserInfo.setAddress("");
            newUserInfo.setEmail1("");
            newUserInfo.setEmail2("");
            newUserInfo.setEmail3("");
            newUserInfo.setPhone1("");
            newUserInfo.setPhone2("");
            
            // Logged at info level as well as the debug trace above, so template use shows in
            // normal logs.
            logger.info("Using templateUser " + templateUserID);
        }
        
        //
        // set userId field
        //
        newUserInfo.setUserId(m_request.getUser());       
        
        //
        // Handle Incoming Groups
        //

        if (m_request.getGroups() != null) {

            // Starts empty, so a groups element with neither incremental nor replace content ends
            // in the "At least one group is required" error below.
            Set<Group> groups = new HashSet<Group>();

        	if (m_request.getGroups().getIncremental() != null) {
        		
        		// Incremental mode edits the set returned by getGroups, so it starts from the
        		// template's groups, or from whatever a new UserInfo holds.
        		groups = newUserInfo.getGroups();
        		for (UserGroupListType.Incremental.Item group : m_request.getGroups().getIncremental().getItem()) {
            		if ("Add".equals(group.getOperation())) {
            			try {
	            			// Groups are looked up by ID; a NotFoundException or SessionException
	            			// stops the whole request at the first bad item.
	            			groups.add(userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
	            			// check if this group is primary
	            			if (group.isSetPrimary() != null) {
                                // isSetPrimary yields a Boolean, so the null check comes first;
                                // unboxing a null would throw.
                                if (group.isSetPrimary()) {
                                    logger.info(group.getGroup() + "is primary Group");
                                    // If several items are flagged primary, the last one processed
                                    // becomes the primary group.
                                    newUserInfo.setPrimaryGroup(userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
                                }
	                		}
        				} catch (NotFoundException e) {
        					return errorResponse("Invalid Group parameter [" + group.getGroup() + "]: " + e.getMessage());
        				} catch (SessionException e) {
        					return errorResponse("Session error: " + e.getMessage());
        				}
            			logger.info("User: " + m_request.getUser() + " Incremetal Group Add: " + group.getGroup());
            		} else if ("Remove".equals(group.getOperation())) {
            			try {
            				// Removal goes through the set's equals/hashCode, so it only removes a
            				// group equal to the looked-up one; removing a group not present
            				// leaves the set unchanged.
            				groups.remove(userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
        				} catch (NotFoundException e) {
        					return errorResponse("Invalid Group parameter [" + group.getGroup() + "]: " + e.getMessage());
        				} catch (SessionException e) {
        					return errorResponse("Session error: " + e.getMessage());
        				}
            			logger.info("User: " + m_request.getUser() + " Incremetal Group Remove: " + group.getGroup());
            		} else {
            			// Operations are matched case-sensitively against "Add" and "Remove";
            			// anything else, including null, aborts the request.
            			return errorResponse("Invalid Operation for Group [" + group.getGroup() + "]: " + group.getOperation());
            		}
            	}
        		
        	} else if (m_request.getGroups().getReplace() != null) {
        		
        		// Replace mode discards the template's groups and keeps only those listed.
        		groups = new HashSet<Group>();
        		for (UserGroupListType.Replace.Item group : m_request.getGroups().getReplace().getItem()) {
        			try {
        				groups.add(userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
        				// check if this group is primary
            			if (group.isSetPrimary() != null) {
                            if (group.isSetPrimary()) {
                            	newUserInfo.setPrimaryGroup(userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
                            }
                		}
        			} catch (NotFoundException e) {
						return errorResponse("Invalid Group parameter [" + group.getGroup() + "]: " + e.getMessage());
					} catch (SessionException e) {
						return errorResponse("Session error: " + e.getMessage());
					}
        		}
        	}
        	if (newUserInfo.getPrimaryGroup() == null || !groups.contains(newUserInfo.getPrimaryGroup())) {
        		// An empty set, for example after incrementally removing a template's only group,
        		// is rejected, because no group could be made primary.
        		if (groups.isEmpty()) {
        			return errorResponse("At least one group is required");
        		}
        		// No primary group was flagged, or the template's one is no longer in the set, so one
        		// member of the set becomes primary. HashSet order is unspecified, so which group is
        		// picked is not predictable.
        		newUserInfo.setPrimaryGroup(groups.iterator().next());
        	}
        		
        	// now set the group to my updated list
        	newUserInfo.setGroups(groups);
        }
        
        //
        // Add Rights
        // 
        
        if (m_request.getRights() != null) {
        	// Replace mode fills this fresh list with allowances only; if neither mode is present,
        	// this empty list is what gets forced.
        	AccessList accessList = new AccessList();
        	if (m_request.getRights().getIncremental()  != null) {
        		// Incremental mode starts from the template's forced rights, so template rights
        		// persist unless removed.
        		accessList = newUserInfo.getForcedRights();
        		for (UserRightListType.Incremental.Item right : m_request.getRights().getIncremental().getItem()) {
            		if ("Add".equals(right.getOperation())) {
            			// Right names are resolved through PacsRight.valueOf directly, with no
            			// lookup against the user manager as groups have.
            			accessList.allow(PacsRight.valueOf(right.getRight()));
            			logger.info("Incremental added Right: " + PacsRight.valueOf(right.getRight()).getId());
            		} else if ("Remove".equals(right.getOperation())) {
            			// Remove calls restrict on the list instead of just leaving the right out.
            			accessList.restrict(PacsRight.valueOf(right.getRight()));
            			logger.info("Incremental removed Right: " + PacsRight.valueOf(right.getRight()).getId());
            		} else {
            			// As with groups, an unrecognised operation aborts the request at the
            			// first bad item.
            			return errorResponse("Invalid Operation for Right [" + right.getRight() + "]: " + right.getOperation());
            		}
            	}
        	} else if (m_request.getRights().getReplace() != null) {
        		// Replace mode can only grant rights; restrictions cannot be expressed here.
        		for (UserRightListType.Replace.Item right : m_request.getRights().getReplace().getItem()) {
        			accessList.allow(PacsRight.valueOf(right.getRight()));
        			logger.info("Replace mode Right: " + right.getRight());
        		}
        	}
        	// force rights
        	newUserInfo.setForcedRights(accessList);   
        }
        
        //
        // Add Locations
        // 
        if (m_request.getLocations() != null) {
        	// Each location is resolved by getLocationByLOUI, which reads the full location list
        	// per item, so cost grows with request items times total locations.
        	List<Location> locations = new ArrayList<Location>();
        	if (m_request.getLocations().getIncremental() != null) {
        		
        		// Incremental mode edits the list returned by getLocations, starting from the
        		// template's locations.
        		locations = newUserInfo.getLocations();
        		for (UserLocationListType.Incremental.Item location : m_request.getLocations().getIncremental().getItem()) {
            		if ("Add".equals(location.getOperation())) {
            			try {
            				locations.add(getLocationByLOUI(location.getLocation()));
        				} catch (Exception e) {
        					// Every failure from the lookup, including the WSException for an
        					// unknown or deleted location, is reported as an invalid location
        					// parameter.
        					return errorResponse("Invalid Location parameter [" + location.getLocation() + "]: " + e.getMessage());
        				}
            			logger.info("Incremental added Location: " + location.getLocation());
            		} else if ("Remove".equals(location.getOperation())) {
            			try {
            				// List.remove(Object) drops only the first equal element.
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
        				// the default location flag is not applied
            			if (location.isSetDefault() != null) {
                            if (location.isSetDefault()) {
                            }
                		}
        			} catch (Exception e) {
						return errorResponse("Invalid Location parameter [" + location.getLocation() + "]: " + e.getMessage());
					} 
        			logger.info("Replace mode Right: " + location.getLocation());
        		}
        	}
        	// Stores the resulting list on the user for both modes; in incremental mode this is
        	// the same list that getLocations returned.
        	newUserInfo.setLocations(locations);
        }
        
        //
        // Add Managed Groups - Unimplemented Module at the Moment
        //
        
        if (m_request.getManagedGroups() != null) {

            // TODO: To be implemented.
            //
            addWarningMessage("Managed Groups to be Implemented");
        }
        
        //
        // Add Practices - Unimplemented Module at the Moment
        //
        if (m_request.getPractices() != null) {

            // TODO: To be implemented.
            //
            addWarningMessage("Practices to be Implemented");
        }
        
        //
        // Add Plugins - Unimplemented Module at the Moment
        //
        if (m_request.getPlugins() != null) {

            // TODO: To be implemented.
            //
            addWarningMessage("Plugins to be Implemented");
        }
        
        // 
        // Get UserInfoObjectConverter() object 
        //
        UserInfoObjectConverter uioc = new UserInfoObjectConverter();

        // 
        // Supported List of FIELDBD
        // 
        List<String> DBFIELDS = new ArrayList<String>(Arrays.asList("URES",
                "ADDR", "UTMZ", "MAIL", "EMA2", "EMA3", "UDEV", "UGRP", "USID", "URLE", "UNAM","UNOT","UPH1","UPH2","URAI", "UACS","UACW"));
                    
        //
        // Apply RequestedFields parameters associated with  the new user informaiton object
        //
        if (m_request.getRequestedFields() != null) {
            // Process the ones that were asked to modify by mapping directly
            // to the corresponding UserInfo object
            //
            for (FieldIDValuePairType f : m_request.getRequestedFields().getField()) {
                //
                // Validate interface parameters
                //
                if (!DBFIELDS.contains(f.getColid())) {
                    // An unsupported column ID only adds a warning; the user is still created, and
                    // the request can still end "OK".
                    addWarningMessage("Colid [" + f.getColid() 
                          + "] Invalid");
                } else {
                	// Field values are applied after groups, rights and locations, so if a column
                	// maps to a property set earlier, this string value replaces it.
                	uioc.getPropertyConverter(f.getColid()).setValue(newUserInfo, f.getValue());
                }
            }
        }

        //
        // Execute CreateUser Transaction
        //   
        try {

            // The account is built from the user info plus preferences created for the new user
            // ID, and the request's password is passed through to addUser.
            UserEditData newUserEditData = new UserEditData();

            newUserEditData.setUserInfo(newUserInfo);
            newUserEditData.setUserPreferences(SettingsToolbox.createUserEditPreferences(m_session, newUserInfo.getUserId()));
            // Any exception from preference creation or addUser is logged and returned as an
            // error, and password options are then never applied.
            userManager.addUser(m_session.getEnvelope(), newUserEditData, 
            		m_request.getPassword());
        } catch (Exception e) {
        	logger.error("CreateUser: " + e.getMessage());
        	return errorResponse(e.getMessage());
        }
        
        //
        // Update Password parameters if necessary
        //
        if (m_request.getPasswordOptions() != null) {
        	
            // Each option becomes a string, or null when absent; for example an expiration count
            // of 90 becomes "90" and a change-first flag of true becomes "true".
            String strExpire = (m_request.getPasswordOptions().getExpirationMode()!= null ? m_request.getPasswordOptions().getExpirationMode() : null);
            String strCount = (m_request.getPasswordOptions().getExpirationCount()!= null ? String.valueOf(m_request.getPasswordOptions().getExpirationCount())  : null);
            String strChange = (m_request.getPasswordOptions().isChangeFirst()!= null ? Boolean.toString(m_request.getPasswordOptions().isChangeFirst()) : null);
            String strMode = (m_request.getPasswordOptions().getRevalidate()!= null ? m_request.getPasswordOptions().getRevalidate() : null);
            
            logger.info(
            		"strExpire => '" + strExpire + "' " +
            		"strCount => '" + strCount + "' " +
            		"strChange => '" + strChange + "' " +
            		"strMode => '" + strMode + "' \n");

           
            // Password options are applied only after addUser has succeeded, keyed by the new user
            // ID.
            PasswordManager passwordManager = new PasswordManager(m_request.getUser());
            String pwdWarnings = passwordManager.modifyFromAPI(
            		strExpire,strCount,strChange,strMode);
            // A non-null warning text from the password manager becomes a response warning; the
            // result is still "OK".
            if (pwdWarnings != null)
                addWarningMessage("Password parameter warning: " + pwdWarnings);
        }
        
        //
        // Build Success Response
        //
        response.setResult("OK");
        // Warnings gathered above, such as unsupported column IDs or password option warnings, are
        // returned with the success result.
        response.setWarnings(m_warningMessages);
        return response;
    }

	@Override
	protected boolean isPermitted() {
		// Overrides the base permission check so that only sessions holding the Admin right pass.
		return m_session.getRights().hasRight(PacsRight.Admin);
	}
	
	/**
	 * Searches every location from the user manager in order and returns the first one whose
	 * getUserId equals regID and which is not deleted.
	 */
	Location getLocationByLOUI(String regID) throws InsufficientRightsException, SessionException, WSException {

        UserManagerFacade userManager = 
                (UserManagerFacade)(Connector.getInstance().get(
                UserManagerFacade.Caller));
		// The location list is fetched again on each call; nothing is cached between items of one
		// request.
		for ( Location location : userManager.getAllLocations( m_session.getEnvelope() ) ) {
			if ( regID.equals( location.getUserId() ) && !location.isDeleted() ) {
				logger.info("getLocationByLOUI: " + location.getName());
				return location;
			}
		}
	
		// Reached when no live location matches, including when the only match is deleted; callers
		// in process() turn this into an error response.
		throw new WSException(regID + " is an invalid Location");
	}


}
