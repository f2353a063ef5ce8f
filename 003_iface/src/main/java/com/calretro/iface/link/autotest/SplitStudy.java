/*
 * Splits a study on an autotest request from a user with the Edit right. The request must name a
 * study and carry cOp=Split. The splitter's settings are then saved, reloaded and checked, and the
 * split runs only when no lock is held on the study. The reply is OK or an error text, which names
 * the lock owner and age when the study is locked.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.common.descriptors.akac.LockDescriptor;
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;
import com.calretro.pacs.services.usermanager.client.exception.SessionException;

import imagemed.jsputil.ReportToolbox;
import imagemed.jsputil.Splitter;
import imagemed.types.string.IMTypePN;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SplitStudy extends AutoTestLink {

  static final boolean FORCE = true;

  @Override
  protected void initAutotestLink( HttpServletRequest request,HttpServletResponse response ) throws SessionException, IOException {
    super.initAutotestLink( request, response );
    // The Edit right is checked here, so a request without it fails before process runs.
    if ( ! session.getRights().hasRight( PacsRight.Edit ) ) throw new SessionException("Insufficient rigths");
  }

  @Override
  public void process() throws Exception {
    Splitter splitter = new Splitter( request, "cases/index.jsp" );
    if ( splitter.getStudy() == null
         || ! "Split".equals( request.getParameter( "cOp" ) ) ) { printError( "Missing mandatory parameters" ); return; }
    try {
      splitter.save( true );
      // try to load the properties again...
      splitter.load(); 
      // checkSplit and the calls after it may throw; any exception other than IOException ends in
      // the error text held by the splitter.
      splitter.checkSplit( session );
      LockDescriptor lockDesc = splitter.isStudyLocked( session );
      if ( lockDesc != null ) {
        String lockerName = lockDesc.getLockOwner();
        String lockAge = ( "" + lockDesc.getLockAge() );
        // A missing owner is shown as "unknown user"; any other owner is formatted as a person
        // name for this session.
        lockerName = ( null == lockerName ? "unknown user" : IMTypePN.displayOrdinaryText( session, lockerName ) );
        lockAge = ReportToolbox.getLockAgeMessage( lockAge );
        // Only the part of the age message after its first four characters is kept, trimmed and
        // led by one space so it follows the name; a message of four characters or fewer is
        // appended whole.
        if ( lockAge.length() > 4 ) lockAge = ( " " + lockAge.substring(4).trim() + "" );
        // display error ...
        printError( "study is locked by " + lockerName + lockAge );
        return;
      } // fi: nobody locked the study ...
      if ( splitter.doSplit( session ) ) printOK();
      else printError( splitter.getErrorMsg() );
    } catch( IOException ioEx ) {
      // I/O errors go to the caller instead of becoming an error reply.
      throw ioEx;
    } catch( Exception ex ) {
      printError( splitter.getErrorMsg() );
    }
  } // end of: process
  
} //end of: class
