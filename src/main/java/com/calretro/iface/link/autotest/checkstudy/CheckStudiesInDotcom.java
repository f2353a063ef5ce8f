/*
 * Checks a list of studies on this node and on each child node, and returns one text report.
 * check() starts a ChildChecker thread for every row of TYPE 'C' in the TARGETTBL table and
 * computes local objdiff.sh outputs per instance into a shared StudyMD5sMap. It then runs
 * getstates.sh into a temporary directory and polls a shared Counter until it reaches zero.
 * generateOutput merges error.log, child errors and map errors into the report.
 * checkStudiesFromTop forwards the call to the parent node when one is configured, and otherwise
 * checks locally against the caller's peer.
 */
package com.calretro.iface.link.autotest.checkstudy;

import com.calretro.cloud.pacs.CloudAccess;
import com.calretro.cloud.pacs.CloudDicomHelper;
import com.calretro.cloud.pacs.CloudDicomStore;
import com.calretro.pacs.store.EPDBConnector;
import com.calretro.pacs.store.SmartPreparedStatement;
import com.calretro.rmisubstitute.RMIContext;
import com.calretro.rmisubstitute.RMIException;

import imagemed.dotcom.DotcomConfig;
import imagemed.exception.IMException;
import imagemed.http.rmi.RMISubstitute;
import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.Counter;
import imagemed.jsputil.SynchronizedProperties;
import imagemed.meta.Meta;
import imagemed.meta.MetaContent;
import imagemed.util.Helper;
import imagemed.util.IMProperties;
import imagemed.util.RunCommandResult;
import imagemed.util.Syslog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CheckStudiesInDotcom {
    //========== DEBUG handling ==========
    static final boolean DEBUG = false;
    /**
     * DEBUG is a constant false, so no debug message is logged.
     */
    protected void debug(String msg) {if(DEBUG) m_logger.info(msg);};
    static Syslog m_logger = new Syslog("checkStudies",
			0,
			IMEnvBase.getEnv("LOG_FACILITY"));
    
    //========== methods ==========

    private void addError(StringBuilder errors, String error) {
	// Puts each error on its own line. Null or empty text is ignored, and a newline is inserted
	// only when the buffer is non-empty and doesn't already end in one: "a" then "b" gives "a\nb",
	// and "a\n" then "b" also gives "a\nb".
	if (error == null || error.length() == 0) {
	    return;
	}
	if ((errors.length() > 0) && (errors.charAt(errors.length() - 1) != '\n')) {
	    errors.append('\n');
	}
	errors.append(error);
    }

    /**
     * Error sources are appended in a fixed order: error.log from tempDir, then each child's
     * errors, then the map's errors. Detailed mode prints the errors, self.ls and the map output.
     * The short mode prints the user, an OK/FAILED tag and the errors.
     */
    private void generateOutput(PrintWriter out,
				boolean detailed,
				StudyMD5sMap smd5sMap,
				SynchronizedProperties childErrors,
				StringBuilder errors,
				String tempDir) throws IOException {
	String resultTag = "OK";
	String errorLog = Helper.readTextFile(tempDir + "/error.log");
	// A null read is treated as an empty log.
	if (errorLog == null) {
	    errorLog = "";
	}
	if (errorLog.length() > 0) {
	    // Every line of error.log is indented by one space under its header.
	    addError(errors,  "error.log:\n " + Helper.replace(errorLog, "\n", "\n "));
	}
	if (!childErrors.isEmpty()) {
	    for(Enumeration keys = childErrors.keys(); keys.hasMoreElements(); ){
		String key = (String)(keys.nextElement());
		addError(errors, "while comparing with " + key + ":");
		String error = childErrors.getProperty(key);
		// The trailing newline is dropped so that the replace adds no empty "* " line: "x\ny\n"
		// becomes "* x\n* y".
		if (error.endsWith("\n")) {
		    error = error.substring(0, error.length() - 1);
		}
		addError(errors, "* " + Helper.replace(error, "\n", "\n* "));
	    }
	}
	String err = smd5sMap.getErrors();
	if (err.length() > 0) {
	    addError(errors, err);
	}
	// Errors the caller put in the buffer before this call also turn the result into FAILED.
	if (errors.length() > 0) {
	    resultTag = "FAILED";
	}

	if (detailed) {
	    if (errors.length() > 0) {
		out.println("#ERROR:\n" + errors);
	    }
	    out.println("#RESULT:");
	    out.println(Helper.readTextFile(tempDir + "/self.ls"));
	    out.println("#MD5s:");
	    out.println(smd5sMap.getOutput());
	}
	else {
	    out.println("#USERID: " + user);
	    out.println("#RESULT: " + resultTag);
	    if (errors.length() > 0) {
		out.println("#ERROR: \n" + errors);
	    }
	}
    }

    /**
     * Returns "" without fetching anything when the storestate_rec document is missing, cannot be
     * parsed, or has ProcessMode "Deleted". Otherwise each instance's trimmed script output is
     * stored in the study's entry under its file name and SERVERNAME, and script failures are
     * returned as the error text.
     */
    private String generateMD5s(String study,StudyMD5sMap smd5sMap) throws Exception {
	IMProperties ssr = new IMProperties();
	
	MetaContent metaContent = Meta.getMetaDoc(study, "storestate_rec");
	if (!metaContent.getStatus().exists()) {
	    return "";
	}
	if (!ssr.recReadFromString(metaContent.getContent())) {
	    return "";
	}
	// The default "Deleted" means a record without ProcessMode is skipped like a deleted study.
	if (ssr.getProperty("ProcessMode", "Deleted").equals("Deleted")) {
	    return "";
	}	

	String result = "";
	// Slot 2 of this shared array is rewritten with each file's path.
	final String[] cmd = new String[3];
	cmd[0] = IMEnvBase.getEnv("DICOM_HOME") + "/bin/objdiff.sh";
	cmd[1] = "-m";

	File studyDicomDir = null;
	try {
		studyDicomDir = Helper.createTempDirectory("DotcomStudies");
		if (studyDicomDir != null && studyDicomDir.exists()) {
			StudyMD5s smd5s = smd5sMap.getStudyMD5s(study);
			
			final CloudAccess cloud = new CloudAccess();
			final CloudDicomStore dicomStore = cloud.getDicomStoreForStudy(study);

			final List<String> studyInstances = CloudDicomHelper.getInstancesInStudy(dicomStore, study);

			for (String fname : studyInstances) {
				String instanceUID = Helper.getInstanceUIDFromFileName(fname);
				if (instanceUID == null) {
					Helper.ERRORLOG("Error while parsing instance UID from file name: " + fname);
					continue;
				}

				final String series = CloudDicomHelper.getObjectSeriesUID(dicomStore, study, instanceUID);

				final File objFile = new File(studyDicomDir, fname);
				try (FileOutputStream fos = new FileOutputStream(objFile)) {
					dicomStore.retrieveInstance(study, series, instanceUID, fos);
				}

				// A retrieval that left no regular file is skipped without an error.
				if (!objFile.isFile()) {
					continue;
				}

				cmd[2] = objFile.getAbsolutePath();			
				// The script gets an environment holding only HOME.
				final String[] env = {"HOME=" + IMEnvBase.getEnv("HOME")};
				RunCommandResult rcr = Helper.runCommandEx(cmd, env);
				// Error handling
				if (rcr.getExitCode() != 0) {
					// Each failure is prefixed with "\n", and only the first newline is cut at the
					// end, so two failures give " objdiff.sh failed for file A\n objdiff.sh failed
					// for file B".
					result += "\n objdiff.sh failed for file " + cmd[2];
					debug("objdiff.sh failed for file " + cmd[2]);
					continue;
				}
				String md5 = rcr.getOutput().trim();
				debug("md5 of " + cmd[2] + " is " + md5);
				smd5s.setProperty(objFile.getName(), md5, IMEnvBase.getEnv("SERVERNAME"));
			}
			if (result.length() > 0) {
				result = result.substring(1); // remove first '\n'
			}
			return result;
		} else {
			Helper.ERRORLOG("The study directory is either null or it does not exist: " + study);
			return result;
		}		
	} finally {
		// Runs on every exit path, including exceptions from the cloud store or the script.
		if (studyDicomDir != null && studyDicomDir.exists()) {
			Helper.removeDirectoryRecursively(studyDicomDir.getPath());
		}
	}	
    }


        public static String checkStudiesMain(String device, String user,
			    List<String> studies, Boolean detailed) throws Exception {
	    return (new CheckStudiesInDotcom(device, user, studies, detailed)).check();
	}

	public static String checkStudiesFromTop(RMIContext context, String user,
			    List<String> studies, Boolean detailed) throws IMException,
												ClassNotFoundException, 
												SQLException, 
												Exception, 
												RMIException {
	    // With a parent configured, the whole call is redirected there with user, studies and
	    // detailed, and the result is cast to String. Only the top node runs the check itself.
	    String parent = DotcomConfig.selfParent();
	    if (parent != null) {
		return (String) RMISubstitute.redirectCall(context, parent,
			new Object[]{user, studies, detailed});
	    }
	    else {
		return checkStudiesMain(context.getPeer(), user, studies, detailed);
	    }
	}


	PrintWriter out;
	// Collects the text written to out
	StringWriter outBuffer;
	String peerDevice;
	String user;
	List<String> studies;
	boolean isDetailed;

	/**
	 * out wraps outBuffer, so everything generateOutput prints becomes the string that check()
	 * returns.
	 */
	CheckStudiesInDotcom(String peerDevice, String user,
			    List<String> studies, boolean isDetailed) {
	    this.peerDevice = peerDevice;
	    this.user = user;
	    this.studies = studies;
	    this.isDetailed = isDetailed;
	    this.outBuffer = new StringWriter();
	    this.out = new PrintWriter(outBuffer);
	}

	String check() throws Exception {
	    
	    SynchronizedProperties childErrors = new SynchronizedProperties();
	    Counter counter = new Counter();
	    StudyMD5sMap smd5sMap = new StudyMD5sMap();
	    // The global counter makes the directory name unique per run. The same path goes to every
	    // child thread, to getstates.sh -o and to generateOutput, which reads error.log and
	    // self.ls from it.
	    String tempDir = IMEnvBase.getEnv("TMP") + "/getstates." + Helper.getCounter();
	    Boolean isLocalReady = false;
	    StringBuilder errors = new StringBuilder();
	    Map<String, Thread> childCheckers = new HashMap();

	    try {
	    try (SmartPreparedStatement sps =
		EPDBConnector.getCachedSps(
			    "select ID from "+IMEnvBase.getEnv("TARGETTBL")+
			    " where TYPE='C'");
			    ResultSet rs = sps.executeQuery() )
	    {
		while (rs.next()) {
		    String childID = rs.getString("ID");
		    debug("starting task for child " + childID);
		    // Every child thread shares the same counter, childErrors, smd5sMap and tempDir.
		    Thread t = new Thread(new ChildChecker(childID, studies, user,
			    counter, childErrors, smd5sMap, isLocalReady, tempDir));
		    childCheckers.put(childID, t);
		    t.start();
		}
	    }
		
	    debug("counting local MD5s");
		// The local outputs are computed while the child threads are already running.
		for (String study : studies) {
		    addError(errors, generateMD5s(study, smd5sMap));
		}

		debug("calling getstates.sh");
		Vector<String> cmd = new Vector(studies.size() + 5);
		cmd.add(IMEnvBase.getEnv("TOOLS_HOME") + "/getstates.sh");
		cmd.add("-o");
		cmd.add(tempDir);

		// The -h option is added only when a peer device was given.
		if (null != peerDevice) {
		    cmd.add("-h");
		    cmd.add(peerDevice);
		}

		for (String study : studies) {
		    cmd.add(study);
		}

		RunCommandResult rcr = Helper.runCommandEx(cmd.toArray(
						new String[cmd.size()]), null);

		// When getstates.sh fails, the report is built and returned at once, without waiting for
		// the child threads.
		if (rcr.getExitCode() != 0) {
		    addError(errors, "getstates.sh failed: " + rcr.getError());
		    generateOutput(out, isDetailed, smd5sMap, childErrors, errors, tempDir);
		    out.flush();
		    return outBuffer.toString();
		}

		debug("setting isLocalReady");
		isLocalReady = true;

		// Wait until child checkers have finished
		while (counter.getValue() > 0) {
		    Thread.sleep(100);
		    debug("counter.getValue=" + counter.getValue());
		}
	    }
	    catch (SQLException | InterruptedException se) {
		// Both exception types get the same message, and the report is still generated from
		// whatever has been collected so far.
		addError(errors, "Database failed during querying of children!");
	    }

	    debug("generating final output");
	    generateOutput(out, isDetailed, smd5sMap, childErrors, errors, tempDir);
	    out.flush();
	    return outBuffer.toString();
	}
}
