package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.util.Helper;
import imagemed.util.RunCommandResult;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Computes MD5 values for all the files that belong to an archived study.
 * If 'cFilesNameOnly' query parameter is set, no MD5 values are computed in
 * order to make the call much faster.
 */
public class Md5ArchivedStudy extends AutoTestLink {

	@Override
	protected void initAutotestLink(HttpServletRequest request,
			HttpServletResponse response) throws SessionException, IOException, InsufficientRightsException {
		super.initAutotestLink(request, response);
		// Only admin sessions may read archive contents.
		if (!session.getRights().hasRight(PacsRight.Admin)) {
			// Insufficient rights
			throw new SessionException("Insufficient rigths");
		}
	}

	@Override
	public void process() throws Exception {
		String study = request.getParameter("cSTYIUID");
		String dirPath = null;
		if(study == null){
			out.println("ERROR: studyIUID missing");
			return;
		}
		// ARCHDIR of the first matching row is used; further rows are ignored.
		try ( PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT ARCHDIR FROM "
				+ IMEnvBase.getEnv("ARCHIVETBL") + " WHERE STYIUID=?")) {
			ps.setString(1, study);
			// This ResultSet is not in the try resources and closes only with the statement.
			ResultSet rs = ps.executeQuery();
			if (rs.next() == false) {
				out.println("ERROR: study could not be found in the archive");
				return;
			}

			// Determine the path where the study is located in the archive
			dirPath = IMEnvBase.getEnv("ARCHIVE_DIR") + "/" + rs.getString("ARCHDIR") + "/" + study;
		}
		catch ( Throwable t ) {
			out.println("ERROR: Exception caught: " + t.getMessage());
			return;
		}

		// Check if the above file path exists
		File dir = new File(dirPath);
		if (dir.exists() == false) {
			out.println("ERROR: " + dirPath + " directory does not exist");
			return;
		}

		String[] objects = dir.list();
		// dir.list() returns null when the path is not a readable directory, reported the same as
		// empty.
		if((null == objects)||(0 == objects.length)) {
			out.println("ERROR: " + dirPath + " directory is empty");
		} else {

			// Sort objects (for repeated tests)
			Helper.sortCaseInSensitive(objects);

			// Get ignore tags file path.
			// Use the ignore file included in the archive repository by default; use environment specific file if it exists
			String editTagsFileName = new File(IMEnvBase.getEnv("ARCHIVE_VAR") + "/ignoretags").exists() 
					? IMEnvBase.getEnv("ARCHIVE_VAR") + "/ignoretags"
							: IMEnvBase.getEnv("ARCHIVE_HOME") + "/ignoretags";

					// Prepare command template
					String[] script = new String[]{
							IMEnvBase.getEnv("DICOM_HOME") + "/bin/objdiff.sh",
							"-m", "-i", editTagsFileName, ""
					};

					// Process objects
					for (String obj : objects) {
						// With cFilesNameOnly only names are printed and objdiff.sh is never run.
						if (request.getParameter("cFilesNameOnly") != null) {
							out.println(obj);
						}
						else {
							script[4] = dirPath + "/" + obj;
							RunCommandResult md5 = Helper.runCommandEx(script, null);
							// The first failing object stops processing; earlier output has
							// already been written.
							if (md5.getExitCode() != 0) {
								out.println(md5.getError());
								return;
							}
							out.print(md5.getOutput());
						}
					}
		}

	}
}
