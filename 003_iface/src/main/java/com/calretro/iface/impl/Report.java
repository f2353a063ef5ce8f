/*
 * Saves report data for a study. It resolves the study from identifiers, looks up an existing
 * non-approved report, loads both into records of a reportPartDcm layout entry, overlays the
 * request's data fields and saves the entry. The options decide whether an unmatched study may be
 * built from the data, and whether a lookup without report identifiers stops at the first editable
 * report. findReport reads m_study and m_updateEditable, so process sets both before calling it. A
 * WSException or any other exception is turned into an error on m_wsResponse, and the final isOK
 * check chooses the reply.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.RecordType;
import com.calretro.iface.types.ReportRequest;
import com.calretro.iface.types.ReportResponse;
import com.calretro.pacs.app.broker.table.TableBrokerFacade;
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;
import com.calretro.pacs.common.interfaces.result.SQLResult;
import com.calretro.pacs.common.interfaces.table.IMFieldManager;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.common.interfaces.table.TableParams;
import com.calretro.pacs.connector.Connector;

import imagemed.filters.IMFilterStringPart;
import imagemed.imsession.IMEnvBase;
import imagemed.layout.datasource.EntryLayoutFactory;
import imagemed.layout.datasource.LDSRecord;
import imagemed.layout.datasource.ReportPartDcmDataSource;
import imagemed.layout.datasource.SrLDSEntry;
import imagemed.util.IssueList;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class implements process and response logic for report operation.
 *
 */
public class Report extends WSOperation<ReportResponse> {
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.report");

	ReportRequest m_request;
	String m_study; //study identifier
	String m_sruid; //report identifier
	/**
	 * Defaults to true in the constructor; process overrides it only when the option is present.
	 */
	boolean m_updateEditable;
	/**
	 * Defaults to false and becomes true only for the exact option value "createStudy".
	 */
	boolean m_createUnrecognizedStudy;

	/**
	 * Constructor.
	 *
	 * @param wsContext
	 *            messageID and client's IP address
	 * @param request
	 *            data in XML
	 */
	public Report(final WebServiceContext wsContext, final ReportRequest request) {
		super(wsContext, request.getContext(), ReportResponse.class);
		m_request = request;
		m_study = null;
		m_sruid = null;
		m_updateEditable = true;
		m_createUnrecognizedStudy = false;
	}

	/**
	 * Writes the message id, the option values and each identifier and data record, with a [NULL]
	 * marker for any part that is absent.
	 */
	void logRequest() {
		logger.debug("Report Request");

		// Message ID
		if (m_messageID != null) {
			logger.debug(" Message ID: " + m_messageID);
		} else {
			logger.debug(" Message ID is [NULL]");
		}

		// Options
		final ReportRequest.Options options = m_request.getOptions();
		if (options != null) {
			logger.debug(" Options:");

			final String optUnrecognizedStudy = options.getUnrecognizedStudy();
			final Boolean optUpdateEditable = options.isUpdateEditable();

			if (optUnrecognizedStudy != null) {
				logger.info("  CreateUnrecognizedStudy: " + optUnrecognizedStudy);
			}
			if (optUpdateEditable != null) {
				logger.info("  UpdateEditable: " + optUpdateEditable);
			}
		} else {
			logger.debug(" Options is [NULL]");
		}

		// Study Identifiers
		final RecordType studyIdentifiers = m_request.getStudyIdentifiers();
		if (studyIdentifiers != null) {
			logger.debug(" Study Identifiers:");
			logRecordType(logger, studyIdentifiers);
		} else {
			logger.debug(" Study identifiers is [NULL]");
		}

		// Report Identifiers
		final RecordType reportIdentifiers = m_request.getReportIdentifiers();
		if (reportIdentifiers != null) {
			logger.debug(" Report Identifiers:");
			logRecordType(logger, reportIdentifiers);
		} else {
			logger.debug(" Report Identifiers is [NULL]");
		}

		// Data
		final RecordType data = m_request.getData();
		if (data != null) {
			logger.debug(" Data:");
			logRecordType(logger, data);
		} else {
			logger.debug(" Data is [NULL]");
		}
	}

	/**
	 * Method processes report request
	 */
	@Override
	public ReportResponse process() {
		logger.info("report request was received from " + m_clientIP);
		logRequest();

		String debug = null;

		if (!checkClient()) {
			return m_wsResponse.error();
		}

		try {

			// Without options, both defaults stand. An unrecognizedStudy value other than
			// "createStudy", null included, leaves study creation off.
			final ReportRequest.Options r_options = m_request.getOptions();
			if (r_options != null) {
				m_createUnrecognizedStudy = ("createStudy".equals(r_options.getUnrecognizedStudy()));
				final Boolean b = r_options.isUpdateEditable();
				if (b != null) {
					m_updateEditable = b.booleanValue();
				}
			}
			logger.info("option CreateUnrecognizedStudy: " + m_createUnrecognizedStudy);
			logger.info("option UpdateEditable: " + m_updateEditable);
			logger.info("Message ID: " + m_messageID);

			/*
			 * Find study
			 */
			m_study = findStudy(m_request.getStudyIdentifiers(), false);
			// A missing study is an error unless creation was allowed. A found study must also
			// pass the access check, and failing it gives the same message as a missing study.
			if (m_study == null) {
				if (!m_createUnrecognizedStudy) {
					return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "No matching study was found", logger);
				}
			} else if (!hasAccessToStudy(m_study)) {
				return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "No matching study was found", logger);
			}

			/*
			 * Find report
			 */
			m_sruid = findReport();

			logger.info("Study identifier: " + m_study);
			logger.info("Report identifier: " + m_sruid);

			/*
			 * Add report record / set study and report fields from data
			 */
			final Map<String, String> params = new HashMap<>();
			// Data fields are collected by colid, so a repeated colid keeps its last value. The
			// map feeds the study record only when no study was found, and it always feeds the
			// report record.
			for (final FieldIDValuePairType fv : m_request.getData().getField()) {
				params.put(fv.getColid(), fv.getValue());
				logger.debug("[" + fv.getColid() + "]:='" + fv.getValue() + "'");
			}

			// The entry is bound to the data source before records are added. The report record
			// sits on the data source's main table with no parent.
			final ReportPartDcmDataSource dataSource = (ReportPartDcmDataSource) EntryLayoutFactory.getDefaultEntryLDS("reportPartDcm");
			final SrLDSEntry entry = new SrLDSEntry(dataSource, m_session);
			dataSource.setEntry(m_session, entry);
			final LDSRecord reportRecord = entry.addRecord(dataSource.getMainTable(), null);

			// The study record hangs under the entry's root. An existing study is loaded by its
			// row id; otherwise the study fields come from the request data.
			final LDSRecord studyRecord = entry.addRecord("StudyEdit", entry.getRootRecord());
			if (m_study != null) {
				final List<String> studyRowId = new LinkedList<>();
				studyRowId.add(m_study);
				studyRecord.initFromExisting(studyRowId);
			} else {
				studyRecord.initFromMap(params);
			}

			// An existing report is loaded first and then overlaid with the data map, so request
			// values replace stored ones. Without a match, the report record holds only the
			// request data.
			if (m_sruid != null) {
				final List<String> reportRowId = new LinkedList<>();
				reportRowId.add(m_sruid);
				reportRecord.initFromExisting(reportRowId);
			}
			reportRecord.initFromMap(params);

			// Dumps every report field at debug level, showing "---" for a field without a current
			// value.
			for (final String colid: reportRecord.getColidSet()){

				logger.debug("Report colid: " + colid + " " + reportRecord.getCurrentValue(colid, "---"));
			}


			// Saving reports its problems through an IssueList built from the response's error and
			// warning lists, and the isOK check below decides the reply. The returned debug string
			// is not used further.
			final IssueList issueList = new IssueList(m_wsResponse.getErrors(), m_wsResponse.getWarnings());
			debug = entry.saveChanges(issueList);


		} catch (final WSException wsEx) {
			// WSException messages, such as the ambiguity errors from findReport, reach the client
			// as they are. Any other exception is logged and replaced by a generic message.
			logger.error("WS Exception: " + wsEx.getMessage());
			m_wsResponse.addError(wsEx.getMessage());
		} catch (final Exception ex) {
			logger.catching(Level.ERROR, ex);
			m_wsResponse.addError("An error occurred while saving data (error executing command).");
		}
		// Any recorded error, from saving or from an exception, turns the reply into an error
		// response.
		if (!m_wsResponse.isOK()) {
			logger.error("Report failed for request received from " + m_device.getId());
			return m_wsResponse.error();
		}

		logger.info("Sending OK response to " + m_device.getId());
		return m_wsResponse.ok();

	}

	/**
	 * Get the matching non-approved report, or null if none matches.
	 *
	 * @throws WSException if multiple reports match, or the report identifiers match only approved reports
	 */
	String findReport() throws WSException {

		// preferred report identifier
		//   if it is null then find reports attached to study
		//   if it is not null then find any matching report (attached to the study when it is known)

		final RecordType identifiers = m_request.getReportIdentifiers();

		List<FieldIDValuePairType> idFields = null;
		if (identifiers != null) {
			idFields = identifiers.getField();
			// An empty identifier list counts the same as no identifiers.
			if (idFields != null && idFields.isEmpty()) {
				idFields = null;
			}
		}

		// With neither identifiers nor a known study there is nothing to search on, so no existing
		// report is used.
		if (idFields == null && m_study == null) {
			logger.info("Unrecognized study without report identifiers");
			return null;
		}

		// Report rows are read through the table broker over the report and object tables
		// together.
		final TableBrokerFacade tb = (TableBrokerFacade) Connector.getInstance().get(TableBrokerFacade.Caller);
		final IMFieldManager fm = tb.getIMFieldManager(
				IMEnvBase.getEnv("FIELDSTBL"),
				IMEnvBase.getEnv("TYPESTBL"),
				new String[] {
						IMEnvBase.getEnv("REPORTTBL"),
						IMEnvBase.getEnv("OBJECTTBL")});

		final TableDescriptor tdesc = tb.getTableDescriptor();
		final TableParams tparams = tb.getTableParams();

		// SRSP holds the identifier that is returned, and ISTI holds the status used to skip
		// approved reports.
		tparams.setDefaultFields(new String[] {"FNAME", "SRSP", "SPUI", "SSUI", "ISTI"});
		final Properties filters = new Properties();
		// The study is matched exactly on SSUI. An identifier whose colid is SSUI replaces this
		// filter, since each identifier sets its own exact-match property.
		if (m_study != null) {
			final String pattern = IMFilterStringPart.mkExactMatchingFilter(m_study, false);
			logger.debug("   Report Filter SSUI := '" + pattern + "'");
			filters.setProperty("SSUI", pattern);
		}

		if (idFields != null) {
			for (final FieldIDValuePairType fv : idFields) {
				final String colid = fv.getColid();
				final String pattern = IMFilterStringPart.mkExactMatchingFilter(fv.getValue(), false);
				logger.debug("   REPORT Filter " + colid + " := '" + pattern + "'");
				filters.setProperty(colid, pattern);
			}
		}

		tparams.setFilters(filters);
		// Rows come newest first by CRDT, with no page limit, so the first non-approved row is the
		// most recent one.
		tparams.setDefaultSort(new String[] { "d_CRDT"});
		tparams.setDefaultPageSize(-1);

		tdesc.setTableParams(tparams);
		tdesc.setFieldManager(fm);

		final SQLResult result = tb.getSQLResult(tdesc);
		String report = null;
		boolean hasApproved = false;
		// After a report has been chosen, any further row, approved or not, is an ambiguity error.
		// For example, rows [APPROVED, DRAFT] pick DRAFT's SRSP, but rows [DRAFT, APPROVED] throw.
		// Approved rows seen before a choice only set hasApproved.
		while (result.next(m_session)) {
			if (report != null) {
				// more than 1 reports for the given identifiers
				throw new WSException("Ambiguous report identifiers; multiple matching reports were found");
			}
			final String status = result.getValue(m_session, "ISTI");
			if ("APPROVED".equals(status)) {
				hasApproved = true;
			} else {
				report = result.getValue(m_session, "SRSP");
				// Without identifiers and with updateEditable set, the newest editable report is
				// taken without scanning the rest; otherwise every row is checked for ambiguity.
				if (idFields == null && m_updateEditable) {
					// the first non-APPROVED will do in this case
					break;
				}
			}
		}
		// Identifiers that match only approved reports are an error. Without identifiers, the same
		// case returns null, and process then builds the report from the data alone.
		if (report == null && idFields != null && hasApproved) {
			// matches only to approved reports
			throw new WSException("Report identifiers match to a final report");
		}

		return report;
	}

	/**
	 * Every report request needs the Report right in the session.
	 */
	@Override
	protected boolean isPermitted() {
		return m_session.getRights().hasRight(PacsRight.Report);
	}

}
