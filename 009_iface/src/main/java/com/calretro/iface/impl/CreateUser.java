/*
 * Creates a user from a web-service request once the client is checked and a user ID and password
 * are present. A UserInfo is built in memory: optionally copied from a template user with personal
 * contact fields blanked, given the new ID, then adjusted for groups, rights and locations, each
 * either incrementally on top of the template's values or as a full replacement, then for allowed
 * requested fields. Only then is the user stored with the password, and password options are
 * applied afterwards by user ID. Every early error return happens before anything is stored;
 * unsupported sections only add warnings.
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

public class CreateUser extends WSOperation<CreateUserResponse> {
    private static final Logger logger = LogManager.getLogger("com.calretro.epws.createuser");

    CreateUserRequest m_request;

    public CreateUser(WebServiceContext wsContext, CreateUserRequest request) {
        super(wsContext, request.getContext(), CreateUserResponse.class);
        m_request = request;
    }

    void logRequest() {
        logger.debug("CreateUser Request");

        if (m_messageID != null)
            logger.debug(" Message ID: " + m_messageID);
        else
            logger.debug(" Message ID is [NULL]");

        if (m_request.getUser() != null)
            logger.debug(" User: " + m_request.getUser());
        else
            logger.debug(" User is [NULL]");
    }

    /**
     * Each early return below leaves no user behind, because addUser is the first call that stores
     * anything. A section given with neither an incremental nor a replace part ends up empty:
     * groups, rights or locations are then set to an empty collection.
     */
    public CreateUserResponse process() {
        logger.info("CreateUser request was received from " + m_clientIP);

        logRequest();

        if (!checkClient())
            return m_wsResponse.error();

        if (m_request.getUser() == null)
            return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "User is required", logger);

        if (m_request.getPassword() == null)
            return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Password is required", logger);

        // 0.) We will create the user through the user manager
        UserManagerFacade userManager = Connector.getInstance().get(UserManagerFacade.Caller);
        // A fresh, empty UserInfo is the base unless a template user replaces it below.
        UserInfo newUserInfo = new UserInfo();

        // 1.) Apply Template User if set to copy this information
        if (m_request.getTemplateUser() != null) {
            logger.debug("Using template user: " + m_request.getTemplateUser());
            String templateUserID = m_request.getTemplateUser();

            try {
                // The template's whole UserInfo becomes the base, so its groups, forced rights,
                // locations and other attributes carry over and are what incremental modes edit.
                // Any failure reading it aborts the request with the template ID in the message.
                newUserInfo = userManager.getUserInfo(m_session.getEnvelope(), templateUserID);
            } catch(  Exception e) {
                return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Could not get userID " + templateUserID + " as template: " + e.getMessage(), logger);
            }

            // clear the fields that are userID specific
            newUserInfo.setFullName("");
            newUserInfo.setAddress("");
            newUserInfo.setEmail1("");
            newUserInfo.setEmail2("");
            newUserInfo.setEmail3("");
            newUserInfo.setPhone1("");
            newUserInfo.setPhone2("");
            logger.info("Using templateUser " + templateUserID);
        }

        // 2.) User's UserId (which is not null)
        newUserInfo.setUserId(m_request.getUser());

        // 3.) Groups if set
        if (m_request.getGroups() != null) {
            // Get our existing groups
            Set<Group> groups = new HashSet<Group>();
            // Incremental mode edits the group set the base UserInfo already has; replace mode
            // below starts from an empty set.
            if  (m_request.getGroups().getIncremental() != null) {
                groups = newUserInfo.getGroups();

                for (UserGroupListType.Incremental.Item group: m_request.getGroups().getIncremental().getItem() ){
                    if ("Add".equals(group.getOperation())) {
                        try {
                            groups.add (userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
                            // isSetPrimary returns a Boolean, so it is null-checked before
                            // unboxing; a later flagged item overrides an earlier one.
                            if( group.isSetPrimary() != null && group.isSetPrimary() ) {
                                logger.info(group.getGroup() + "is primary Group");
                                newUserInfo.setPrimaryGroup(userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
                            }

                        } catch( NotFoundException e ) {
                            return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Group parameter [" + group.getGroup() + "]: " + e.getMessage(), logger);
                        } catch( SessionException e ) {
                            return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Session error: " + e.getMessage(), logger);
                        }
                        logger.info("User: " + m_request.getUser() + " Incremetal Group Add: " + group.getGroup());
                    } else if ("Remove".equals(group.getOperation())) {
                        try {
                            // Removal uses the Group looked up by ID, so it only takes effect if
                            // that object is equal to the member already in the set.
                            groups.remove (userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
                        } catch( NotFoundException e ) {
                            return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Group parameter [" + group.getGroup() + "]: " + e.getMessage(), logger);
                        } catch( SessionException e ) {
                            return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Session error: " + e.getMessage(), logger);
                        }
                        logger.info("User: " + m_request.getUser() + " Incremetal Group Remove: " + group.getGroup());
                    } else {
                        // An operation other than exactly "Add" or "Remove" (the comparison is
                        // case-sensitive) aborts the whole request.
                        return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Operation for Group [" + group.getGroup() + "]: " + group.getOperation(), logger);
                    }
                }
            } else if (m_request.getGroups().getReplace() != null) {
                // Replace mode ignores the base's groups; only the listed ones are kept.
                groups = new HashSet<Group>();
                for (UserGroupListType.Replace.Item group: m_request.getGroups().getReplace().getItem() ){
                    try {
                        groups.add (userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
                        if( group.isSetPrimary() != null && group.isSetPrimary() )
                            newUserInfo.setPrimaryGroup(userManager.getGroupByGroupId(m_session.getEnvelope(), group.getGroup()));
                    } catch( NotFoundException e ) {
                        return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Group parameter [" + group.getGroup() + "]: " + e.getMessage(), logger);
                    } catch( SessionException e ) {
                        return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Session error: " + e.getMessage(), logger);
                    }
                }
            }

            // is one of our group primary ? Or set a default
            if (newUserInfo.getPrimaryGroup() == null || !groups.contains(newUserInfo.getPrimaryGroup()))
                newUserInfo.setPrimaryGroup(groups.isEmpty() ? null : groups.iterator().next());

            // The primary group has already been settled: if none was flagged, or the flagged one
            // was later removed, the first group the HashSet iterator yields is taken, which has
            // no defined order. An empty set leaves no primary group.
            newUserInfo.setGroups(groups);
        }

        // 4.) Rights if set
        if  (m_request.getRights() != null) {
            // Used as is by replace mode, so replaced rights contain only allowed entries and
            // nothing restricted.
            AccessList accessList = new AccessList();
            if (m_request.getRights().getIncremental() != null ) {
                // Incremental rights start from the base's forced rights and record each Add as
                // allow and each Remove as restrict.
                accessList = newUserInfo.getForcedRights();
                for (UserRightListType.Incremental.Item right: m_request.getRights().getIncremental().getItem()) {
                    if ("Add".equals(right.getOperation())) {
                        accessList.allow( PacsRight.valueOf(right.getRight()) );
                        logger.info("Incremental added Right: "+ PacsRight.valueOf(right.getRight()).getId());

                    } else if ("Remove".equals(right.getOperation())) {
                        accessList.restrict( PacsRight.valueOf(right.getRight()) );
                        logger.info("Incremental removed Right: "+ PacsRight.valueOf(right.getRight()).getId());

                    } else {
                        return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Operation for Right [" + right.getRight() + "]: " + right.getOperation(), logger);
                    }
                }
            } else if (m_request.getRights().getReplace() != null) {
                for (UserRightListType.Replace.Item right: m_request.getRights().getReplace().getItem()) {
                    // Each listed right is allowed; replace mode has no way to restrict a right.
                    accessList.allow(PacsRight.valueOf(right.getRight()));
                    logger.info("Replace mode Right: "+ right.getRight());
                }
            }
            newUserInfo.setForcedRights(accessList);
        }

        // 5.) Locations if set
        if  (m_request.getLocations() != null) {
            // Locations follow the same incremental-versus-replace pattern as groups, but are
            // looked up by ID through getLocationByLOUI.
            List<Location> locations = new ArrayList<Location>();
            if (m_request.getLocations().getIncremental() != null ) {
                locations = newUserInfo.getLocations();
                for (UserLocationListType.Incremental.Item location: m_request.getLocations().getIncremental().getItem()){
                    if ("Add".equals(location.getOperation())) {
                        try {
                            locations.add(getLocationByLOUI(location.getLocation()));
                        } catch(Exception e) {
                            return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Location parameter [" + location.getLocation() + "]: " + e.getMessage(), logger);
                        }
                        logger.info("Incremental added Location: "+ location.getLocation());
                    } else if ("Remove".equals(location.getOperation())) {
                        try {
                            // List.remove drops only the first element equal to the looked-up
                            // Location and does nothing if none matches.
                            locations.remove(getLocationByLOUI(location.getLocation()));
                        } catch(Exception e) {
                            return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Location parameter [" + location.getLocation() + "]: " + e.getMessage(), logger);
                        }
                        logger.info("Incremental removed Location: "+ location.getLocation());
                    } else {
                        return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Operation for Location [" + location.getLocation() + "]: " +  location.getOperation(), logger);
                    }
                }
            } else if (m_request.getLocations().getReplace() != null) {
                newUserInfo.setLocations(locations);
                for (UserLocationListType.Replace.Item location: m_request.getLocations().getReplace().getItem()) {
                    try {
                        locations.add(getLocationByLOUI(location.getLocation()));
                        // Is our Location set as default?
                        if (location.isSetDefault() != null && location.isSetDefault() ) {}
                    } catch( Exception e ) {
                        return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Location parameter [" + location.getLocation() + "]: " + e.getMessage(), logger);
                    }
                    logger.info("Replace mode Right: "+ location.getLocation());
                }
            }
            newUserInfo.setLocations(locations);
        }

        // 6.) ManagedGroups if Set
        if (m_request.getManagedGroups() != null)
            m_wsResponse.addWarning("Managed Groups to be Implemented");

        // 7.) Practices if Set
        if (m_request.getPractices() != null)
            m_wsResponse.addWarning("Practices to be Implemented");

        // 8.) Plugins if Set
        if (m_request.getPlugins() != null)
            m_wsResponse.addWarning("Plugins to be Implemented");

        UserInfoObjectConverter uioc = new UserInfoObjectConverter();
        // Only these column IDs may be set through requested fields; any other ID adds a warning
        // instead of failing. They are applied after groups, rights and locations, so they are the
        // last writes to newUserInfo.
        List<String> DBFIELDS = new ArrayList<String>(Arrays.asList(new String[] {"URES", "ADDR", "UTMZ", "MAIL", "EMA2", "EMA3",
                                                                "UDEV", "UGRP", "USID", "URLE", "UNAM", "UNOT", "UPH1", "UPH2",
                                                                "URAI", "UACS", "UACW"}));
        if( m_request.getRequestedFields() != null) {
            for( FieldIDValuePairType f : m_request.getRequestedFields().getField() ) {
                if( DBFIELDS.contains(f.getColid()) )
                    uioc.getPropertyConverter(f.getColid()).setValue(newUserInfo, f.getValue());
                else
                    m_wsResponse.addWarning("Colid [" + f.getColid() + "] Invalid");
            }
        }

        try {
            // The edit data is derived from the finished UserInfo with preferences cleared, then
            // stored together with the password. Any exception here aborts with its own message
            // and skips the password options.
            UserEditData newUserEditData = userManager.createUserEditData(m_session, newUserInfo);
            newUserEditData.setUserPreferences(null);
            userManager.addUser(m_session.getEnvelope(), newUserEditData, m_request.getPassword() );
        } catch(Exception e) {
            logger.catching(e);
            return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, e.getMessage(), logger);
        }

        // Handling PasswordOptions after user is created
        if (m_request.getPasswordOptions() != null) {
            // Password options run only after the user exists, because PasswordManager is keyed by
            // the new user ID. Absent values are passed as null, and present ones as strings: an
            // expiration count of 90 becomes "90", and change-first true becomes "true".
            String strExpire = m_request.getPasswordOptions().getExpirationMode();
            String strCount = (m_request.getPasswordOptions().getExpirationCount() != null)  ? String.valueOf(m_request.getPasswordOptions().getExpirationCount()) : null;
            String strChange = (m_request.getPasswordOptions().isChangeFirst() != null) ? Boolean.toString(m_request.getPasswordOptions().isChangeFirst()) : null;
            String strMode = m_request.getPasswordOptions().getRevalidate();

            logger.info("strExpire => '" + strExpire + "' strCount => '" + strCount + "' strChange => '" + strChange + "' strMode => '"+strMode+"' \n");
            PasswordManager passwordManager = new PasswordManager(m_request.getUser());
            String pwdWarnings = passwordManager.modifyFromAPI( strExpire, strCount, strChange, strMode );
            // A non-null result is reported as a warning, not an error, since the user has already
            // been created.
            if (pwdWarnings != null)
                m_wsResponse.addWarning("Password parameter warning: " + pwdWarnings);
        }

        // Reports success together with any warnings gathered above.
        return m_wsResponse.ok();
    }

    @Override
    protected boolean isPermitted() {
        // Creating users requires the Admin right.
        return m_session.getRights().hasRight(PacsRight.Admin);
    }

    /**
     * Finds a non-deleted location whose getUserId equals regID. It fetches every location on each
     * call, so each location item in a request triggers a full fetch. Callers catch Exception, so
     * the WSException thrown when none matches, or any lookup failure, becomes a permanent error
     * naming the location.
     */
    Location getLocationByLOUI(String regID) throws InsufficientRightsException, SessionException, WSException {
        UserManagerFacade userManager = Connector.getInstance().get(UserManagerFacade.Caller);
        for( Location location : userManager.getAllLocations(m_session.getEnvelope()) ) {
            if( regID.equals(location.getUserId()) && !location.isDeleted() ) {
                logger.info("getLocationByLOUI: " + location.getName());
                return location;
            }
        }
        throw new WSException(regID + " is an invalid Location");
    }
}
