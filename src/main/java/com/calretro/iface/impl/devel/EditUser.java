/*
 * Handles a web-service request that edits an existing user. process loads the user's edit data
 * through UserManagerFacade and applies group, right and location changes to the UserInfo inside
 * that data, each list in incremental or replace mode. It then copies allowed column values onto
 * that UserInfo, optionally changes the password and saves the edit data with editUser. Most
 * invalid input ends processing with an error response before editUser is called, while
 * unsupported sections and unknown column ids only add warnings. Password options go to
 * PasswordManager only after a successful save.
 */
package com.calretro.iface.impl.devel;

import com.calretro.iface.impl.WSResponse;
import com.calretro.iface.types.EditUserRequest;
import com.calretro.iface.types.EditUserResponse;
import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.UserGroupListType;
import com.calretro.iface.types.UserLocationListType;
import com.calretro.iface.types.UserRightListType;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.descriptors.usermanager.UserInfo;
import com.calretro.pacs.modules.gwt.descriptors.widgetdata.user.UserEditData;
import com.calretro.pacs.modules.gwt.exception.EPException;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.NotFoundException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.AccessList;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.modules.gwt.session.user.Group;
import com.calretro.pacs.modules.gwt.session.user.Location;
import com.calretro.pacs.services.usermanager.client.colidmapper.UserInfoObjectConverter;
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
 * m_session, m_wsResponse, m_clientIP and m_messageID are not declared here, so they come from
 * DevelOperation; process reads the session envelope and builds every response through
 * m_wsResponse.
 */
public class EditUser extends DevelOperation<EditUserResponse> {

	private static final Logger logger = LogManager.getLogger("com.calretro.epws.edituser");
	/**
	 * Set once by the constructor and read throughout process.
	 */
	EditUserRequest m_request;

	public EditUser(WebServiceContext wsContext, EditUserRequest request) {
		// The request's own context goes to the base class, and the response class fixes the type
		// that ok() builds, which process casts back at the end.
		super(wsContext, request.getContext(), EditUserResponse.class);
		m_request = request;
	}

	/**
	 * Logs only the message ID and user name at debug level; the password and lists are never
	 * written by this method.
	 */
	void logRequest() {
		logger.debug("EditUser Request");
		if (m_messageID != null) {
			logger.debug(" Message ID: " + m_messageID);
		} else {
			logger.debug(" Message ID is [NULL]");
		}
		if (m_request.getUser() != null) {
			logger.debug(" User: " + m_request.getUser());
		} else {
			logger.debug(" User is [NULL]");
		}
	}

	public EditUserResponse process() {
		logger.info("EditUser request was received from " + m_clientIP);
		logRequest();

		// A rejected client gets the base response's error with no message added here.
		if (!checkClient()) {
			return m_wsResponse.error();
		}
		
		// The user name is the key for both the edit-data lookup and the password change, so
		// nothing can proceed without it.
		if (m_request.getUser() == null) {
			return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "User is required", logger);
		}
		
		UserManagerFacade userManager = Connector.getInstance().get(UserManagerFacade.Caller);
		UserEditData userEditData = null;
		UserInfo editUserInfo = null;
		try {
			// These lookup failures return error() without an ErrorType, unlike the PERMANENT
			// errors for bad list items below.
			userEditData = userManager.getUserEditData(m_session.getEnvelope(), m_request.getUser());
			editUserInfo = userEditData.getUserInfo();
		} catch (NotFoundException | SessionException | InsufficientRightsException e) {
			return m_wsResponse.error("User Error: " + ((EPException)e).getMessage(), logger);
		}
		
		// Incremental wins if both modes are present. If neither is present, groups stays an empty
		// new set and the check below rejects the request with "At least one group is required".
		if (m_request.getGroups() != null) {
			Set<Group> groups = new HashSet();
	 		if (m_request.getGroups().getIncremental() != null) {
				// Adds and removes work on the set returned by getGroups, then setGroups stores
				// that same set.
				groups = editUserInfo.getGroups();
				for(UserGroupListType.Incremental.Item group : m_request.getGroups().getIncremental().getItem()) {
					if ("Add".equals(group.getOperation())) {
						try {
							groups.add(userManager.getGroupByGroupId(m_session.getEnvelope(),group.getGroup()));
							// Each primary flag calls getGroupByGroupId a second time, and when
							// several items are flagged the last one becomes primary.
							if(group.isSetPrimary()!=null && group.isSetPrimary()==true) {
								logger.info(group.getGroup()+"is primary Group");
								editUserInfo.setPrimaryGroup(userManager.getGroupByGroupId(m_session.getEnvelope(),group.getGroup()));
							}
						} catch (NotFoundException e) {
							return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
								"Invalid Group parameter [" + group.getGroup() + "]: " + e.getMessage(), logger);
						} catch (SessionException e) {
							return m_wsResponse.error("Session error: " + e.getMessage(), logger);
						}
						logger.info("User: " + m_request.getUser() + " Incremetal Group Add: " + group.getGroup());

					} else if ("Remove".equals(group.getOperation())) {
						try {
							// Removing a group the user lacks leaves the set unchanged; removing
							// the current primary group makes the check below pick a new primary.
							groups.remove(userManager.getGroupByGroupId(m_session.getEnvelope(),group.getGroup()));
						} catch (NotFoundException e) {
							return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
								"Invalid Group parameter [" + group.getGroup() + "]: " + e.getMessage(), logger);
						} catch (SessionException e) {
							return m_wsResponse.error("Session error: " + e.getMessage(), logger);
						}
						logger.info("User: " + m_request.getUser() + " Incremetal Group Remove: " + group.getGroup());

					} else {
						return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
							"Invalid Operation for Group [" + group.getGroup() + "]: " + group.getOperation(), logger);
					}
				}
	 		}
	 		else if (m_request.getGroups().getReplace() != null) {
 				// Replace discards the user's current groups, so only the listed ones remain.
 				groups = new HashSet();
				for(UserGroupListType.Replace.Item group : m_request.getGroups().getReplace().getItem()) {
					try {
						groups.add(userManager.getGroupByGroupId(m_session.getEnvelope(),group.getGroup()));
						if(group.isSetPrimary()!=null && group.isSetPrimary()) {
							editUserInfo.setPrimaryGroup(userManager.getGroupByGroupId(m_session.getEnvelope(),group.getGroup()));
						}
					} catch (NotFoundException e) {
						return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
							"Invalid Group parameter [" + group.getGroup() + "]: " + e.getMessage(), logger);
					} catch (SessionException e) {
						return m_wsResponse.error("Session error: " + e.getMessage(), logger);
					}
				}
	 		}
			// For example, a Replace list of groups A and B with no primary flag, for a user whose
			// primary was C, fails contains and makes one of A or B primary.
			if(editUserInfo.getPrimaryGroup() == null || !groups.contains(editUserInfo.getPrimaryGroup())) {
				// groups is never null here, but it can be empty: a Replace list with no items, or
				// Incremental removes that empty the user's current groups, is answered with a
				// PERMANENT error before next() is reached.
				if (groups.isEmpty()) {
					return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "At least one group is required", logger);
				}
				// The new primary is the first element in HashSet iteration order, not the first
				// group in the request.
				editUserInfo.setPrimaryGroup(groups.iterator().next());
			}
 			editUserInfo.setGroups(groups);
		}
		// If the rights element has neither mode, the empty AccessList still replaces the user's
		// forced rights.
		if (m_request.getRights() != null) {
			AccessList accessList = new AccessList();
			if (m_request.getRights().getIncremental() != null) {
				accessList = editUserInfo.getForcedRights();
				for(UserRightListType.Incremental.Item right : m_request.getRights().getIncremental().getItem()) {
					try {
						// valueOf needs the exact enum constant name, so a name in the wrong case
						// is rejected here with a PERMANENT error.
						PacsRight.valueOf(right.getRight());
					} catch (IllegalArgumentException e) {
						return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
							"Invalid Right parameter [" + right.getRight() + "]: " + e.getMessage(), logger);
					}
					if ("Add".equals(right.getOperation())) {
						// A name that is not an enum constant has already been answered above with
						// a PERMANENT error, so PacsRight.valueOf here does not throw.
						accessList.allow(PacsRight.valueOf(right.getRight()));
						logger.info("Incremental added Right: " + PacsRight.valueOf(right.getRight()).getId());
					} else if ("Remove".equals(right.getOperation())) {
						accessList.restrict(PacsRight.valueOf(right.getRight()));
						logger.info("Incremental removed Right: " + PacsRight.valueOf(right.getRight()).getId());
					} else {
						return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
							"Invalid Operation for Right [" + right.getRight() + "]: " + right.getOperation(), logger);
					}
				}
			} else if (m_request.getRights().getReplace() != null) {
				for(UserRightListType.Replace.Item right : m_request.getRights().getReplace().getItem()) {
					try {
						// Replace mode can only allow rights; every right not listed is dropped
						// because the list starts empty.
						accessList.allow(PacsRight.valueOf(right.getRight()));
					} catch (IllegalArgumentException e) {
						return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
							"Invalid Right parameter [" + right.getRight() + "]: " + e.getMessage(), logger);
					}
					logger.info("Replace mode Right: " + right.getRight());
				}
			}
			editUserInfo.setForcedRights(accessList);
		}
		// Unlike groups, locations have no at-least-one rule, so a Replace list with no items
		// clears all of the user's locations.
		if (m_request.getLocations() != null) {
			List<Location> locations = new ArrayList();
	 		if (m_request.getLocations().getIncremental() != null) {
				locations = editUserInfo.getLocations();
				for(UserLocationListType.Incremental.Item location : m_request.getLocations().getIncremental().getItem()) {
					if ("Add".equals(location.getOperation())) {
						try {
							// A List allows duplicates, so adding a location the user already has
							// stores it twice.
							locations.add(getLocationByLOUI(location.getLocation()));
						} catch (Exception e) {
							return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
								"Invalid Location parameter [" + location.getLocation() + "]: " + e.getMessage(), logger);
						}
						logger.info("Incremental added Location: " + location.getLocation());
					} else if ("Remove".equals(location.getOperation())) {
						try {
							// List.remove drops only the first matching entry and returns quietly
							// when the location is absent.
							locations.remove(getLocationByLOUI(location.getLocation()));
						} catch (Exception e) {
							return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
							"Invalid Location parameter [" + location.getLocation() + "]: " + e.getMessage(), logger);
						}
						logger.info("Incremental removed Location: " + location.getLocation());
					} else {
						return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
							"Invalid Operation for Location [" + location.getLocation() + "]: " + location.getOperation(), logger);
					}
				}
	 		}
	 		else if (m_request.getLocations().getReplace() != null) {
	 			// The same list object is stored before it is filled and stored again after the
	 			// loop.
	 			editUserInfo.setLocations(locations);
				for(UserLocationListType.Replace.Item location : m_request.getLocations().getReplace().getItem()) {
					try {
						locations.add(getLocationByLOUI(location.getLocation()));
						if(location.isSetDefault() != null && location.isSetDefault()==true) {
						}
					} catch (Exception e) {
						return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
							"Invalid Location parameter [" + location.getLocation() + "]: " + e.getMessage(), logger);
					}
					logger.info("Replace mode Right: " + location.getLocation());
				}
	 		}
			editUserInfo.setLocations(locations);
		}
		// Managed groups, practices and plugins are accepted but only produce warnings, and the
		// request can still succeed.
		if (m_request.getManagedGroups() != null) {
			m_wsResponse.addWarning("Managed Groups to be Implemented");
		}
		
		if (m_request.getPractices() != null) {
			
			m_wsResponse.addWarning("Practices to be Implemented");
		}
		if (m_request.getPlugins() != null) {
			m_wsResponse.addWarning("Plugins to be Implemented");
		}
		
		UserInfoObjectConverter uioc = new UserInfoObjectConverter();
		// Only these column ids are written. Any other id adds a warning and the rest of the
		// fields are still applied.
		List<String> DBFIELDS = new ArrayList<>(Arrays.asList("URES","ADDR","UTMZ","MAIL","EMA2", "EMA3", "UDEV", "UGRP", "USID", "URLE", "UNAM", "UNOT", "UPH1", "UPH2", "URAI", "UACS", "UACW"));
		if (m_request.getRequestedFields() != null) {
			for(FieldIDValuePairType f : m_request.getRequestedFields().getField()) {
				if(DBFIELDS.contains(f.getColid())) {
					// setValue writes the request's value onto editUserInfo after the group, right
					// and location changes.
					uioc.getPropertyConverter(f.getColid()).setValue(editUserInfo,f.getValue());
				}
				else {
					m_wsResponse.addWarning("Colid ["+f.getColid()+"] Invalid");
				}
			}
		}
		// A null password leaves the password alone, while an empty string is rejected before
		// anything is saved.
		if(m_request.getPassword() != null) {
			if(m_request.getPassword().isEmpty()) {
				return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Password is empty", logger);
			}
			else {
				try {
					// The password is changed through its own call before editUser, so a later
					// save error does not undo it.
					userManager.changeUserPassword(m_session.getEnvelope(), m_request.getUser(), m_request.getPassword());
				} catch (InsufficientRightsException | NotFoundException | SessionException e) {
					return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, 
							"Password Error: " + ((EPException)e).getMessage(), logger);
				}
			}
			
		}
		
		try {
			// Any failure here returns an error without an ErrorType, carrying only the exception
			// message.
			userManager.editUser(m_session.getEnvelope(), userEditData);
		} catch (Exception e) {
			return m_wsResponse.error(e.getMessage(), logger);
		}
		
		if(m_request.getPasswordOptions() != null) {
			String strExpire = m_request.getPasswordOptions().getExpirationMode();
			// Absent count and change-first values stay null instead of becoming the text "null"
			// that String.valueOf would give a null object.
			String strCount = (m_request.getPasswordOptions().getExpirationCount()!=null) ? String.valueOf(m_request.getPasswordOptions().getExpirationCount()) : null;
			String strChange = (m_request.getPasswordOptions().isChangeFirst()!=null) ? Boolean.toString(m_request.getPasswordOptions().isChangeFirst()) : null;
			String strMode = m_request.getPasswordOptions().getRevalidate();
	
			logger.info("strExpire => '" + strExpire + "' strCount => '" + strCount + "' strChange => '" + strChange + "' strMode => '" + strMode + "' \n" );
			
			PasswordManager passwordManager = new PasswordManager(m_request.getUser());
			// A non-null result becomes a warning; this step never turns a successful save into an
			// error.
			String pwdWarnings = passwordManager.modifyFromAPI(strExpire, strCount, strChange, strMode);
			if (pwdWarnings != null) {
				m_wsResponse.addWarning("Password parameter warning: " + pwdWarnings);
			}
		}
		return (EditUserResponse) m_wsResponse.ok();
	}

	/**
	 * Scans every location on each call and returns the first one that is not deleted and whose
	 * getUserId equals regID. When none matches it throws SessionException, which callers catch as
	 * Exception and answer with a PERMANENT "Invalid Location parameter" error. A null regID
	 * throws NullPointerException once any location exists, and those catches handle it the same
	 * way.
	 */
	Location getLocationByLOUI(String regID) throws InsufficientRightsException, SessionException {
		UserManagerFacade userManager = Connector.getInstance().get(UserManagerFacade.Caller);
		for (Location location: userManager.getAllLocations(m_session.getEnvelope())) {
			if(regID.equals(location.getUserId()) && !location.isDeleted()) {
				logger.info("getLocationByLOUI: " + location.getName());
				return location;
			}
		}
		throw new SessionException(regID + " is an invalid Location");
	}

	/**
	 * Overrides the base hook with a fixed false for this operation.
	 */
	@Override
	boolean isDevelopPermitted() {
		return false;
	}

}
