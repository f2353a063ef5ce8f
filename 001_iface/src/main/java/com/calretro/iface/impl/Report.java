/*
 * Handles a report submission. After the inherited error check and session creation, it finds the
 * target study from the request's study identifiers and picks an existing non-approved report for
 * it, or none. It then saves the request's field values through a report-part data source entry.
 * findStudy must run before findReport, because findReport filters on the m_study it sets. Errors
 * and warnings collect in the inherited message lists, which also back the save step's IssueList
 * and decide whether the result is ERROR or OK.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.MessageContextType;
import com.calretro.iface.types.RecordType;
import com.calretro.iface.types.ReportRequest;
import com.calretro.iface.types.ReportResponse;
import com.calretro.pacs.app.broker.table.TableBrokerFacade;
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

public class Report extends WSOperation {
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.report");

	ReportRequest m_request;
	MessageContextType m_messageContext;
	String m_messageID;
	String m_study;
	String m_sruid;
	/**
	 * Defaults to true, and only a non-null UpdateEditable option changes it. When false and no
	 * report identifiers are given, findReport does not stop at the first editable report, so a
	 * second matching row raises the ambiguity error.
	 */
	boolean m_updateEditable;
	/**
	 * True only when the UnrecognizedStudy option is exactly "createStudy". It lets processing go
	 * on without a matching study, and the study record is then filled from the request data.
	 */
	boolean m_createUnrecognizedStudy;

	public Report(WebServiceContext wsContext, ReportRequest request) {
		super(wsContext);
		m_request = request;
		m_messageContext = request.getContext();
		// A missing context leaves the ID null, and the response then carries no original context.
		m_messageID = (m_messageContext == null ? null : m_messageContext.getMessageID());
		m_study = null;
		m_sruid = null;
		m_updateEditable = true;
		m_createUnrecognizedStudy = false;
	}

	/**
	 * Dumps the request structure for diagnostics without changing any state. The option values
	 * are logged at info level, so they show even when debug output is off.
	 */
	void logRequest() {
		logger.debug("Report Request");
		if (m_messageID != null) {
			logger.debug(" Message ID: " + m_messageID);
		} else {
			logger.debug(" Message ID is [NULL]");
		}

		ReportRequest.Options options = m_request.getOptions();
		if (options != null) {
			logger.debug(" Options:");
			String optUnrecognizedStudy = options.getUnrecognizedStudy();
			Boolean optUpdateEditable = options.isUpdateEditable();
			if (optUnrecognizedStudy != null) {
				logger.info("  CreateUnrecognizedStudy: " + optUnrecognizedStudy);
			}
			if (optUpdateEditable != null) {
				logger.info("  UpdateEditable: " + optUpdateEditable);
			}
		} else {
			logger.debug(" Options is [NULL]");
		}

		RecordType studyIdentifiers = m_request.getStudyIdentifiers();
		if (studyIdentifiers != null) {
			logger.debug(" Study Identifiers:");
			logRecordType(logger, studyIdentifiers);
		} else {
			logger.debug(" Study identifiers is [NULL]");
		}

		RecordType reportIdentifiers = m_request.getReportIdentifiers();
		if (reportIdentifiers != null) {
			logger.debug(" Report Identifiers:");
			logRecordType(logger, reportIdentifiers);
		} else {
			logger.debug(" Report Identifiers is [NULL]");
		}

		RecordType data = m_request.getData();
		if (data != null) {
			logger.debug(" Data:");
			logRecordType(logger, data);
		} else {
			logger.debug(" Data is [NULL]");
		}
	}

	/**
	 * Reports every message collected so far, not just the latest one, and echoes the request's
	 * context when there is one.
	 */
	ReportResponse errorResponse() {
		ReportResponse response = new ReportResponse();
		if (m_messageContext != null) {
			response.setOrigContext(m_messageContext);
		}
		response.setResult("ERROR");
		response.setErrors(m_errorMessages);
		return response;
	}

	/**
	 * Appends the message before building the response, so earlier errors are listed too.
	 */
	ReportResponse errorResponse(String errorMessage) {
		m_errorMessages.getErrorMessage().add(errorMessage);
		return errorResponse();
	}

	public ReportResponse process() {

		// Errors recorded before processing starts end the request before the request body is
		// logged or a session is opened.
		if (hasError()) {
			return errorResponse();
		}

		logger.info("report request was received from " + m_device.getId());
		logRequest();
		String debug = null;
		// No message is added here on failure, so the response carries only what is already in
		// m_errorMessages.
		if (!createSession()) {
			return errorResponse();
		}

		try {
			ReportRequest.Options reportOptions = m_request.getOptions();
			if (reportOptions != null) {
				// Any other value, including null, leaves study creation off. Without an Options
				// element, the constructor defaults apply.
				m_createUnrecognizedStudy = "createStudy".equals(reportOptions.getUnrecognizedStudy());
				Boolean b = reportOptions.isUpdateEditable();
				if (b != null) {
					m_updateEditable = b.booleanValue();
				}
			}

			logger.info("option CreateUnrecognizedStudy: " + m_createUnrecognizedStudy);
			logger.info("option UpdateEditable: " + m_updateEditable);
			logger.info("Message ID: " + m_messageID);

			m_study = findStudy(m_request.getStudyIdentifiers());
			// A missing study is fatal unless createStudy was requested.
			if (m_study == null && !m_createUnrecognizedStudy) {
				return errorResponse("No matching study was found");
			}

			// A null result means the report record below is filled only from the request data,
			// with no existing row loaded.
			m_sruid = findReport();
			logger.info("Study identifier: " + m_study);
			logger.info("Report identifier: " + m_sruid);

			Map<String, String> params = new HashMap<String, String>();

			// When a column id repeats, its last value wins in params.
			for (FieldIDValuePairType fv : m_request.getData().getField()) {
				params.put(fv.getColid(), fv.getValue());
				logger.debug("[" + fv.getColid() + "]:='" + fv.getValue() + "'");
			}

			ReportPartDcmDataSource dataSource = (ReportPartDcmDataSource) EntryLayoutFactory
					.getDefaultEntryLDS("reportPartDcm");
			SrLDSEntry entry = new SrLDSEntry(dataSource, m_session);
			dataSource.setEntry(m_session, entry);

			// The report record is created with no parent, and the study record hangs off the
			// entry's root record.
			LDSRecord reportRecord = entry.addRecord(dataSource.getMainTable(), null);
			LDSRecord studyRecord = entry.addRecord("StudyEdit", entry.getRootRecord());

			// An existing study row is loaded by its id. Otherwise, which is only the createStudy
			// path, the study fields come from the request data.
			if (m_study != null) {
				List<String> studyRowId = new LinkedList<String>();
				studyRowId.add(m_study);
				studyRecord.initFromExisting(studyRowId);
			} else {
				studyRecord.initFromMap(params);
			}

			if (m_sruid != null) {
				List<String> reportRowId = new LinkedList<String>();
				reportRowId.add(m_sruid);
				reportRecord.initFromExisting(reportRowId);
			}

			// Runs for both new and existing reports, after any existing row has been loaded.
			reportRecord.initFromMap(params);

			for (String colid : reportRecord.getColidSet()) {
				logger.debug("Report colid: " + colid + " " + reportRecord.getCurrentValue(colid, "---"));
			}

			// Built over the operation's own error and warning lists, which are what the response
			// reports afterwards.
			IssueList issueList = new IssueList(m_errorMessages.getErrorMessage(),
					m_warningMessages.getWarningMessage());

			debug = entry.saveChanges(issueList);
		} catch (WSException wsEx) {
			logger.error("WS Exception: " + wsEx.getMessage());
			addErrorMessage(wsEx.getMessage());
		} catch (Exception ex) {
			logger.catching(Level.ERROR, ex);
			addErrorMessage("An error occurred while saving data (error executing command).");
		}

		if (hasError()) {
			logger.error("Report failed for request received from " + m_device.getId());
		}

		ReportResponse response = new ReportResponse();
		if (m_messageContext != null) {
			response.setOrigContext(m_messageContext);
		}
		// Checked again because the catch blocks above may have added errors. Warnings are
		// attached only to an OK result.
		if (hasError()) {
			response.setResult("ERROR");
			response.setErrors(m_errorMessages);
		} else {
			response.setResult("OK");
			if (hasWarning()) {
				response.setWarnings(m_warningMessages);
			}
		}
		logger.info("Sending " + response.getResult() + " response to " + m_device.getId());
		return response;
	}

	/**
	 * Returns the SRSP of the single matching non-approved report, or null. Rows are filtered by
	 * exact match on SSUI and on each identifier column, and sorted by d_CRDT. For example, with
	 * no identifiers, updateEditable true and rows [APPROVED, non-approved A, non-approved B], the
	 * first row sets hasApproved and A's SRSP is returned at once. With identifiers and only
	 * [APPROVED], the final-report exception is thrown.
	 */
	String findReport() throws WSException {
		RecordType identifiers = m_request.getReportIdentifiers();
		List<FieldIDValuePairType> idFields = null;
		if (identifiers != null) {
			idFields = identifiers.getField();
			// An empty identifier list is treated the same as no identifiers.
			if (idFields != null && idFields.isEmpty()) {
				idFields = null;
			}
		}

		// With neither a study nor identifiers there is nothing to filter on, so no lookup is
		// made.
		if (idFields == null && m_study == null) {
			logger.info("Unrecognized study without report identifiers");
			return null;
		}

		TableBrokerFacade tb = (TableBrokerFacade) Connector.getInstance().get(TableBrokerFacade.Caller);
		IMFieldManager fm = tb.getIMFieldManager(IMEnvBase.getEnv("FIELDSTBL"), IMEnvBase.getEnv("TYPESTBL"),
				new String[] { IMEnvBase.getEnv("REPORTTBL"), IMEnvBase.getEnv("OBJECTTBL") });
		TableDescriptor tdesc = tb.getTableDescriptor();
		TableParams tparams = tb.getTableParams();
		
		// SRSP and ISTI must be among these fields because the loop below reads them.
		tparams.setDefaultFields(new String[] {"FNAME", "SRSP", "SPUI", "SSUI", "ISTI"});
		
		Properties filters = new Properties();

		if (m_study != null) {
			String pattern = IMFilterStringPart.mkExactMatchingFilter(m_study, false);
			logger.debug("   Report Filter SSUI := '" + pattern + "'");
			filters.setProperty("SSUI", pattern);
		}
		if (idFields != null) {
			for (FieldIDValuePairType fv : idFields) {
				String colid = fv.getColid();
				String pattern = IMFilterStringPart.mkExactMatchingFilter(fv.getValue(), false);
				logger.debug("   REPORT Filter " + colid + " := '" + pattern + "'");
				filters.setProperty(colid, pattern);
			}
		}

		tparams.setFilters(filters);
		tparams.setDefaultSort(new String[] { "d_CRDT" });
		tparams.setDefaultPageSize(-1);
		tdesc.setTableParams(tparams);
		tdesc.setFieldManager(fm);

		SQLResult result = tb.getSQLResult(tdesc);

		String report = null;
		boolean hasApproved = false;
		while (result.next(m_session)) {
			// Any row after a report has been chosen throws, whatever that row's status.
			if (report != null) {
				throw new WSException("Ambiguous report identifiers; multiple matching reports were found");
			}

			String status = result.getValue(m_session, "ISTI");
			if ("APPROVED".equals(status)) {
				hasApproved = true;
			} else {
				report = result.getValue(m_session, "SRSP");
				// Without report identifiers, take the first editable report
				if (idFields == null && m_updateEditable) {
					break;
				}
			}
		}

		if (report == null && idFields != null && hasApproved) {
			throw new WSException("Report identifiers match to a final report");
		}

		return report;
	}
}
