/*
 * Produces MD5 output for each DICOM object file of a study, for admin sessions only. Process
 * resolves the study's repository directory and picks an ignoretags file. It then runs objdiff.sh
 * once per regular, non-hidden file and appends each run's output to the response. The first run
 * that exits non-zero has its error text printed and ends the request, so the output may hold only
 * the files processed before it.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.imsession.IMEnvBase;
import imagemed.repohandler.Repository;
import imagemed.repohandler.RepositoryHandler;
import imagemed.util.Helper;
import imagemed.util.RunCommandResult;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Md5 extends AutoTestLink
{
    public Md5()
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
        String study = request.getParameter("cSTYUID");
        if(study == null) {
            out.println("ERROR: cSTYUID missing");
            return;
        }
        File studyDicomDir = new File(RepositoryHandler.getLocation(Repository.DICOM, study));
        // Uses ARCHIVE_VAR/ignoretags when that file exists, otherwise ARCHIVE_HOME/ignoretags
        // without checking that it exists.
        String ignoreTagsFileName = new File(IMEnvBase.getEnv("ARCHIVE_VAR")+"/ignoretags").exists() ? IMEnvBase.getEnv("ARCHIVE_VAR")+"/ignoretags" : IMEnvBase.getEnv("ARCHIVE_HOME")+"/ignoretags";
        
        // list() gives null when the path is not a readable directory, which is the only check
        // here for a missing study.
        String[] objectFiles = studyDicomDir.list();
        if(objectFiles == null) {
            out.println("ERROR: study DICOM directory not found");
            return;
        }
        
        // call objdiff.sh -m -i <ignoretags> filename (filename includes the full path of the target object file)
        String[] cmd = new String[5];
        cmd[0] = IMEnvBase.getEnv("DICOM_HOME")+"/bin/objdiff.sh";
        cmd[1] = "-m";
        cmd[2] = "-i";
        cmd[3] = ignoreTagsFileName;
        
        //And now for each file, attach it to the end of the command and add the result to the output
        for(int i = 0; i < objectFiles.length; i++) {
            // Skips dot entries such as the .info folder that holds study metadata.
            if(objectFiles[i].startsWith(".")) {
                continue;
            }
            File objFile = new File(studyDicomDir, objectFiles[i]);
            // Subdirectories and other non-regular entries are never passed to the script.
            if (!objFile.isFile()) {
                continue;
            }
            cmd[4] = objFile.getAbsolutePath();
            RunCommandResult md5 = Helper.runCommandEx(cmd, null);

            // if error then print it, and end the call
            if (md5.getExitCode() != 0)
            {
                out.print(md5.getError());
                return;
            }

            out.print(md5.getOutput());
        }

    }

}
