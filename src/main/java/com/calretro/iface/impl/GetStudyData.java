/*
 * Answers a study-data web service request. Once the client check passes, it resolves the
 * request's identifiers to a study UID, loads that study's report data-source entry, and copies
 * each non-null column of the study record into the response. It does the same for each ReportEdit
 * child record. Each report's IFIG value is URL-decoded and scanned for lines starting with "ID ",
 * and each matching line becomes a key image with a frame download URL. m_study is set before the
 * report loop and is reused there to build those URLs; any exception ends in an error response.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.GetStudyDataRequest;
import com.calretro.iface.types.GetStudyDataResponse;
import com.calretro.iface.types.RecordType;
import com.calretro.pacs.common.libs.RequestInfo;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.layout.datasource.LDSRecord;
import imagemed.layout.datasource.StudyReportsLDSEntry;

import java.io.BufferedReader;
import java.io.StringReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GetStudyData extends WSOperation<GetStudyDataResponse> {
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.getstudydata");

	/**
	 * Latin-1 decodes the stored IFIG text, while UTF-8 encodes the URL query parameters.
	 */
	static final Charset LATIN_1 = Charset.forName("ISO-8859-1");
	static final Charset UTF_8 = Charset.forName("UTF-8");

	GetStudyDataRequest m_request;
	/**
	 * Stays null until process finds a study, and remains null when none matches.
	 */
	String m_study;

	public GetStudyData(WebServiceContext wsContext, GetStudyDataRequest request) {
		super(wsContext, request.getContext(), GetStudyDataResponse.class);
		m_request = request;
		m_study = null;
	}

	void logRequest() {
		logger.debug("Get Reports Request");
		RecordType studyIdentifiers = m_request.getStudyIdentifiers();
		if (studyIdentifiers != null) {
			logger.debug(" Study Identifiers:");
			logRecordType(logger, studyIdentifiers);
		} else {
			logger.debug(" Identifiers is [NULL]");
		}
	}

	@SuppressWarnings("resource")
	public GetStudyDataResponse process() {
		logger.info("GetStudyData request was received from " + m_clientIP);
		logRequest();

		// A failed client check ends processing before any study lookup.
		if (!checkClient())
			return m_wsResponse.error();

		try {
			m_study = findStudy(m_request.getStudyIdentifiers(), true);
			if (m_study == null) {
				return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "No matching study was found", logger);
			}
			logger.info("Study UID: " + m_study);

			List<String> studyRowId = new LinkedList<String>();
			studyRowId.add(m_study);

			StudyReportsLDSEntry ldsEntry = (StudyReportsLDSEntry) StudyReportsLDSEntry.createEntryFromExisting(m_session,
					"studyReportsDcm", studyRowId);
			ldsEntry.initFromExisting(m_session, m_study);
			LDSRecord studyRecord = ldsEntry.getRootRecord();

			// Columns whose current value is null are left out instead of being sent empty.
			RecordType xmlStudy = new RecordType();
			for (String colid : studyRecord.getColidSet()) {
				String value = studyRecord.getCurrentValue(colid, null);
				logger.debug("Study colid: " + colid + " " + value);
				if (value != null) {
					xmlStudy.getField().add(new FieldIdValuePairImpl(colid, value));
				}
			}

			GetStudyDataResponse okResponse = m_wsResponse.ok();
			okResponse.setStudyData(xmlStudy);

			// Group 1 is the file name after the last slash (letters, a dot, the rest), group 2 is
			// the part after that dot, and group 3 is the trailing digits after an underscore; for
			// example, "ID x/y/CT.1.2.3_4" gives file CT.1.2.3, object 1.2.3 and frame 4.
			Pattern idPattern = Pattern.compile("ID .*/([A-Za-z]+\\.(.*))_([0-9]+)");
			// Counts key images by object and frame across all reports of this study, so repeats
			// of the same frame get Reference 1, 2, 3 in turn.
			Map<String, Integer> refs = new HashMap<String, Integer>();

			for (LDSRecord record : studyRecord.getChildList("ReportEdit")) {
				GetStudyDataResponse.ReportData xmlReport = new GetStudyDataResponse.ReportData();

				logger.debug("=== NEW RECORD ===");
				for (String colid : record.getColidSet()) {
					String value = record.getCurrentValue(colid, null);
					logger.debug("Report colid: " + colid + " " + value);
					if (value != null)
						xmlReport.getField().add(new FieldIdValuePairImpl(colid, value));
				}

				String figure = record.getCurrentValue("IFIG", null);
				if (figure != null && !figure.isBlank()) {
					// Decoded as form-encoded Latin-1 text, so '+' becomes a space; the result is
					// then read line by line.
					String decodedFigure = URLDecoder.decode(figure, LATIN_1);
					try (BufferedReader br = new BufferedReader(new StringReader(decodedFigure))) {
						String line = null;
						while (null != (line = br.readLine())) {

							if (!line.startsWith("ID "))
								continue;

							// A bad line, such as a frame number too large for an int, is logged
							// and skipped without losing the rest of the report.
							try {
								Matcher m = idPattern.matcher(line);
								if (m.matches()) {
									String fname = m.group(1);
									String sopInstance = m.group(2);
									int frame = Integer.parseInt(m.group(3));
									GetStudyDataResponse.ReportData.KeyImage keyImage = new GetStudyDataResponse.ReportData.KeyImage();
									keyImage.setObject(sopInstance);
									keyImage.setFile(fname);
									keyImage.setFrame(frame);
									int ref = refs.compute(sopInstance + "_" + frame,
											(k, v) -> v == null ? 1 : v + 1);
									keyImage.setReference(ref);
									// Joins the host taken from the HTTP request with the getFrame
									// endpoint; study and file are URL-encoded as UTF-8, and the
									// computed Ref is appended.
									String imgUrl = new RequestInfo(httpRequest).getHttpxHost()
											+ "/epws/getFrame.epw?Study=" + URLEncoder.encode(m_study, UTF_8)
											+ "&File=" + URLEncoder.encode(fname, UTF_8) + "&Frame=" + frame + "&Mode=r"
											+ "&Ref=" + ref;
									logger.debug("KeyImage URL: " + imgUrl);
									keyImage.setDownloadUrlBase(imgUrl);
									xmlReport.getKeyImage().add(keyImage);
								}
							} catch (Throwable th) {
								logger.catching(th);
							}
						}
					}
				}
				// Each ReportEdit record yields one ReportData entry, including one without key
				// images.
				okResponse.getReportData().add(xmlReport);
			}

			logger.info("Sending OK response to " + m_device.getId());
			return okResponse;
		} catch (WSException wsEx) {
			logger.error("WS Exception: " + wsEx.getMessage());
			return m_wsResponse.error(wsEx.getMessage());
		} catch (Exception ex) {
			logger.catching(Level.ERROR, ex);
			return m_wsResponse.error("An error occurred while getting study data.");
		}
	}

	@Override
	protected boolean isPermitted() {
		return m_session.getRights().hasRight(PacsRight.Open);
	}
}
