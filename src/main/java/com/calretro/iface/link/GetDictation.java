/*
 * Answers getDictation.epw for sessions holding the Report right. It finds the newest dictation
 * object of the study in the object table, resolves that file under the study's folder, and sends
 * it through Range.sendRequestedRange as application/dicom.
 */
package com.calretro.iface.link;

import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.http.Range;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * getDictation.epw?Study=uid: sends the study's dictation (its latest object of the dictation SOP class), as a DICOM file.
 */
public class GetDictation extends RightLink
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.GetDictation");

	public GetDictation()
	{
		super(PacsRight.Report);
	}

	@Override
	public void process() throws Exception
	{
		String study = request.getParameter("Study");

		if (study == null)
		{
			printError(HttpServletResponse.SC_BAD_REQUEST, "Missing study identifier parameter");
			return;
		}

		String fileName = null;
		// Newest first: rows are ordered by series date, then instance number, both descending, so
		// only the first row read is sent. The table name comes from the OBJECTTBL setting and the
		// SOP class from PBDICTATION_SOPCLASS.
		String query = "select FNAME from " + IMEnvBase.getEnv("OBJECTTBL") + " where STYIUID=? and SOPCLASS=? order by SERDATE desc, INSTNUM desc";

		try (PreparedStatement st = IMEnv.getDB().prepareStatement(query))
		{
			st.setString(1, study);
			st.setString(2, IMEnvBase.getEnv("PBDICTATION_SOPCLASS"));
			try (ResultSet rs = st.executeQuery())
			{
				if (rs.next())
					fileName = rs.getString(1);
			}
		}

		File dictation = fileName == null ? null : new File(new File(IMEnvBase.getEnv("STUDYDIR"), study), fileName);

		// A study with no matching row and a row whose file is not on disk both get 404.
		if (dictation == null || !dictation.isFile())
		{
			printError(HttpServletResponse.SC_NOT_FOUND, "The study has no dictation");
			return;
		}

		logger.debug("Dictation of " + study + ": " + dictation);
		response.setContentType("application/dicom");
		new Range(request, response).sendRequestedRange(dictation.getPath());
	}
}
