/*
 * Applies a client's field changes to one existing study or order record and answers with an OK or
 * ERROR response. process first sets any missing option to its default and locates the study
 * through the inherited findStudy. It then loads the study's stored row through a single-study
 * data source and checks the record type by the sign of its stored STAT value. Finally it overlays
 * the request data, optionally refuses a lower status, and commits. Problems either return
 * errorResponse at once or are added to the inherited error list, which the last step turns into
 * the ERROR result.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.EditRequest;
import com.calretro.iface.types.EditResponse;
import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.MessageContextType;
import com.calretro.iface.types.RecordType;

import imagemed.layout.datasource.DcmLDSEntry;
import imagemed.layout.datasource.LDSRecord;
import imagemed.layout.datasource.SingleStudyDataSource;
import imagemed.layout.datasource.pointer.FieldInstancePointer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Edit extends WSOperation {
    private static final Logger logger = LogManager.getLogger("com.calretro.epws.edit");

    EditRequest     m_request;
	/**
	 * Echoed back as origContext in every response when the request carried one.
	 */
	MessageContextType m_messageContext;
    /**
     * Used only for logging; stays null when the request has no context.
     */
    String          m_messageID;

    /**
     * UID of the study returned by findStudy; null until process finds a match.
     */
    String          m_study;

    public Edit(WebServiceContext wsContext, EditRequest request) {
        super(wsContext);
        m_request = request;
        m_messageContext = request.getContext();
        m_messageID = m_messageContext == null? null : m_messageContext.getMessageID();
        m_study = null;
    }

    /**
     * Logs each request part, or a [NULL] marker for a missing one, without changing any state.
     */
    void logRequest() {
        logger.debug("Edit Request");
        if (m_messageID != null)
            logger.debug(" Message ID: " + m_messageID);
        else
            logger.debug(" Message ID is [NULL]");

        EditRequest.Options options = m_request.getOptions();
        if (options != null) {
            logger.debug(" Options:");
            String optStatusBackward = options.getStatusBackward();
            String optStudyRecordType = options.getStudyRecordType();

            if (optStatusBackward != null) {
                logger.info("  StatusBackward: " + optStatusBackward);
            }
            if (optStudyRecordType != null) {
                logger.info("  StudyRecordType: " + optStudyRecordType);
            }
        }
        else
            logger.debug(" Options is [NULL]");

        RecordType studyIdentifiers = m_request.getIdentifiers();
        if (studyIdentifiers != null) {
            logger.debug(" Identifiers:");
            logRecordType(logger, studyIdentifiers);
        }
        else
            logger.debug(" Identifiers is [NULL]");

        RecordType data = m_request.getData();
        if (data != null) {
            logger.debug(" Data:");
            logRecordType(logger, data);
        }
        else
            logger.debug(" Data is [NULL]");
    }

    /**
     * Sends back every message accumulated so far, including any added before this call.
     */
    EditResponse errorResponse() {
        EditResponse response = new EditResponse();
        if (m_messageContext != null)
            response.setOrigContext(m_messageContext);
        response.setResult("ERROR");
        response.setErrors(m_errorMessages);
        return response;
    }

    /**
     * Appends one message and builds the ERROR response; callers that return this skip the failure
     * log near the end of process.
     */
    EditResponse errorResponse(String errorMessage) {
        m_errorMessages.getErrorMessage().add(errorMessage);
        return errorResponse();
    }

    public EditResponse process() {
        // An error already in the list stops the request before logging or any session work.
        if (hasError())
            return errorResponse();

        logger.info("edit request was received from " + m_device.getId());
        logRequest();

        // Without a session nothing below can run, since the data source entry and the commit both
        // take m_session.
        if (!createSession())
            return errorResponse();

        try {
            String optStatusBackward = null, optStudyRecordType = null;

            EditRequest.Options editOptions = m_request.getOptions();
            if (editOptions != null) {
                optStatusBackward = editOptions.getStatusBackward();
                optStudyRecordType = editOptions.getStudyRecordType();
            }

            // Absent options fall back to rejecting backward status changes and accepting either
            // record type.
            if (optStatusBackward == null)
                optStatusBackward = "reject";
            if (optStudyRecordType == null)
                optStudyRecordType = "any";
            logger.info("option StatusBackward: " + optStatusBackward);
            logger.info("option StudyRecordType: " + optStudyRecordType);

            logger.info("Message ID: " + m_messageID);

            // A null UID ends the request with its own message before any record is loaded.
            m_study = findStudy(m_request.getIdentifiers());
            if (m_study == null)
                return errorResponse("No matching study was found");
            logger.info("Study UID: " + m_study);

            // Field IDs become map keys, so if a colid repeats, the last value sent wins.
            Map<String, String> params = new HashMap<String, String>();
            for (FieldIDValuePairType fv: m_request.getData().getField()) {
                params.put(fv.getColid(), fv.getValue());
                logger.debug("[" + fv.getColid() + "]:='" + fv.getValue() + "'");
            }
            SingleStudyDataSource dataSource = new SingleStudyDataSource("pacsStudyEdit.Order");
            DcmLDSEntry ldsEntry = new DcmLDSEntry(dataSource, m_session);
            LDSRecord studyRecord = ldsEntry.addRecord(dataSource.getMainTable(), null);
            List<String> studyRowId = new LinkedList<String>();
            studyRowId.add(m_study);
            // Loading the stored row must come before the old STAT is read and before the request
            // data is applied, so the old value reflects the database.
            studyRecord.initFromExisting(studyRowId);

            int oldStatus = 0;
            // A missing STAT reads as "0" and an unparseable one leaves oldStatus at 0, so both
            // count as a completed study below.
            try {
                oldStatus = Integer.parseInt(studyRecord.getOldValue("STAT", "0"));
            }
            catch (Throwable T) {  // ignore invalid number format
                logger.debug(" Invalid old status: " + studyRecord.getOldValue("STAT", null));
            }

            // A negative status means an open order and zero or above a completed study; any other
            // StudyRecordType value skips this check.
            if ("order".equalsIgnoreCase(optStudyRecordType)) {
                if (oldStatus >= 0)
                    return errorResponse("The order is already completed");
            }
            else if ("study".equalsIgnoreCase(optStudyRecordType)) {
                if (oldStatus < 0)
                    return errorResponse("The order was not yet completed");
            }

            // Request values are applied only after the type check has passed, over the loaded
            // row.
            studyRecord.initFromMap(params);

            // Only "reject", in any letter case, checks direction. Example: stored -10 with
            // requested -20 is refused, while stored -10 with requested 0 passes.
            if ("reject".equalsIgnoreCase(optStatusBackward)) {
                int newStatus = 0;
                try {
                    newStatus = Integer.parseInt(studyRecord.getCurrentValue("STAT", "0"));
                }
                catch (Throwable T) {  // ignore invalid number format
                    logger.debug(" Invalid new status: " + studyRecord.getCurrentValue("STAT", null));
                }
                if (newStatus < oldStatus)
                    return errorResponse("Status cannot be set backward");
            }

            // Commit writes the changes and returns the changed fields, which are logged with
            // their new values.
            Set<FieldInstancePointer> changes = ldsEntry.commit(m_session);
            for (FieldInstancePointer fp: changes)
                logger.debug(" Modified " + fp.m_sfieldID + " := " + studyRecord.getCurrentValue(fp.m_sfieldID, "---"));
        }
        catch (WSException wsEx) {
            // WSException text goes to the client as is; any other exception is logged in full and
            // replaced by a generic message.
            logger.error("WS Exception: " + wsEx.getMessage());
            addErrorMessage(wsEx.getMessage());
		}
        catch (Exception ex) {
            logger.catching(Level.ERROR, ex);
            addErrorMessage("An error occurred while saving data (error executing command).");
        }
        if (hasError())
            logger.error("Report failed for request received from " + m_device.getId());

        // Reached both after success and after a caught exception; the result depends only on
        // hasError(), and warnings are returned only with OK.
        EditResponse response = new EditResponse();
        if (m_messageContext != null)
            response.setOrigContext(m_messageContext);
        if (hasError()) {
            response.setResult("ERROR");
            response.setErrors(m_errorMessages);
        }
        else {
            response.setResult("OK");
            if (hasWarning())
                response.setWarnings(m_warningMessages);
        }
        logger.info("Sending " + response.getResult() + " response to " + m_device.getId());
        return response;
    }
}
