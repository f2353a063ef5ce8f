package com.calretro.iface.link.autotest.checkstudy;

import imagemed.dotcom.DotcomConfig;
import imagemed.exception.IMException;
import imagemed.http.rmi.RMIException;
import imagemed.http.rmi.RMISubstitute;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.Counter;
import imagemed.jsputil.SynchronizedProperties;
import imagemed.util.Helper;
import imagemed.util.IMProperties;
import imagemed.util.RepositoryHandler;
import imagemed.util.RunCommandResult;
import imagemed.util.Syslog;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Checks studies on this server and on every child. The report is gathered in the out writer and
 * returned as a string.
 */
public class CheckStudiesInDotcom {
  static final boolean DEBUG = false;
  /**
   * Does nothing, so debug calls cost only the building of their message strings.
   */
  protected void debug( String msg ) {
  }
  static Syslog m_logger = new Syslog( "checkStudies", 0, IMEnvBase.getEnv( "LOG_FACILITY" ) );

  PrintWriter out;
  private StringWriter buffer;

  String peerDevice;
  String user;
  List<String> studies;
  boolean isDetailed;

  /**
   * Null or empty errors are skipped. A newline is added only when the buffer does not already end
   * in one: "a" then "b" gives "a\nb".
   */
  private void addError( StringBuilder errors, String error ) {
    if ( error == null || error.length() == 0 ) return;
    if ( errors.length() > 0 && errors.charAt( errors.length() - 1 ) != '\n' ) errors.append( '\n' );
    errors.append( error );
  }

  /**
   * Errors are gathered from error.log, the child checkers and the MD5 map, in that order. Any
   * error changes the result to FAILED. Detailed output lists the errors, the self.ls listing and
   * the MD5s; short output gives the user, the result tag and the errors.
   */
  private void generateOutput( PrintWriter out, boolean detailed, StudyMD5sMap smd5sMap, SynchronizedProperties childErrors, StringBuilder errors, String tempDir ) throws IOException {
    String resultTag = "OK";
    String errorLog = Helper.readTextFile( tempDir + "/error.log" );
    if ( errorLog == null ) errorLog = "";
    // collect errors from error.log
    if ( errorLog.length() > 0 ) {
      // Each line of the log is indented by one space under its heading.
      addError( errors, "error.log:\n " + Helper.replace( errorLog, "\n", "\n " ) );
    }
    // collect errors from child errors
    if ( !childErrors.isEmpty() ) {
      Enumeration<?> keys = childErrors.keys();
      while ( keys.hasMoreElements() ) {
        String key = (String) keys.nextElement();
        addError( errors, "while comparing with " + key + ":" );
        String childError = childErrors.getProperty( key );
        // One trailing newline is cut so the replace leaves no lone "* ". For example, "x\ny\n"
        // becomes "* x\n* y".
        if ( childError.endsWith( "\n" ) ) childError = childError.substring( 0, childError.length() - 1 );
        addError( errors, "* " + imagemed.util.Helper.replace( childError, "\n", "\n* " ) );
      }
    }
    // collect errors from md5s
    String err = smd5sMap.getErrors(); if ( err.length() > 0 ) { addError( errors, err ); }

    // change result if there are errors
    if ( errors.length() > 0 ) resultTag = "FAILED";

    if ( detailed ) {
      // dump errors
      if ( errors.length() > 0 ) out.println( "#ERROR:\n" + errors );
      // dump file listing
      out.println( "#RESULT:" );
      out.println( Helper.readTextFile( tempDir + "/self.ls" ) );
      out.println( "#MD5s:" );
      out.println( smd5sMap.getOutput() );
    } else {
      out.println( "#USERID: " + user );
      out.println( "#RESULT: " + resultTag );
      if ( errors.length() > 0 ) out.println( "#ERROR: \n" + errors );
    }
  }

  /**
   * Generate MD5s of files in study and store them in the study MD5s map.
   * On success, empty string is returned. On error, string
   * with description is returned.
   * @param study
   * @param smd5sMap
   * @return see description
   * @throws IOException
   */
  private String generateMD5s( String study, StudyMD5sMap smd5sMap ) throws IOException {
    // purpose: generate md5
    File studyDicomDir = new File( RepositoryHandler.getLocation( RepositoryHandler.DATA, study ) );

    // check if state is ok
    IMProperties ssr = new IMProperties();
    ssr.recRead(studyDicomDir.getAbsolutePath() + "/.info/storestate.rec");
    // A missing record or a missing ProcessMode counts as Deleted: no MD5s are generated and no
    // error is returned.
    if ( ssr.getProperty("ProcessMode", "Deleted").equals( "Deleted" ) ) return ""; // we should not process "Deleted" studies event found on disk
    String result = "";
    String[] cmd = new String[3];
    cmd[0] = IMEnvBase.getEnv("DICOM_HOME") + "/bin/objdiff.sh";
    cmd[1] = "-m"; // MD5SUM
    String[] objectFiles = studyDicomDir.list();
    debug( "objectfiles:" + Helper.array2String( objectFiles ) );

    StudyMD5s smd5s = smd5sMap.getStudyMD5s( study );
    for ( int i = 0; i < objectFiles.length; i++ ) {
      // Dot files and anything that is not a plain file are skipped.
      if ( objectFiles[ i ].startsWith( "." ) ) continue; // skip meta files
      File objFile = new File( studyDicomDir, objectFiles[ i ] );
      if ( ! objFile.isFile() ) continue;
      cmd[ 2 ] = objFile.getAbsolutePath();
      // The command sees only HOME in its environment.
      String[] env = {"HOME=" + IMEnvBase.getEnv("HOME")};
      RunCommandResult rcr = Helper.runCommandEx(cmd, env);
      // A failing file is noted and the loop goes on. Each note starts with "\n", and the first
      // one is stripped before returning.
      if ( rcr.getExitCode() != 0 ) {
        result = ( result + "\n objdiff.sh failed for file " + cmd[ 2 ] );
        debug( "objdiff.sh failed for file " + cmd[ 2 ] );
        continue;
      } // fi: objdiff failed ...
      String md5 = rcr.getOutput().trim();
      debug( "md5 of " + cmd[ 2 ] + " is " + md5 );
      // The MD5 is keyed by file name and tagged with this server's SERVERNAME.
      smd5s.setProperty( objFile.getName(), md5, IMEnvBase.getEnv( "SERVERNAME" ) );
    } // end of: for ( i = 0; i < objectFiles.length; i++ ) ...

    // fix output
    if ( result.length() > 0 ) result = result.substring( 1 );
    return ( result );
  } // end of: generateMD5s

  public static String checkStudiesMain( String device, String user, List<String> studies, Boolean detailed ) throws IOException {
    return new CheckStudiesInDotcom( device, user, studies, detailed ).check();
  }
  public static String checkStudiesFromTop( RMISubstitute.RMIContext context, String user, List<String> studies, Boolean detailed )
          throws IMException, ClassNotFoundException, SQLException, IOException, RMIException {
    // With a parent configured, the call is forwarded upward. Only the top server runs the check,
    // using the caller's peer as device.
    String parent = DotcomConfig.selfParent();
    if ( parent != null ) {
      return (String) RMISubstitute.redirectCall( context, parent, new Object[] { user, studies, detailed } );
    } else {
      return checkStudiesMain( context.getPeer(), user, studies, detailed );
    }
  }

  CheckStudiesInDotcom( String peerDevice, String user, List<String> studies, boolean isDetailed ) {
    this.peerDevice = peerDevice;
    this.user = user;
    this.studies = studies;
    this.isDetailed = isDetailed;
    this.buffer = new StringWriter();
    this.out = new PrintWriter( buffer );
  }

  String check() throws IOException {
    // initialize results
    SynchronizedProperties childErrors = new SynchronizedProperties();
    Counter counter = new Counter(); // this counter is used to wait for children
    StudyMD5sMap smd5sMap = new StudyMD5sMap();
    // The counter makes the temp directory distinct for each check.
    String tempDir = IMEnvBase.getEnv( "TMP" ) + "/getstates." + Helper.getCounter();
    Boolean isLocalReady = new Boolean( false ); // pokud je true, tak nacetl jsem tu studii do temp
    StringBuilder errors = new StringBuilder();

    Map<String, Thread> childCheckers = new HashMap<String, Thread>();

    try {
      // получу дочек
      try (
          Statement st = IMEnv.getDB().createStatement();
          ResultSet rs = st.executeQuery( "select ID from " + IMEnvBase.getEnv( "TARGETTBL" ) + " where TYPE='C'" );
         ) {
        while( rs.next() ) {
          String childID = rs.getString( "ID" );
          debug( "starting task for child " + childID );
          // start a checker thread for each child
          Thread t = new Thread( new ChildChecker( childID, studies, user, counter, childErrors, smd5sMap, isLocalReady, tempDir ) );
          childCheckers.put( childID, t );
          t.start();
        }
      }

      // locally generate md5s
      debug( "counting local MD5s" );
      for ( String study : studies ) {
        // count MD5s of all files inside directory
        String err = generateMD5s( study, smd5sMap );
        // if there are some errors, appent them to output
        addError( errors, err );
      }

      // get props about study from top .info
      debug( "calling getstates.sh" );
      // Capacity covers the studies plus up to five fixed arguments: script, -o, directory, -h and
      // host.
      Vector<String> cmd = new Vector<String>( studies.size() + 5 );
      cmd.add( IMEnvBase.getEnv( "TOOLS_HOME" ) + "/getstates.sh" );
      cmd.add( "-o" ); cmd.add( tempDir );
      // peerDevice jeste musim pridat
      if ( null != peerDevice ) {
        cmd.add( "-h" ); cmd.add( peerDevice );
      }
      // skripte predam vsechny studie ...
      for ( String study : studies ) cmd.add( study );
      RunCommandResult rcr = Helper.runCommandEx( cmd.toArray( new String[ cmd.size() ] ), null );
      // On getstates.sh failure the output is produced at once, without waiting for the child
      // threads.
      if ( rcr.getExitCode() != 0 ) {
        addError( errors, "getstates.sh failed: " + rcr.getError() );
        // done, generate output ...
        generateOutput( out, isDetailed, smd5sMap, childErrors, errors, tempDir );
        out.flush();
        return buffer.toString();
      }
      debug( "setting isLocalReady" );
      isLocalReady = true; // vyplnil jsem tempDir
      // waiting for children
      while( counter.getValue() > 0 ) {
        Thread.sleep( 100 );
        debug( "counter.getValue=" + counter.getValue() );
      }
    } catch ( SQLException | InterruptedException se ) {
      addError( errors, "Database failed during querying of children!" );
    }

    // generate output ...
    debug( "generating final output" );
    generateOutput( out, isDetailed, smd5sMap, childErrors, errors, tempDir );
    out.flush();
    return buffer.toString();
  }
}
