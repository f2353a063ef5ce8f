package com.calretro.iface.link;

import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.http.Range;
import imagemed.imsession.IMEnvBase;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * downloadDesktopApps.epw: the desktop applications (e.g. the viewer's installer) kept in the DESKTOPAPPS folder. Without App it
 * lists their file names, one a line; with App=name it sends that file.
 */
public class DownloadDesktopApps extends RightLink
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.DownloadDesktopApps");

	public DownloadDesktopApps()
	{
		super(PacsRight.Open);
	}

	@Override
	public void process() throws IOException
	{
		File appDir = new File(IMEnvBase.getEnv("DESKTOPAPPS"));
		String app = request.getParameter("App");

		if (app == null)
		{
			String[] names = appDir.list((dir, name) -> new File(dir, name).isFile());
			if (names == null)
				names = new String[0];
			Arrays.sort(names);

			response.setContentType("text/plain");
			PrintWriter out = response.getWriter();
			for (String name : names)
				out.println(name);
			return;
		}

		File appFile = new File(appDir, app);

		// Only files directly inside the folder may be sent
		if (!appFile.isFile() || !appFile.getCanonicalFile().getParentFile().equals(appDir.getCanonicalFile()))
		{
			printError(HttpServletResponse.SC_NOT_FOUND, "No such application: " + app);
			return;
		}

		logger.info("Download of " + appFile.getName() + " by " + session.getUser().getUserId());
		response.setContentType("application/octet-stream");
		response.setHeader("Content-Disposition", "attachment; filename=\"" + appFile.getName() + "\"");
		new Range(request, response).sendRequestedRange(appFile.getPath());
	}
}
