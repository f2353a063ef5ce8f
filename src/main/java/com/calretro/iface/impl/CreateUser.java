/*
 * Builds a new user account from a web-service request and adds it through the user manager
 * facade. process checks the client, then requires a user id and a password. It may start from a
 * template user's info with the personal contact fields blanked, then applies groups, forced
 * rights and locations in either incremental mode (add or remove against the values already
 * present) or replace mode. It then copies the requested column fields, creates the user and
 * finally applies the password options. A bad group, right, location or operation returns an error
 * before the user is added, while the managed-group, practice and plugin sections only add
 * warnings.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.CreateUserRequest;
import com.calretro.iface.types.CreateUserResponse;
import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.UserGroupListType;
import com.calretro.iface.types.UserLocationListType;
import com.calretro.iface.types.UserRightListType;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.descriptors.usermanager.UserInfo;
import com.calretro.pacs.modules.gwt.descriptors.widgetdata.user.UserEditData;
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
 * Handles one create-user request, held in m_request, for a caller whose session must hold the
 * Admin right.
 */
public class CreateUser extends WSOperation<CreateUserResponse>
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.createuser");
	/**
	 * Request being served, read throughout process and logRequest.
	 */
	CreateUserRequest m_request;
	
	/**
	 * Passes the request's context and the response class to the base operation, which supplies
	 * m_messageID, m_clientIP, m_session and m_wsResponse used below.
	 */
	public CreateUser(WebServiceContext wsContext, CreateUserRequest request)
	{
		super(wsContext, request.getContext(), CreateUserResponse.class);
		m_request = request;
	}
	
	/**
	 * Debug-logs the message id and the requested user id, writing an explicit [NULL] marker when
	 * either is absent.
	 */
	void logRequest()
	{
		logger.debug("CreateUser Request");
		if (m_messageID != null)	logger.debug(" Message ID: " + m_messageID);
		else 						logger.debug(" Message ID is [NULL]");
		if (m_request.getUser() != null)	logger.debug(" User: " + m_request.getUser());
		else 						logger.debug(" User is [NULL]");
		
	}
	
	/**
	 * Runs the whole creation in order and returns at the first failure, so no later step runs
	 * once an error response is produced.
	 */
	public CreateUserResponse process()
	{
		logger.info("CreateUser request was received from "+ m_clientIP);
		logRequest();
		
		// A rejected client returns the response's error state without adding any message of its
		// own.
		if (!checkClient())
			return m_wsResponse.error();

		if(m_request.getUser() == null)
			return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "User is required", logger);
		
		if(m_request.getPassword() == null)
			return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Password is required", logger);
		
		// One facade instance serves the template lookup, every group lookup, user creation and
		// the final add.
		UserManagerFacade userManager = Connector.getInstance().get(UserManagerFacade.Caller);
		// Template User
		UserInfo newUserInfo = new UserInfo();
		// Without a template, newUserInfo stays a freshly built UserInfo, so incremental modes
		// below start from its defaults rather than from a copied user.
		if(m_request.getTemplateUser() != null)
		{
			logger.debug("Using template user: " + m_request.getTemplateUser());
			String templateUserID = m_request.getTemplateUser();
			try 
			{
				// Any failure fetching the template, not only a missing user, becomes a permanent
				// error naming the template id.
				newUserInfo = userManager.getUserInfo(m_session.getEnvelope(), templateUserID);
			} 
			catch(Exception e) 
			{
				return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Could not get userID " + templateUserID + " as template: " + e.getMessage(), logger);
			}
			// Blank the personal fields copied from the template
			newUserInfo.setFullName("");
			newUserInfo.setAddress("");
			newUserInfo.setEmail1("");
			newUserInfo.setEmail2("");
			newUserInfo.setEmail3("");
			newUserInfo.setPhone1("");
			newUserInfo.setPhone2("");
			logger.info("Using templateUser " + templateUserID);
		}
		// Request User
		newUserInfo.setUserId(m_request.getUser());
		// groups
		if(m_request.getGroups() != null)
		{
			// Starts empty, so a groups element with neither Incremental nor Replace clears all
			// groups, and the primary-group check below then sets the primary to null.
			Set<Group> groups = new HashSet<Group>();
			if(m_request.getGroups().getIncremental() != null)
			{
				// Incremental mode edits the groups already on newUserInfo, which are the
				// template's groups when a template was given.
				groups = newUserInfo.getGroups();
				// Items run in request order, and the first unknown group or operation aborts the
				// request. Operation names are matched case-sensitively, so "add" is rejected.
				for(UserGroupListType.Incremental.Item group : m_request.getGroups().getIncremental().getItem())
				{
					// Incremental Add
					if("Add".equals(group.getOperation()))
					{
						try 
						{
							groups.add(userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
							// isSetPrimary returns a Boolean, and the null check keeps a missing
							// flag from failing on unboxing.
							if(group.isSetPrimary() != null && group.isSetPrimary())
							{
								logger.info(group.getGroup() + "is primary Group");
								newUserInfo.setPrimaryGroup(userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
							}
						} 
						catch (NotFoundException e1) {
							return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Group parameter [" + group.getGroup() + "]: " + e1.getMessage(), logger);
						} 
						catch (SessionException e2) {
							return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Session error: " + e2.getMessage(), logger);
						}
						logger.info("User: " + m_request.getUser() + " Incremetal Group Add: " + group.getGroup());
					}
					// Incremental Remove
					else if("Remove".equals(group.getOperation()))
					{
						try 
						{
							// HashSet removal relies on the freshly fetched Group being equal to
							// the stored one. Removing a group the set does not hold changes
							// nothing.
							groups.remove(userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
						} 
						catch (NotFoundException e1) {
							return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Group parameter [" + group.getGroup() + "]: " + e1.getMessage(), logger);
						} 
						catch (SessionException e2) {
							return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Session error: " + e2.getMessage(), logger);
						}
						logger.info("User: " + m_request.getUser() + " Incremetal Group Remove: " + group.getGroup());
					}
					else return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Operation for Group [" + group.getGroup() + "]: " + group.getOperation(), logger);
				}
			}
			else if(m_request.getGroups().getReplace() != null)
			{
				// Replace mode discards the inherited groups and keeps only the listed ones.
				groups = new HashSet<Group> ();
				for(UserGroupListType.Replace.Item group : m_request.getGroups().getReplace().getItem())
				{
					try 
					{
						groups.add(userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
						// Each flagged item overwrites the primary, so the last flagged item wins:
						// with A and B both flagged, B becomes primary.
						if(group.isSetPrimary() != null && group.isSetPrimary())
						{
							newUserInfo.setPrimaryGroup(userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
						}
					} 
					catch (NotFoundException e1) {
						return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Group parameter [" + group.getGroup() + "]: " + e1.getMessage(), logger);
					} 
					catch (SessionException e2) {
						return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Session error: " + e2.getMessage(), logger);
					}
				}
			}
			// When no primary group was given, or the inherited one is no longer among the groups,
			// an arbitrary member of the HashSet becomes primary. An empty set here, for example
			// Replace with no items, leaves the primary group unset.
			if(newUserInfo.getPrimaryGroup() == null || !groups.contains(newUserInfo.getPrimaryGroup()))	newUserInfo.setPrimaryGroup(groups.isEmpty() ? null : groups.iterator().next());
			newUserInfo.setGroups(groups);
		}
		// Rights
		if(m_request.getRights() != null)
		{
			// Replace mode fills this fresh list, so it grants only the named rights. A rights
			// element with neither child sets empty forced rights.
			AccessList accessList = new AccessList();
			if(m_request.getRights().getIncremental() != null)
			{
				// Incremental mode starts from the forced rights already on newUserInfo, including
				// those inherited from a template.
				accessList = newUserInfo.getForcedRights();
				for(UserRightListType.Incremental.Item right : m_request.getRights().getIncremental().getItem())
				{
					try {
						// The name is checked before the operation, so an unknown right is
						// reported as an invalid right even when its operation is also bad.
						PacsRight.valueOf(right.getRight());
					}
					catch (IllegalArgumentException e) {
						return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Right parameter [" + right.getRight() + "]: " + e.getMessage(), logger);
					}
					if("Add".equals(right.getOperation()))
					{
						// PacsRight.valueOf throws IllegalArgumentException for an unknown right
						// name; that case is answered with an error response above.
						accessList.allow(PacsRight.valueOf(right.getRight()));
						logger.info("Incremental added Right: " + PacsRight.valueOf(right.getRight()).getId());
					}
					else if("Remove".equals(right.getOperation()))
					{
						accessList.restrict(PacsRight.valueOf(right.getRight()));
						logger.info("Incremental removed Right: " + PacsRight.valueOf(right.getRight()).getId());
					}
					else return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Operation for Right [" + right.getRight() + "]: " + right.getOperation(), logger);
				}
			}
			else if(m_request.getRights().getReplace() != null)
			{
				// Replace mode only grants rights; there is no restrict step in this mode.
				for(UserRightListType.Replace.Item right : m_request.getRights().getReplace().getItem())
				{
					try {
						accessList.allow(PacsRight.valueOf(right.getRight()));
					}
					catch (IllegalArgumentException e) {
						return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Right parameter [" + right.getRight() + "]: " + e.getMessage(), logger);
					}
					logger.info("Replace mode Right: " + right.getRight());
				}
			}
			newUserInfo.setForcedRights(accessList);
		}
		// Locations
		if(m_request.getLocations() != null)
		{
			// Locations are kept in a List, so adding the same location twice yields two entries.
			List<Location> locations = new ArrayList<>();
			if(m_request.getLocations().getIncremental() != null)
			{
				// Incremental mode works on the locations already present on newUserInfo.
				locations = newUserInfo.getLocations();
				for(UserLocationListType.Incremental.Item location : m_request.getLocations().getIncremental().getItem())
				{
					if("Add".equals(location.getOperation()))
					{
						try {
							// Any exception from the lookup, whether an unknown or deleted
							// location or a facade failure, becomes a permanent error for that
							// location.
							locations.add(getLocationByLOUI(location.getLocation()));
						} 
						catch (Exception e) {
							return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Location parameter [" + location.getLocation() + "]: " + e.getMessage(), logger);
						}
						logger.info("Incremental added Location: " + location.getLocation());
					}
					else if("Remove".equals(location.getOperation()))
					{
						try {
							// List.remove drops only the first element equal to the looked-up
							// location.
							locations.remove(getLocationByLOUI(location.getLocation()));
						} 
						catch (Exception e) {
							return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Location parameter [" + location.getLocation() + "]: " + e.getMessage(), logger);
						}
						logger.info("Incremental removed Location: " + location.getLocation());
					}
					else return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Operation for Location [" + location.getLocation() + "]: " + location.getOperation(), logger);
				}
			}
			else if(m_request.getLocations().getReplace() != null)
			{
				newUserInfo.setLocations(locations);
				for(UserLocationListType.Replace.Item location : m_request.getLocations().getReplace().getItem())
				{
					try 
					{
						locations.add(getLocationByLOUI(location.getLocation()));
						if(location.isSetDefault() != null && location.isSetDefault())
						{
							// TODO Set Default
						}
					} 
					catch (Exception e) {
						return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Location parameter [" + location.getLocation() + "]: " + e.getMessage(), logger);
					}
					logger.info("Replace mode Right: " + location.getLocation());
					
				}
			}
			newUserInfo.setLocations(locations);
		}
		// Managed Groups, practices and plugins are not supported yet
		if(m_request.getManagedGroups() != null)
		{			
			// Each ignored section adds one warning, and the user is still created and the
			// response can still be ok.
			m_wsResponse.addWarning("Managed Groups to be Implemented");
		}
		if(m_request.getPractices() != null)
		{
			m_wsResponse.addWarning("Practices to be Implemented");
		}
		if(m_request.getPlugins() != null)
		{
			m_wsResponse.addWarning("Plugins to be Implemented");
		}
		// RequestedFields
		UserInfoObjectConverter uioc = new UserInfoObjectConverter();
		// Only these column ids are accepted. Any other colid adds a warning rather than failing
		// the request.
		List<String> DBFIELDS = new ArrayList<>(Arrays.asList("URES", "ADDR", "UTMZ", "MAIL", "EMA2", "EMA3", "UDEV", "UGRP", "USID", "URLE", "UNAM", "UNOT", "UPH1", "UPH2", "URAI", "UACS", "UACW"));
		if(m_request.getRequestedFields() != null)
		{
			for(FieldIDValuePairType f : m_request.getRequestedFields().getField()){
				// Fields are applied in request order after groups, rights and locations, so any
				// property a converter writes replaces what those steps set.
				if(DBFIELDS.contains(f.getColid()))		uioc.getPropertyConverter(f.getColid()).setValue(newUserInfo, f.getValue());
				else							m_wsResponse.addWarning("Colid [" + f.getColid() + "] Invalid");
			}
		}
		try 
		{
			// Conversion and addition share one try block, and any exception from either returns
			// only its message as a permanent error.
			UserEditData newUserEditData = userManager.createUserEditData(m_session, newUserInfo);
			userManager.addUser(m_session.getEnvelope(), newUserEditData, m_request.getPassword());
		}  
		catch (Exception e) {
			return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, e.getMessage(), logger);
		} 
		// Password options are applied only after the user exists. Warnings from this step do not
		// undo the creation.
		if(m_request.getPasswordOptions() != null)
		{
			String strExpire = m_request.getPasswordOptions().getExpirationMode();
			// The null checks keep absent options as null: String.valueOf would otherwise produce
			// the text "null", and unboxing a null Boolean would throw.
			String strCount = (m_request.getPasswordOptions().getExpirationCount() != null) ? String.valueOf(m_request.getPasswordOptions().getExpirationCount()) : null;
			String strChange = (m_request.getPasswordOptions().isChangeFirst() != null) ? Boolean.toString(m_request.getPasswordOptions().isChangeFirst()) : null;
			String strMode = m_request.getPasswordOptions().getRevalidate();
			logger.info("strExpire => '" + strExpire + "' " + "strCount => '" + strCount +"' " + "strChange => '" + strChange + "' " + "strMode => '" + strMode + "' " + "\n");
			PasswordManager passwordManager = new PasswordManager(m_request.getUser());
			// A non-null result is reported as a warning, and the response still ends as ok.
			String pwdWarnings = passwordManager.modifyFromAPI(strExpire, strCount, strChange, strMode);
			if(pwdWarnings != null) {
				m_wsResponse.addWarning("Password parameter warning: " + pwdWarnings);
			}
		}
		return m_wsResponse.ok();
	}
	
	/**
	 * Only sessions holding the Admin right may create users.
	 */
	@Override
	protected boolean isPermitted()
	{
		return m_session.getRights().hasRight(PacsRight.Admin);
	}
	
	/**
	 * Fetches every location on each call and returns the first non-deleted one whose getUserId
	 * equals regID. When nothing matches, it throws WSException, and the callers above turn that
	 * into an invalid-location error.
	 */
	Location getLocationByLOUI(String regID) throws InsufficientRightsException, SessionException, WSException{
		UserManagerFacade userManager = Connector.getInstance().get(UserManagerFacade.Caller);
		for(Location location : userManager.getAllLocations(m_session.getEnvelope())) {
			if(regID.equals(location.getUserId()) && location.isDeleted() == false) {
				logger.info( "getLocationByLOUI: " + location.getName());
				return location;
			}
		}
		throw new WSException(regID + " is an invalid Location");
	}
	
}
