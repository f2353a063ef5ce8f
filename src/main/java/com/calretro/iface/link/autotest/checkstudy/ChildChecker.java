package com.calretro.iface.link.autotest.checkstudy;

import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.Counter;
import imagemed.jsputil.SynchronizedProperties;
import imagemed.util.Helper;
import imagemed.util.RunCommandResult;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * Checks the studies on one child server of the dotcom tree: getstates.sh lists their store states on
 * that child into tempDir/childId. What fails, or what the child's error.log holds, goes to
 * childErrors under the child's id. The shared counter counts the checkers still running: it is
 * raised when the checker is made and lowered when it ends.
 */
public class ChildChecker implements Runnable {
    private final String childId;
    private final List<String> studies;
    private final Counter counter;
    private final SynchronizedProperties childErrors;
    private final String tempDir;

    public ChildChecker(String childId, List<String> studies, String user, Counter counter,
			SynchronizedProperties childErrors, StudyMD5sMap smd5sMap,
			Boolean isLocalReady, String tempDir) {
	this.childId = childId;
	this.studies = studies;
	this.counter = counter;
	this.childErrors = childErrors;
	this.tempDir = tempDir;
	counter.increment();
    }

    @Override
    public void run() {
	try {
	    File dir = new File(tempDir, childId);
	    dir.mkdirs();
	    Vector<String> cmd = new Vector<String>(studies.size() + 5);
	    cmd.add(IMEnvBase.getEnv("TOOLS_HOME") + "/getstates.sh");
	    cmd.add("-o");
	    cmd.add(dir.getPath());
	    cmd.add("-h");
	    cmd.add(childId);
	    cmd.addAll(studies);
	    RunCommandResult rcr = Helper.runCommandEx(cmd.toArray(new String[cmd.size()]), null);
	    if (rcr.getExitCode() != 0) {
		childErrors.setProperty(childId, "getstates.sh failed: " + rcr.getError());
		return;
	    }
	    File errorLog = new File(dir, "error.log");
	    if (errorLog.isFile() && errorLog.length() > 0) {
		childErrors.setProperty(childId, Helper.readTextFile(errorLog.getPath()));
	    }
	}
	catch (Exception e) {
	    childErrors.setProperty(childId, "" + e.getMessage());
	}
	finally {
	    counter.decrement();
	}
    }
}
