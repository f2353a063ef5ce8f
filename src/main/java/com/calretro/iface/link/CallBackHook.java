/*
 * Takes a multipart callback notification, moves the uploaded list file into
 * TMP/callback_notifications under the client's file name, and can run a script named in the
 * request from VAR/callback against that file before answering in plain text. process() uses the
 * request and response that initLink stores, so initLink must run first. This initLink sets only
 * those two fields and does not check rights. Each rejection logs the cause, sends a 500 error,
 * and closes the MultipartRequest before returning.
 */
package com.calretro.iface.link;

import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;

import imagemed.imsession.IMEnvBase;
import imagemed.util.Helper;
import imagemed.util.MultipartRequest;
import imagemed.util.RunCommandResult;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CallBackHook
	extends EPWLink
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.CallBackHook");

	@Override
	public void initLink(
			HttpServletRequest request,
			HttpServletResponse response)
		throws
			SessionException,
			InsufficientRightsException
	{
		this.request = request;
		this.response = response;
	}

	/**
	 * Empty override, so the dispatcher's log step records nothing for this link.
	 */
	protected void log(String path) { }

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The appended separator
	 * keeps a sibling such as /tmp/cb_other from matching /tmp/cb, and the directory itself never
	 * counts as inside.
	 */
	private static boolean isInside(File dir, File file)
		throws
			IOException
	{
		return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
	}

	public void process()
		throws
			Exception
	{
		File  tempDir = new File(IMEnvBase.getEnv("TMP") + "/callback_notifications");

		// The result of mkdirs is ignored; if the directory already exists nothing changes.
		tempDir.mkdirs();
		PrintWriter out = response.getWriter();

		MultipartRequest mpr = new MultipartRequest(request, tempDir.getAbsolutePath());

		// The value of the cCallbackList part is used as a file path, while the part's client file
		// name is used separately as the name to keep.
		String fileName = mpr.getParameter("cCallbackList");
		String callbackFileName = mpr.getFileNameFor("cCallbackList");

		if (callbackFileName == null)
		{
			logger.error("CallBAckhook cCallbackList is missing");
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Bad parameters");
			mpr.close();
			return;
		}

		File  tmpFile = new File(fileName);

		if (!tmpFile.exists())
		{
			logger.error("CallBAckhook Callback file " + fileName + " does not exist");
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,"Processing error");
			mpr.close();
			return;
		}

		if (!isInside(tempDir, tmpFile))
		{
			logger.error("CallBAckhook Callback file " + fileName + " is outside of " + tempDir.getAbsolutePath());
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,"Processing error");
			mpr.close();
			return;
		}

		// Only the last path element of the client name is kept, so "a/b/list.xml" becomes
		// tempDir/list.xml. The next check still rejects names such as ".." that resolve outside
		// tempDir.
		File  callBackFile = new File(tempDir, new File(callbackFileName).getName());

		if (!isInside(tempDir, callBackFile))
		{
			logger.error("CallBAckhook invalid callback file name " + callbackFileName);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Bad parameters");
			mpr.close();
			return;
		}

		// If the rename fails, the uploaded file is deleted so it does not stay in tempDir.
		if (!tmpFile.renameTo(callBackFile))
		{
			logger.error("CallBAckhook could not rename " + fileName + " to " + callBackFile.getAbsolutePath());
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Processing error");
			tmpFile.delete();
			mpr.close();
			return;
		}

		// Read from the plain request parameters, not from the multipart data. Without cScript the
		// notification is only stored and acknowledged.
		String scriptName = request.getParameter("cScript");

		if (scriptName != null)
		{
			File scriptFile = new File(IMEnvBase.getEnv("VAR") + "/callback/" + scriptName);
			File scriptDir = new File(IMEnvBase.getEnv("VAR") + "/callback");

			// Only scripts inside the callback directory may be run
			if (scriptFile.exists()
					&& scriptFile.getCanonicalPath().startsWith(scriptDir.getCanonicalPath() + File.separator))
			{
				// The command is the script path, "-f", and the stored file's absolute path.
				Vector<String> cmd = new Vector<String>();
				cmd.add(scriptFile.getAbsolutePath());
				cmd.add("-f");
				cmd.add(callBackFile.getAbsolutePath());
				RunCommandResult res = Helper.runCommandEx(cmd.toArray(new String[] {}), null);

				// On a non-zero exit the body is FAILED plus the script's error text. No error
				// status is set, so the response keeps its default status.
				if (res.getExitCode() != 0)
				{
					logger.error("testCallback: Running callback script" + scriptFile.getName() + " for "
							+ callbackFileName + " FAILED: [" + res.getError() + "]");
					response.setContentType("text/plain");
					out.println("FAILED");
					out.println("Error: " + res.getError());
					mpr.close();

				 	return;
			 	}
		 	}
	 	}

		logger.info("testCallback: Callback notification is received: " + callbackFileName + " [" + callBackFile.length() + "]");

		response.setContentType("text/plain");
		// A length of 2 matches the "OK" body written below.
		response.setContentLength(2);
		response.setStatus(HttpServletResponse.SC_OK);
		out.print("OK");

		mpr.close();
	}
}
