/*
 * Runs a table query web-service operation: it turns a QueryRequest into table parameters, reads
 * the matching rows and returns them as records. The constructor resolves the requested table name
 * into the Table enum. process() then checks the client, converts the requested fields, sorts,
 * filters and row limit into a TableParamsImpl, picks a field manager and Result implementation
 * for that table, and reads the rows through TableImpl. isPermitted() grants access by the right
 * attached to the resolved table. Errors gather in the inherited m_errorMessages list, and
 * errorResponse() returns them all at once.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.FieldIDFilterChoicePairType;
import com.calretro.iface.types.FieldIDSortModePairType;
import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.QueryRequest;
import com.calretro.iface.types.QueryResponse;
import com.calretro.iface.types.RecordListType;
import com.calretro.iface.types.RecordType;
import com.calretro.pacs.app.broker.table.internals.SQLResultImpl;
import com.calretro.pacs.app.broker.table.internals.TableDescriptorImpl;
import com.calretro.pacs.app.broker.table.internals.TableImpl;
import com.calretro.pacs.app.broker.table.internals.TableParamsImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.CollectedLogsResultImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.DBLogsResultImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.IMFieldManagerImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.IMSQLFieldManagerImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.WorklistResultImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.WorklistTableParamsImpl;
import com.calretro.pacs.app.broker.table.internals.lists.ListDescriptorImpl;
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;
import com.calretro.pacs.common.interfaces.result.Result;
import com.calretro.pacs.common.interfaces.table.FieldManager;

import imagemed.dotcom.DotcomConfig;
import imagemed.exception.IMException;
import imagemed.imsession.IMEnvBase;
import imagemed.layout.datasource.EntryLayoutFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Query extends WSOperation {
    private static final Logger logger = LogManager.getLogger("com.calretro.epws.query");

    /**
     * Maps the request's table name to the right a session must hold to query it; a null right
     * means the table needs no particular right.
     */
    enum Table {
        Worklist(null), Logs(PacsRight.Admin), Devices(PacsRight.Admin), Locations(
                PacsRight.Admin);;

        PacsRight right;

        Table(PacsRight right) {
            this.right = right;
        }

        PacsRight getRight() {
            return this.right;
        }

        /**
         * Matches the constant names ignoring case, so "logs" and "LOGS" both resolve to Logs; a
         * null or unknown name gives null, which isPermitted reports as an unrecognized table.
         */
        static Table fromString(String tableName) {
            if (tableName == null) {
                return null;
            }
            for (Table t : Table.values()) {
                if (tableName.equalsIgnoreCase(t.name())) {
                    return t;
                }
            }
            return null;
        }
    }

    QueryRequest m_request;
    /**
     * Null when the request named no known table.
     */
    Table table;

    public Query(WebServiceContext wsContext, QueryRequest request) {
        super(wsContext, request.getContext());
        m_request = request;
        table = Table.fromString(m_request.getTableName());
    }

    /**
     * Copies the request context if there is one, marks the result ERROR, attaches every message
     * collected so far and logs each of them.
     */
    QueryResponse errorResponse() {
        QueryResponse response = new QueryResponse();
        if (m_messageContext != null)
            response.setContext(m_messageContext);
        response.setResult("ERROR");
        response.setErrors(m_errorMessages);
        for (String errorMsg : m_errorMessages.getErrorMessage()) {
            logger.error("Error Response: " + errorMsg);
        }
        return response;
    }

    /**
     * Appends the message before delegating, so messages added earlier stay in the response.
     */
    QueryResponse errorResponse(String errorMessage) {
        m_errorMessages.getErrorMessage().add(errorMessage);
        return errorResponse();
    }

    void logRequest() {
        logger.debug("Query Request");

        if (m_messageID != null)
            logger.debug(" Message ID: " + m_messageID);
        else
            logger.debug(" Message ID is [NULL]");

        if (m_request.getTableName() != null)
            logger.debug(" Table Name: " + m_request.getTableName());
        else
            logger.debug(" Table Name is [NULL]");

    }

    public QueryResponse process() {
        logger.info("Query request was received from " + m_clientIP);
        logRequest();

        // A refused client gets back whatever messages have already been gathered in
        // m_errorMessages.
        if (!checkClient()) {
            return errorResponse();
        }

        QueryResponse response = new QueryResponse();
        if (m_messageContext != null)
            response.setContext(m_messageContext);

        TableDescriptorImpl tdesc = new TableDescriptorImpl();
        // Only Worklist gets the worklist-specific parameters bound to the session; every other
        // table uses plain parameters.
        TableParamsImpl params = table == Table.Worklist ? new WorklistTableParamsImpl(
                new ListDescriptorImpl(), m_session) : new TableParamsImpl();

        // Fields are required because the result columns are later labelled by their position in
        // this array.
        if (m_request.getFields() == null) {
            return errorResponse("Fields can't be empty");
        }
        String fields[] = m_request.getFields().getColid().parallelStream()
                .toArray(String[]::new);
        params.setDefaultFields(fields);

        if (m_request.getSorts() != null) {
            List<String> requestedSorts = new ArrayList<String>();
            // Each sort becomes a prefixed column id; for example colid "X" with mode "descending"
            // becomes "d_X". Any other mode string, including a different letter case, rejects the
            // whole request.
            for (FieldIDSortModePairType f : m_request.getSorts().getSort()) {
                if ("ascending".equals(f.getSortMode()))
                    requestedSorts.add("a_" + f.getColid());
                else if ("descending".equals(f.getSortMode()))
                    requestedSorts.add("d_" + f.getColid());
                else
                    return errorResponse("Invalid Sort Mode: "
                            + f.getSortMode());
            }

            String sorts[] = requestedSorts.parallelStream().toArray(
                    String[]::new);
            params.setDefaultSort(sorts);
        }

        if (m_request.getFilters() != null) {
            Properties filtersProp = new Properties();
            // Filters are keyed by column id in a Properties object, so a later filter on the same
            // column replaces an earlier one. A filter with none of the three filter types set
            // adds nothing.
            for(FieldIDFilterChoicePairType filter: m_request.getFilters().getFilter()){
                if( filter.getFilterType().getRawFilter() != null ){
                    logger.info("Rawfilter: "+ filter.getColid() + " => "+filter.getFilterType().getRawFilter().getPattern());
                    filtersProp.setProperty(filter.getColid(),filter.getFilterType().getRawFilter().getPattern());
                }
                else if( filter.getFilterType().getSearchFilter() != null ){
                    String modeTag = "";
                    String negateTag = "";
                    logger.info("Searchfilter: "+ filter.getColid() + ", Mode: "+filter.getFilterType().getSearchFilter().getMode()+", Negate: "+Boolean.toString(filter.getFilterType().getSearchFilter().isNegate()));
                    // An unrecognized mode leaves modeTag empty, so it is encoded the same way as
                    // "is".
                    switch(filter.getFilterType().getSearchFilter().getMode()){
                        case "is": modeTag=""; break;
                        case "beginswith": modeTag="^"; break;
                        case "contains": modeTag="~"; break;
                    }
                    negateTag = filter.getFilterType().getSearchFilter().isNegate() ? "!" : "";
                    String patternfinal =  new String();
                    // Several patterns are joined with ";" and the trailing separator is removed.
                    // For example, mode beginswith, negate true and patterns ["A","B"] give
                    // "<searchfilter^>!A;B</searchfilter>".
                    if(filter.getFilterType().getSearchFilter().getPattern().size()>1){
                        for(String patternpart: filter.getFilterType().getSearchFilter().getPattern()){
                            patternfinal += patternpart+";";
                        }
                        patternfinal=patternfinal.substring(0,patternfinal.length()-1);
                    }
                    else{
                        patternfinal=filter.getFilterType().getSearchFilter().getPattern().get(0);
                    }
                    logger.debug("Patternfinal is: " +patternfinal);
                    filtersProp.setProperty(filter.getColid(),"<searchfilter"+modeTag+">"+negateTag+patternfinal+"</searchfilter>");
                }
                else if( filter.getFilterType().getRangeFilter() != null ){
                    // A missing bound becomes an empty string, so from 5 with no upper bound is
                    // stored as "5:".
                    String from = filter.getFilterType().getRangeFilter().getFrom() != null ? Integer.toString(filter.getFilterType().getRangeFilter().getFrom()) : ""; 
                    String to = filter.getFilterType().getRangeFilter().getTo() != null ? Integer.toString(filter.getFilterType().getRangeFilter().getTo()) : "";
                    logger.debug("Rangefilter: "+ filter.getColid() + " from: "+ from + " to: "+to);
                    filtersProp.setProperty(filter.getColid(),from +":"+to);
                }
            }
            params.setFilters(filtersProp);
        }

        if (m_request.getLimitResults() != null) {
            logger.debug("Setting limit records to: "
                    + m_request.getLimitResults());
            // A negative limit is treated like an absent one, with page size -1. Zero is not
            // negative, so it is passed on as a page size of 0.
            if(m_request.getLimitResults() < 0){
                logger.debug("Incorrect value for LimitResults. Returning nlimited records.");
                params.setPageSize(-1);
            }
            else
            {
                logger.debug("Setting limit records to: " + m_request.getLimitResults());
                params.setPageSize(m_request.getLimitResults());
            }
        } else {
            // unlimited
            logger.debug("Returning unlimited records");
            params.setPageSize(-1);
        }
        
        IMSQLFieldManagerImpl impl = null;
        tdesc.setTableParams(params);
        tdesc.setSortDepth(3);
        Result result = null;
        IMFieldManagerImpl fm; 

        // Each case installs a field manager in the descriptor and creates the Result that will
        // supply the rows.
        switch (table) {
        case Worklist:
            try {
                
                // The object table is included in the worklist's SQL tables unless the device
                // configuration says it has no object table.
                String SQLtables[] =DotcomConfig.selfDevice().isNoObjectTable() ? 
                        new String[]{"Dcstudy","CacheState"} : new String[]{"Dcstudy","Dcobject","CacheState"} ;
                impl = new IMSQLFieldManagerImpl("Dcfields", "Dctypes",
                        SQLtables);
            } catch (IMException e) {
                return errorResponse(e.getMessage());
            }
            tdesc.setFieldManager(impl);
            result = new WorklistResultImpl(m_session, tdesc);
            break;
        case Logs: {
            FieldManager tfm = EntryLayoutFactory
                    .getDefaultFieldManager(m_session, "schLog");
            tdesc.setFieldManager(tfm);
            // The collect flag comes from the context's session string; Boolean.parseBoolean is
            // true only for "true" in any letter case. True selects the collected-logs result, and
            // anything else selects the database logs result.
            boolean collect=Boolean.parseBoolean(m_request.getContext().getSession());
            logger.info("collect "+Boolean.toString(collect));
            if(collect){
                result = new CollectedLogsResultImpl(tfm, params, new String[]{"0LLD","0LID","0LTP","0LTD"},m_session);
            }
            else try {
                result = new DBLogsResultImpl(tdesc, m_session,new String[]{"0LID","0LOI","0LED"},false,false);
            } catch (IMException e) {
                return errorResponse(e.getMessage());
            }
        }
            break;
        // Devices and Locations are built the same way and differ only in the environment variable
        // that names the target table.
        case Devices:
            fm = new IMFieldManagerImpl(IMEnvBase.getEnv("FIELDSTBL"),
                    IMEnvBase.getEnv("TYPESTBL"), IMEnvBase.getEnv("TARGETTBL"));
            tdesc.setFieldManager(fm);
            result = new SQLResultImpl(tdesc);
            break;
        case Locations:
            fm = new IMFieldManagerImpl(IMEnvBase.getEnv("FIELDSTBL"),
                    IMEnvBase.getEnv("TYPESTBL"), IMEnvBase.getEnv("LOCATIONTBL"));
            tdesc.setFieldManager(fm);
            result = new SQLResultImpl(tdesc);
            break;

        }
        tdesc.setResult(result);
        
        // From here on, the local TableImpl named table shadows the enum field of the same name.
        TableImpl table = new TableImpl(tdesc);
        List<List<String>> tabSeparatedContent = null;

        try {
            tabSeparatedContent = table.getTabSepTableContent(m_session, 1, 1);
        } catch (IOException e) {
            return errorResponse(e.getMessage());
        }

        RecordListType recordList = new RecordListType();
        int rowNum = 0;
        // Columns are labelled by position with the requested field ids. Columns beyond the
        // requested fields are dropped, and a shorter row simply yields fewer pairs.
        for (List<String> row : tabSeparatedContent) {
            RecordType r = new RecordType();
            int count = 0;
            for (String col : row) {
                if (count < fields.length) {
                    FieldIDValuePairType fv = new FieldIDValuePairType();
                    fv.setColid(fields[count]);
                    fv.setValue(col);
                    r.getField().add(fv);
                }
                count++;
            }
            recordList.getRecord().add(r);
            rowNum++;
        }
        logger.info("Records returned: "+rowNum);
        response.setResult("OK");
        response.setData(recordList);

        return response;
    }

    @Override
    protected boolean isPermitted() {
        // An unresolved table name is refused with an explanatory message.
        if (table == null) {
            addErrorMessage("Unrecognized table name: "
                    + m_request.getTableName());
            return false;
        }

        // Worklist carries a null right, so any session may query it; Logs, Devices and Locations
        // need the Admin right in the session.
        if (table.getRight() == null) {
            return true;
        }

        return m_session.getRights().hasRight(table.getRight());
    }
}
