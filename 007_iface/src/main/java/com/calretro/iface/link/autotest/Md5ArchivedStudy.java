/*
 * Computes the same per-object MD5 output as Md5, but for a study's copy in the archive, for admin
 * sessions only. The archive folder is looked up in the database table named by ARCHIVETBL. Each
 * entry of that folder is then passed to objdiff.sh in case-insensitive name order. When
 * cFilesNameOnly is present, only the sorted names are printed.
 */
package com.calretro.iface.link.autotest;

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

public class Md5ArchivedStudy extends AutoTestLink
{
	public Md5ArchivedStudy()
	{
		super();
	}


	protected void initAutotestLink (HttpServletRequest req, HttpServletResponse res) throws SessionException, IOException
	{
		super.initAutotestLink(req, res);
		if (!session.getRights().hasRight(PacsRight.Admin))
			throw new SessionException("Insufficient rigths");
	}
	
	@Override
	public void process() throws Exception
	{
		String study = request.getParameter("cSTYIUID");
		if(study == null) {
			out.println("ERROR: studyIUID missing");
			return;
		}
		
		String dirPath = null;
		try {
			// The table name comes from the environment and is concatenated into the SQL, while
			// the study UID is bound as a parameter.
			try (PreparedStatement stmt = IMEnv.getDB().prepareStatement("SELECT ARCHDIR FROM "+IMEnvBase.getEnv("ARCHIVETBL")+" WHERE STYIUID=?")) {
			stmt.setString(1, study);
			try (ResultSet rs = stmt.executeQuery()) {
				// If no row is found, the study is reported as not archived; if several rows
				// match, only the first is used.
				if(!rs.next()) {
					out.println("ERROR: study could not be found in the archive");
					return;
				}
				// E.g. ARCHIVE_DIR=/arch, ARCHDIR=vol1 and study 1.2.3 give /arch/vol1/1.2.3.
				dirPath = IMEnvBase.getEnv("ARCHIVE_DIR")+"/"+rs.getString("ARCHDIR")+"/"+study;
			}
			}
		} catch(Throwable t) {
			out.println("ERROR: Exception caught: "+t.getMessage());
			return;
		}
		
		File dir = new File(dirPath);
		if(!dir.exists()) {
			out.println("ERROR: "+dirPath+" directory does not exist");
			return;
		}
		String[] objects = dir.list();
		if(objects == null || objects.length == 0) {
			out.println("ERROR: "+dirPath+" directory is empty");
			return;			
		}
		// Sorting makes the output order independent of the order in which the file system lists
		// the entries.
		Helper.sortCaseInSensitive(objects);
		String ignoreTagsFileName = new File(IMEnvBase.getEnv("ARCHIVE_VAR")+"/ignoretags").exists() ? IMEnvBase.getEnv("ARCHIVE_VAR")+"/ignoretags" : IMEnvBase.getEnv("ARCHIVE_HOME")+"/ignoretags";
		String[] script = {IMEnvBase.getEnv("DICOM_HOME")+"/bin/objdiff.sh", "-m", "-i", ignoreTagsFileName, ""};
		for(String obj : objects) {
			// The flag is tested by presence only, so any value, even an empty one, selects
			// name-only output.
			if(request.getParameter("cFilesNameOnly") != null) {
				out.println(obj);
				continue;
			}
			script[4] = dirPath+"/"+obj;
			RunCommandResult md5 = Helper.runCommandEx(script, null);

            // if error then print it, and end the call
            if (md5.getExitCode() != 0)
            {
                out.println(md5.getError());
                // Stops at the first failing object; output from earlier objects stays in the
                // response.
                break;
            }

            out.print(md5.getOutput());
		}
	}	
}
