/*
 * Creates or updates a structured report for a study through a web-service request. process()
 * first authenticates the caller with checkClient and reads the request options. It then resolves
 * the study with findStudyEntry and an editable report with findReport, loads both into an
 * SrLDSEntry datasource, overlays the request's data fields and saves. m_study, m_sruid and the
 * two option flags are set during process and read by findReport, so findReport has to run after
 * option parsing and the study lookup. Errors from every step collect in m_wsResponse, whose state
 * decides between the error and OK responses.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.RecordType;
import com.calretro.iface.types.ReportRequest;
import com.calretro.iface.types.ReportResponse;
import com.calretro.pacs.app.broker.table.TableBrokerFacade;
import com.calretro.pacs.common.interfaces.result.SQLResult;
import com.calretro.pacs.common.interfaces.table.IMFieldManager;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.common.interfaces.table.TableParams;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.imsession.IMEnvBase;
import imagemed.layout.datasource.EntryLayoutFactory;
import imagemed.layout.datasource.LDSRecord;
import imagemed.layout.datasource.ReportPartDcmDataSource;
import imagemed.layout.datasource.SrLDSEntry;
import imagemed.types.date.TimeStamp;
import imagemed.util.IssueList;
import imagemed.util.StudyEntry;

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
 * A new instance is built for each request, and process is called once on it; the fields below
 * hold that request's state.
 */
public class Report extends WSOperation<ReportResponse>
{
    private final static Logger logger = LogManager.getLogger("com.calretro.epws.report");

    ReportRequest   m_request;      // the message request

    /**
     * Result of the study lookup; when no study matches and creation is allowed it becomes a new
     * empty StudyEntry before saveChanges runs.
     */
    StudyEntry      m_study;
    /**
     * SRSP value of the matching non-final report, or null when the save should create a new
     * report.
     */
    String          m_sruid;

    /**
     * Defaults to true. When no report identifiers are given, it lets findReport stop at the first
     * non-approved report; when false, any further matching row makes the lookup ambiguous.
     */
    boolean         m_updateEditable;
    /**
     * Set only when the UnrecognizedStudy option is exactly "createStudy"; lets processing
     * continue when no study matches.
     */
    boolean         m_createUnrecognizedStudy;


    //----------------------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------------------
    public Report (WebServiceContext wsContext, ReportRequest request)
    {
        super (wsContext, request.getContext(), ReportResponse.class);
        m_request = request;
        m_study = null;
        m_sruid = null;
        // Updating an editable report is the default unless the request's options turn it off.
        m_updateEditable = true;
        m_createUnrecognizedStudy = false;
    }

    //----------------------------------------------------------------------------
    // log the request
    //----------------------------------------------------------------------------
    void logRequest ()
    {
        // Runs before authentication or validation, so a rejected request is still logged; the
        // option values go to info level and everything else to debug.
        logger.debug ("Report Request");

        if (m_messageID != null)
            logger.debug (" Message ID: " + m_messageID);
        else
            logger.debug (" Message ID is [NULL]");

        ReportRequest.Options options = m_request.getOptions();
        if (options != null)
        {
            logger.debug (" Options:");

            String optUnrecognizedStudy = options.getUnrecognizedStudy();
            Boolean optUpdateEditable = options.isUpdateEditable();

            if (optUnrecognizedStudy != null)
                logger.info ("  CreateUnrecognizedStudy: " + optUnrecognizedStudy);

            if (optUpdateEditable != null)
                logger.info ("  UpdateEditable: " + optUpdateEditable );
        }
        else
            logger.debug (" Options is [NULL]");

        RecordType studyIdentifiers = m_request.getStudyIdentifiers();
        if (studyIdentifiers != null)
        {
            logger.debug (" Study Identifiers:");
            logRecordType (logger, studyIdentifiers);
        }
        else
            logger.debug (" Study identifiers is [NULL]");

        RecordType reportIdentifiers = m_request.getReportIdentifiers();
        if (reportIdentifiers != null)
        {
            logger.debug (" Report Identifiers:");
            logRecordType (logger, reportIdentifiers);
        }
        else
            logger.debug (" Report Identifiers is [NULL]");

        RecordType data = m_request.getData();
        if (data != null)
        {
            logger.debug (" Data:");
            logRecordType (logger, data);
        }
        else
            logger.debug (" Data is [NULL]");
    }

    //----------------------------------------------------------------------------
    // Retrieve the value of the first non-empty field.
    //
    // The getFirst method takes a list of colids and iterates over the params to
    // find the first colid that has a non-empty value. The value of that field is
    // then returned. It is essentially a coalesce method.
    //----------------------------------------------------------------------------
    String getFirst (Map<String, String> params, String... colids)
    {
        // Returns the value of the first colid in argument order whose value is present and
        // non-empty; e.g. params {SYDT:""} with colids ("SYDT") yields null, because an empty
        // string counts as missing.
        for (String colid: colids)
        {
            String value = params.get(colid);
            if (value != null && !value.isEmpty())
                return value;
        }

        // Also reached when no colids are passed at all.
        return null;
    }

    //----------------------------------------------------------------------------
    // process the request
    //----------------------------------------------------------------------------
    public ReportResponse process ()
    {
        logger.info ("report request was received from " + m_clientIP);
        logRequest();

        // checkClient has already added its own error message to m_wsResponse, so nothing else
        // from the request is processed.
        if (!checkClient())
            return (ReportResponse)m_wsResponse.error();

        try
        {
            ReportRequest.Options reportOptions = m_request.getOptions();
            if (reportOptions != null)
            {
                // Any other value, including null, leaves study creation off.
                m_createUnrecognizedStudy = "createStudy".equals( reportOptions.getUnrecognizedStudy() );
                Boolean b = reportOptions.isUpdateEditable();
                // A missing flag keeps the constructor's default of true.
                if (b!=null)
                    m_updateEditable =  b.booleanValue();
            }

            logger.info ("option CreateUnrecognizedStudy: " + m_createUnrecognizedStudy);
            logger.info ("option UpdateEditable: " + m_updateEditable);

            logger.info ("Message ID: " + m_messageID );


            // Locate the study entry, including the deleted state. The lookup ignores the global
            // restriction, so access to the study is checked separately.
            m_study = findStudyEntry( m_request.getStudyIdentifiers(), false );
            if (m_study==null)
            {
                // No match with creation disabled is a permanent failure; with creation enabled
                // processing continues with m_study still null, which findReport and the code
                // below both test.
                if (!m_createUnrecognizedStudy)
                    return (ReportResponse)m_wsResponse.error (WSResponse.ErrorType.PERMANENT, "No matching study was found", logger);
            }
            else if (m_study.isDeleted() || !hasAccessToStudy(m_study.getStudy()))
                return (ReportResponse)m_wsResponse.error (WSResponse.ErrorType.PERMANENT, "No matching study was found", logger);


            // Locate an existing report record that is not final. The findReport method may also throw
            // an exception if the report identifiers are ambiguous or match a final report. If the study
            // entry exists, its source study is used to match the report.
            m_sruid = findReport();

            if (m_study==null)
                logger.info ("Study: [not found]");
            else
            {
                logger.info ("Study UID: " + m_study.getStudy());
                logger.info ("Source Study: " + m_study.getSourceStudy());
                logger.info ("Proposed Study: " + m_study.getProposedStudy());
                logger.info ("Is Order:" + m_study.isOrder());
            }

            logger.info ("Report identifier: " + m_sruid);


            // convert the data to an hash map
            Map<String, String> params = new HashMap<>();
            // A repeated colid keeps its last value. The same map feeds the report record and,
            // when no study was found, the new study record.
            for (FieldIDValuePairType fv : m_request.getData().getField())
            {
                params.put(fv.getColid(), fv.getValue());
                logger.debug ("[" + fv.getColid() + "]:='" + fv.getValue() + "'");
            }


            // Create the datasource and add the base Report part (SR report) and the study record.
            ReportPartDcmDataSource dataSource = (ReportPartDcmDataSource)EntryLayoutFactory.getDefaultEntryLDS("reportPartDcm");
            SrLDSEntry entry = new SrLDSEntry(dataSource, m_session);
            dataSource.setEntry (m_session, entry);
            // The report record is added with no parent, while the study record is attached under
            // the entry's root record.
            LDSRecord reportRecord = entry.addRecord (dataSource.getMainTable(), null);
            LDSRecord studyRecord = entry.addRecord ("StudyEdit", entry.getRootRecord());

            if (m_study!=null)
            {
                // if a study was resolved, then we must always use it. The source study UID
                // is used as the base record; an order is recast as a new study.
                List<String> studyRowId = new LinkedList<>();
                // The study record is loaded from the source study row, which is also the SSUI
                // value findReport filters reports by.
                studyRowId.add(m_study.getSourceStudy());
                logger.debug ("Init study/order from " + studyRowId.toString());
                studyRecord.initFromExisting(studyRowId);

                if (m_study.isOrder())
                {
                    List<String> newRowId = new LinkedList<>();
                    newRowId.add(m_study.getProposedStudy());
                    logger.debug ("Recast order to " + newRowId.toString());
                    // The proposed study UID becomes the row id, so saving creates a study from
                    // the order's values instead of updating the order row.
                    studyRecord.reCastAsNew (newRowId);
                    
                    // The study date comes from a non-empty SYDT in the request; otherwise the
                    // order's SCHD value is used, and when SCHD has none, the DA_TM value of a new
                    // TimeStamp.
                    String studyDate = getFirst( params, "SYDT" );
                    if (studyDate==null)
                        studyDate = studyRecord.getCurrentValue("SCHD", new TimeStamp(false,null).getDA_TM());

                    studyRecord.setNewValue("SYDT", studyDate);
                    logger.debug("Setting study date to '" + studyDate + "'");
                }
            }
            else
            {
                // if no study was resolved, then fake it and then construct from the original map
                m_study = new StudyEntry();
                // Without a resolved study, the study record is built only from the request's data
                // fields.
                studyRecord.initFromMap (params);
            }
            
            if (m_sruid!=null)
            {
                // if a report UID was resolved, then we must reinitialize from the record
                List<String> reportRowId = new LinkedList<>();
                reportRowId.add(m_sruid);
                logger.debug ("Init report from " + reportRowId.toString());
                // The stored values are loaded before initFromMap below, so the request's fields
                // are applied on top of them.
                reportRecord.initFromExisting(reportRowId);
            }

            // Runs in both cases; for a new report the request's fields are the only source of
            // values.
            reportRecord.initFromMap (params);
            for ( String colid : reportRecord.getColidSet() )
                logger.debug ("Report colid: " + colid + " " + reportRecord.getCurrentValue(colid, "---") );

            // A device id is recorded as the source only when it is present and non-empty.
            if (m_device!=null && m_device.getId()!=null && !m_device.getId().isEmpty())
                entry.setSourceDevice(m_device.getId());
            // Save problems come back as an issue list rather than as exceptions; its errors and
            // warnings are copied into the response below.
            IssueList issueList = entry.saveChanges(m_session, m_study);

            if (issueList.hasError())
            {
                for (String msg : issueList.getErrors())
                {
                    logger.error (msg);
                    m_wsResponse.addError (msg);
                }
            }
            if (issueList.hasWarning())
            {
                for (String msg : issueList.getWarnings())
                {
                    logger.warn (msg);
                    m_wsResponse.addWarning (msg);
                }
            }
        }
        catch (WSException wsEx)
        {
            // WSException messages, such as those for ambiguous identifiers, reach the client
            // unchanged.
            logger.error ("WS Exception: " + wsEx.getMessage());
            m_wsResponse.addError (wsEx.getMessage());
        }
        catch (Exception ex)
        {
            // The full exception is only logged; the client receives a generic message.
            logger.catching (Level.ERROR, ex);
            m_wsResponse.addError ("An error occurred while saving data (error executing command).");
        }

        // Any error added by the lookups, the save or the catch blocks above leads here to an
        // error response.
        if (!m_wsResponse.isOK())
        {
            logger.error ("Report failed for request received from " + m_device.getId());
            return (ReportResponse)m_wsResponse.error();
        }

        logger.info ("Sending OK response to " + m_device.getId());
        return (ReportResponse)m_wsResponse.ok();
    }


    //----------------------------------------------------------------------------
    // Find a report matching a list of identifiers. May return null if no entry
    // was found. If the ReportIdentifiers contain matches to a final report, then
    // that is taken as an exception.
    //
    // If m_study was resolved, then its source study is used to match the
    // reports as well.
    //----------------------------------------------------------------------------
    String findReport() throws WSException
    {
        // Reads m_study and m_updateEditable, so process has to set both before calling this.
        RecordType identifiers = m_request.getReportIdentifiers();
        List<FieldIDValuePairType> idFields = null;
        if (identifiers!=null)
        {
            idFields = identifiers.getField();
            // An empty identifier list is treated the same as a missing one.
            if (idFields!=null && idFields.isEmpty())
                idFields = null;
        }

        // With neither identifiers nor a study there is nothing to filter on, so null is returned
        // and process creates a new report.
        if (idFields==null && m_study==null)
        {
            logger.info ("Unrecognized study without report identifiers");
            return null;
        }

        TableBrokerFacade tb = Connector.getInstance().get(TableBrokerFacade.Caller);
        // The field manager covers both the report table and the object table, so identifiers can
        // use colids from either one.
        IMFieldManager fm = tb.getIMFieldManager(
                                IMEnvBase.getEnv("FIELDSTBL"),
                                IMEnvBase.getEnv("TYPESTBL"),
                                new String[] {IMEnvBase.getEnv("REPORTTBL"), IMEnvBase.getEnv("OBJECTTBL")});

        TableDescriptor tdesc = tb.getTableDescriptor();
        TableParams tparams = tb.getTableParams();
        // ISTI supplies the status tested in the loop below, and SRSP the report id that is
        // returned.
        tparams.setDefaultFields(new String[] {"FNAME", "SRSP", "SPUI", "SSUI", "ISTI"});

        Properties filters = new Properties();

        String pattern = null;
        if (m_study!=null)
        {
            // Restricts matches to reports of the study's source study, the same row process loads
            // as the study record.
            pattern = addExactMatchingFilterTo (filters, "SSUI", m_study.getSourceStudy(), fm);
            logger.debug ("   Report Filter SSUI := '" + pattern + "'");
        }

        if (idFields!=null)
            for (FieldIDValuePairType fv: idFields)
            {
                // Each identifier adds its own filter. Properties keeps one value per key, so a
                // repeated colid, or an identifier on SSUI, replaces the earlier pattern.
                pattern = addExactMatchingFilterTo (filters, fv, fm);
                logger.debug ("   REPORT Filter " + fv.getColid() + " := '" + pattern + "'");
            }

        tparams.setFilters(filters);
        // The d_CRDT sort decides which report is taken when the loop stops at the first editable
        // one.
        tparams.setDefaultSort(new String[] {"d_CRDT"});
        tparams.setDefaultPageSize(-1);

        tdesc.setTableParams(tparams);
        tdesc.setFieldManager(fm);
        SQLResult result = tb.getSQLResult(tdesc);

        String report = null;
        boolean hasApproved = false;
        // Any row that arrives after a report has been chosen throws, whatever its status. Example
        // with identifiers: APPROVED then DRAFT returns the DRAFT report; APPROVED, DRAFT,
        // APPROVED throws as ambiguous. Without identifiers and with m_updateEditable set, the
        // first non-approved row ends the loop.
        while (result.next(m_session))
        {
            if (report!=null)
                throw new WSException("Ambiguous report identifiers; multiple matching reports were found");

            String status = result.getValue (m_session, "ISTI");
            if ("APPROVED".equals(status))
            {
                hasApproved = true;
                continue;
            }

            report = result.getValue (m_session, "SRSP");
            if (idFields==null && m_updateEditable)
                break;
        }

        // Only applies when identifiers were given; for a study with nothing but approved reports
        // and no identifiers, null is returned and a new report is created.
        if (report==null && idFields!=null && hasApproved)
            throw new WSException("Report identifiers match to a final report");

        return report;
    }

    @Override
    protected boolean isPermitted ()
    {
        // Reads the session that checkClient set, so this is only valid after a session has been
        // established.
        return m_session.getRights().hasRight (PacsRight.Report);
    }
}
