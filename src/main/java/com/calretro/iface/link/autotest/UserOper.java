/*
 * Deletes, updates or creates a user account on an admin's autotest request. The operation is
 * picked by cOper ("delete", "change" or "new") and applies to the user in c_ID. Each operation
 * checks access to that user, calls the admin toolbox and answers OK or an error text naming the
 * user. Account fields are taken from request parameters prefixed "c_".
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;

import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.IMAdminToolbox;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  autotest submission for user manager
 *
 * @class UserOper
 */
public class UserOper extends AutoTestLink {

  /**
   * Set from c_ID in process; the operations read c_ID again themselves.
   */
  String userID;

  @Override
  protected void initAutotestLink( HttpServletRequest request,HttpServletResponse response ) throws SessionException,IOException, InsufficientRightsException {
    super.initAutotestLink( request, response );
    if ( ! session.getRights().hasRight( PacsRight.Admin ) ) throw new SessionException( "Insufficient rigths" );
  } // end of: initAutotestLink


  /**
   * Admins pass; anyone else passes only for their own user id (this.user). Otherwise a
   * SessionException propagates out of the operation.
   */
  private void checkAccessTo( String user ) throws SessionException {
    if ( session.getRights().hasRight( PacsRight.Admin ) ) return;
    if ( ( user != null )
         && user.equals( this.user ) ) return;
    throw new SessionException("Insufficient rigths");
  }


  private void deleteUser() throws SessionException, IOException {
    String cID = request.getParameter( "c_ID" );
    checkAccessTo( cID );
    try {
      // A false result and any exception both end in the same error reply.
      if ( IMAdminToolbox.deleteUser( session, cID ) ) {
        printOK(); return;
      }
    } catch( Exception cid ) {}
    printError( "An error occured while deleting user: " + cID );
  } // end of: deleteUser


  private void changeUser( boolean checkNew ) throws IOException, SessionException {
    String cID = request.getParameter( "c_ID" );
    checkAccessTo( cID );
    try {
      boolean isExisting = IMAdminToolbox.existUser( cID, IMEnvBase.getEnv("ACCESSTBL" ) );
      // "new" stops on an existing id, but "change" has no such check. A change on an unknown id
      // therefore creates the user, because the create flag passed below is the negation of
      // isExisting.
      if ( checkNew && isExisting ) {
        printError( "User '" + cID + "' already exists"); return;
      }
      Properties props = IMAdminToolbox.makeProp( request, "c_" );
      props.setProperty( "USERID", cID ); props.remove( "ID" );
      IMAdminToolbox.changeUser( session, props, ( ! isExisting ), null );
      printOK(); return;
    } catch ( Exception cid ) {
      // The error text tells which caller reached here: checkNew is true only for "new".
      String msgOper = ( checkNew ? "creating" : "updating" );
      printError( "An error occured while " + msgOper + " user: " + cID );
    }
  } // end of: changeUser


  @Override
  public void process() throws Exception {
    String oper = request.getParameter("cOper");
    if ( oper == null || oper.length() == 0 ) { printError( "Required parameter 'cOper' is missing!" ); return; }
    userID = request.getParameter( "c_ID" );
    // c_ID is required for every operation, so it is checked before dispatch; an unrecognized
    // cOper is reported only once c_ID is present.
    if ( userID == null || userID.length() == 0 ) { printError( "Required parameter 'c_ID' is missing!" ); return; }
      ////////////////////////////////////////////////////////////////////////////////
      // implement switches, see what operation is to be performed...
      //
    if ( "delete".equals( oper ) ) { deleteUser(); return; }
    if ( "change".equals( oper ) ) { changeUser( false ); return; }
    if ( "new".equals( oper ) ) { changeUser( true ); return; }
    printError( "Unrecognized operation: " + oper );
  } // end of: process

} //end of: class
