/*
 * Returns one study's stored fields together with its child report records as generic field lists.
 * process finds the study UID from the request identifiers and builds a study-reports entry for
 * that UID. It then copies every non-null column of the root record into StudyData, and of each
 * "ReportEdit" child into ReportData. Errors either return errorResponse immediately or go into
 * the inherited error list, which decides the final ERROR or OK result.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.GetStudyDataRequest;
import com.calretro.iface.types.GetStudyDataResponse;
import com.calretro.iface.types.RecordListType;
import com.calretro.iface.types.RecordType;

import imagemed.layout.datasource.LDSRecord;
import imagemed.layout.datasource.StudyReportsLDSEntry;

import java.util.LinkedList;
import java.util.List;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GetStudyData extends WSOperation {
    private static final Logger logger = LogManager.getLogger("com.calretro.epws.getstudydata");

    GetStudyDataRequest m_request;
    /**
     * UID from findStudy; null until a match is found.
     */
    String          m_study;

    public GetStudyData(WebServiceContext wsContext, GetStudyDataRequest request) {
        super(wsContext);
        m_request = request;
        m_study = null;
    }

    void logRequest() {
        logger.debug("Get Reports Request");

        RecordType studyIdentifiers = m_request.getStudyIdentifiers();
        if (studyIdentifiers != null) {
            logger.debug(" Study Identifiers:");
            logRecordType(logger, studyIdentifiers);
        }
        else
            logger.debug(" Identifiers is [NULL]");
    }

    /**
     * Returns all accumulated messages with ERROR; no context is attached to this response.
     */
    GetStudyDataResponse errorResponse() {
        GetStudyDataResponse response = new GetStudyDataResponse();
        response.setResult("ERROR");
        response.setErrors(m_errorMessages);
        return response;
    }

    GetStudyDataResponse errorResponse(String errorMessage) {
        m_errorMessages.getErrorMessage().add(errorMessage);
        return errorResponse();
    }

    public GetStudyDataResponse process() {
        // An error already in the list ends the request before logging or any session work.
        if (hasError())
            return errorResponse();

        logger.info("getReports request was received from " + m_device.getId());
        logRequest();

        if (!createSession())
            return errorResponse();

        // Created before the lookups, so data copied in before a later exception stays in the
        // ERROR response.
        GetStudyDataResponse response = new GetStudyDataResponse();
        try {
            m_study = findStudy(m_request.getStudyIdentifiers());
            // A missing study returns a fresh error response, and the one built above is dropped.
            if (m_study == null)
                return errorResponse("No matching study was found");
            logger.info("Study UID: " + m_study);

            List<String> studyRowId = new LinkedList<String>();
            studyRowId.add(m_study);
            StudyReportsLDSEntry ldsEntry
                    = StudyReportsLDSEntry.createEntryFromExisting(m_session, "studyReportsDcm", studyRowId);
            ldsEntry.initFromExisting(m_session, m_study);

            LDSRecord studyRecord = ldsEntry.getRootRecord();
            RecordType xmlStudy = new RecordType();
            // Columns whose current value is null are left out, so an absent field means no value,
            // while an empty string is still sent.
            for (String colid: studyRecord.getColidSet()) {
                String value = studyRecord.getCurrentValue(colid, null);
                logger.debug("Study colid: " + colid + " " + value);
                if (value != null)
                    xmlStudy.getField().add(new FieldIdValuePairImpl(colid, value));
            }
            response.setStudyData(xmlStudy);

            RecordListType xmlReports = new RecordListType();
            // Each ReportEdit child becomes one record, even if all its values are null and it
            // ends up with no fields.
            for (LDSRecord record: studyRecord.getChildList("ReportEdit")) {
                RecordType xmlReport = new RecordType();
                logger.debug("=== NEW RECORD ===");
                for (String colid: record.getColidSet()) {
                    String value = record.getCurrentValue(colid, null);
                    logger.debug("Report colid: " + colid + " " + value);
                    if (value != null)
                        xmlReport.getField().add(new FieldIdValuePairImpl(colid, value));
                }
                xmlReports.getRecord().add(xmlReport);
            }
            response.setReportData(xmlReports);
        }
        catch (WSException wsEx) {
            logger.error("WS Exception: " + wsEx.getMessage());
            addErrorMessage(wsEx.getMessage());
        }
        catch (Exception ex) {
            logger.catching(Level.ERROR, ex);
            addErrorMessage("An error occurred while saving data (error executing command).");
        }
        if (hasError())
            logger.error("Report failed for request received from " + m_device.getId());

        // The result depends only on hasError(); this operation sets no warnings.
        if (hasError()) {
            response.setResult("ERROR");
            response.setErrors(m_errorMessages);
        }
        else
            response.setResult("OK");

        logger.info("Sending " + response.getResult() + " response to " + m_device.getId());
        return response;
    }
}
