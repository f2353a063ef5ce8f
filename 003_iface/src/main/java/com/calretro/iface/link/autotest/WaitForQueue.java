/*
 * Starts a background wait for the task queue and lets an admin client poll for its end through
 * three marker files in TMP. The first call writes the run file, queues a shell task that touches
 * the end file or the error file when it finishes, and answers WAIT. Later calls answer WAIT while
 * only the run file is there. They answer OK or FAILED once a result file appears, deleting all
 * three files so the next call starts a new wait.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.common.descriptors.usermanager.PacsRight;
import com.calretro.pacs.services.usermanager.client.exception.SessionException;

import imagemed.imsession.IMEnvBase;
import imagemed.util.CreateTaskFile;
import imagemed.util.Helper;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

    public class WaitForQueue extends AutoTestLink {

      static String runFile = ( IMEnvBase.getEnv("TMP") + "/waitForTaksQueue.run" );
      static String errFile = ( IMEnvBase.getEnv("TMP") + "/waitForTaksQueue.err" );
      static String endFile = ( IMEnvBase.getEnv("TMP") + "/waitForTaksQueue.end" );

      static void removeFile( String fname ) {
        File f = new File( fname );
        // Only an existing file is deleted; a failed delete is not reported.
        if ( f.exists() ) f.delete();
      }

      static void removeFiles() {
        removeFile( runFile );
        removeFile( errFile );
        removeFile( endFile );
      }

      @Override
      protected void initAutotestLink( HttpServletRequest request,HttpServletResponse response )
                                                                    throws SessionException,
                                                                           IOException {
        super.initAutotestLink( request, response );
        if ( ! session.getRights().hasRight( PacsRight.Admin ) ) throw new SessionException("Insufficient rigths");
      } // end of: initAutotestLink

      @Override
      public void process() throws Exception {
        String parRetry = request.getParameter( "cMaxRetry" );
        // only a plain number may go into the shell command
        if ( parRetry == null || ! parRetry.matches( "\\d+" ) ) parRetry = "10";
        // Result files are checked before the run file because the run file is still present when
        // the task finishes.
        if ( ( new File( endFile ) ).exists() ) { removeFiles(); out.print( "OK" ); return; }
        if ( ( new File( errFile ) ).exists() ) { removeFiles(); out.print( "FAILED" ); return; } 
        if ( ( new File( runFile ) ).exists() ) { out.print( "WAIT" );  return; } 
        // Written before the task is queued, so a call arriving in the meantime answers WAIT
        // instead of queuing a second task.
        Helper.writeTextFile( runFile, "Running" );
        // -O and -F name the files to touch on success and on failure, and -R passes the retry
        // count from cMaxRetry, which is 10 when absent or not all digits.
        String taskCmd = ( IMEnvBase.getEnv("TOOLS_HOME") + "/waitForQueueTask.sh " 
                            + "-o touch -O \"" + endFile + "\" -f touch -F \"" + errFile + "\" "
                            + "-R " + parRetry );
        // This only queues the task; the reply does not wait for it to run.
        CreateTaskFile.createTaskFileNative( "WAIT_FOR_QUEUE", taskCmd, "sh" );
        out.print( "WAIT" );
      } // end of: processing

    } //end of: class
