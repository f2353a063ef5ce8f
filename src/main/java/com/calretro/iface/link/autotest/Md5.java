/*
 * For an admin session, fetches every instance of the study named by cSTYUID from the study's
 * cloud DICOM store into a fresh temporary directory. It runs objdiff.sh with -m and an
 * ignore-tags file on each fetched file and prints the script's output to out. Output stops at the
 * first script failure, whose error text is printed last. The temporary directory is removed in
 * the finally block, whether the loop finishes or throws.
 */
package com.calretro.iface.link.autotest;

import com.calretro.cloud.pacs.CloudAccess;
import com.calretro.cloud.pacs.CloudDicomHelper;
import com.calretro.cloud.pacs.CloudDicomStore;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.imsession.IMEnvBase;
import imagemed.util.Helper;
import imagemed.util.RunCommandResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Md5 extends AutoTestLink {

	@Override
	protected void initAutotestLink( HttpServletRequest request, HttpServletResponse response ) throws SessionException, IOException, InsufficientRightsException {
		super.initAutotestLink( request, response );
		if (!session.getRights().hasRight(PacsRight.Admin)) {
			throw new InsufficientRightsException();
		}
	}

	@Override
	public void process() throws Exception {
		final String study = request.getParameter("cSTYUID");
		if (study == null) {
			out.println("ERROR: cSTYUID missing");
			return;
		}
		// An ignoretags file under ARCHIVE_VAR takes precedence, and the ARCHIVE_HOME copy is used
		// only when that one does not exist.
		final String ignoreTagsFileName = new File(IMEnvBase.getEnv("ARCHIVE_VAR") + "/ignoretags").exists() ?
			IMEnvBase.getEnv("ARCHIVE_VAR") + "/ignoretags" : IMEnvBase.getEnv("ARCHIVE_HOME") + "/ignoretags";

		// One argument array serves every file, and only slot 4 is overwritten with each
		// instance's path.
		final String[] cmd = new String[5];
		cmd[0] = IMEnvBase.getEnv("DICOM_HOME") + "/bin/objdiff.sh";
		cmd[1] = "-m";
		cmd[2] = "-i";
		cmd[3] = ignoreTagsFileName;

		File studyDir = null;
		
		try {
			studyDir = Helper.createTempDirectory("Md5");
			if (studyDir != null && studyDir.exists()) {
				final CloudAccess cloud = new CloudAccess();
				final CloudDicomStore dicomStore = cloud.getDicomStoreForStudy(study);

				final List<String> studyInstances = CloudDicomHelper.getInstancesInStudy(dicomStore, study);
				for (String fname : studyInstances) {
					String instanceUID = Helper.getInstanceUIDFromFileName(fname);
					// A file name that yields no instance UID is logged and skipped, so it adds
					// nothing to the output.
					if (instanceUID == null) {
						Helper.ERRORLOG("Error while parsing instance UID from file name: " + fname);
						continue;
					}

					final String series = CloudDicomHelper.getObjectSeriesUID(dicomStore, study, instanceUID);

					final File objFile = new File(studyDir, fname);
					// The stream is closed by try-with-resources before the script is run, so the
					// script reads a fully written file.
					try (FileOutputStream fos = new FileOutputStream(objFile)) {
						dicomStore.retrieveInstance(study, series, instanceUID, fos);
					}

					cmd[4] = objFile.getAbsolutePath();

					final RunCommandResult md5 = Helper.runCommandEx(cmd, null);
					// A nonzero exit prints the script's error text and ends the loop, so later
					// instances are not processed, while output already printed for earlier ones
					// stays.
					if (md5.getExitCode() == 0) {
						out.print(md5.getOutput());
					} else {
						out.print(md5.getError());
						break;
					}
				}
			} else {
				Helper.ERRORLOG("The study directory is either null or it does not exist: " + study);
			}
		} finally {
			if (studyDir != null && studyDir.exists()) {
				Helper.removeDirectoryRecursively(studyDir.getPath());
			}
		}
	}
}
