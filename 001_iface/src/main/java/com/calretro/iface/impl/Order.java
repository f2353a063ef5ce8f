/*
 * Creates, updates or cancels an order identified by field values, and answers with OK or ERROR.
 * findOrder builds up to four queries on the study table through the table broker;
 * getMatchingOrders turns each row into an OrderInfo, and one entry is then picked from the
 * results. process checks the operation against what was found. A cancel deletes the order;
 * otherwise the order data is written through a single-study data source under a status rule: the
 * new status must be negative and not lower than the stored one. Errors and the final response
 * follow the shared error list.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.MessageContextType;
import com.calretro.iface.types.OrderRequest;
import com.calretro.iface.types.OrderResponse;
import com.calretro.iface.types.RecordType;
import com.calretro.pacs.app.broker.table.TableBrokerFacade;
import com.calretro.pacs.common.interfaces.result.SQLResult;
import com.calretro.pacs.common.interfaces.table.IMFieldManager;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.common.interfaces.table.TableParams;
import com.calretro.pacs.connector.Connector;

import imagemed.filters.IMFilterStringPart;
import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.StudyToolbox;
import imagemed.layout.datasource.DcmLDSEntry;
import imagemed.layout.datasource.LDSRecord;
import imagemed.layout.datasource.SingleStudyDataSource;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Order extends WSOperation {
    /**
     * One matched row: its UID, whether STDE is "yes", and its STAT value, with 0 for a missing or
     * unparseable one.
     */
    static class OrderInfo {
        String      uid;
        boolean     isDeleted;
        int         status;

        OrderInfo(String uid, boolean isDeleted, int status) {
            this.uid = uid;
            this.isDeleted = isDeleted;
            this.status = status;
        }

        public String toString() {
            return uid + " [" + status + "]" + (isDeleted ? " Deleted" : "");
        }
    }

    private static final Logger logger = LogManager.getLogger("com.calretro.epws.order");

    OrderRequest    m_request;
	/**
	 * Echoed back as origContext when present.
	 */
	MessageContextType m_messageContext;
    String          m_messageID;

    /**
     * Set by process from findOrder; null when no order matched.
     */
    OrderInfo       m_orderInfo;

    public Order(WebServiceContext wsContext, OrderRequest request) {
        super(wsContext);
        m_request = request;
        m_messageContext = request.getContext();
        m_messageID = m_messageContext == null? null : m_messageContext.getMessageID();
        m_orderInfo = null;
    }

    /**
     * Each accumulated message is also logged at error level before the response is returned.
     */
    OrderResponse errorResponse() {
        OrderResponse response = new OrderResponse();
        if (m_messageContext != null)
            response.setOrigContext(m_messageContext);
        response.setResult("ERROR");
        response.setErrors(m_errorMessages);

        for (String errorMsg: m_errorMessages.getErrorMessage())
            logger.error("Error Response: " + errorMsg);

        return response;
    }

    OrderResponse errorResponse(String errorMessage) {
        m_errorMessages.getErrorMessage().add(errorMessage);
        return errorResponse();
    }

    void logRequest() {
        logger.debug("Order Request");

        if (m_messageID != null)
            logger.debug(" Message ID: " + m_messageID);
        else
            logger.debug(" Message ID is [NULL]");

        logger.debug(" Operation: " + m_request.getOper());

        RecordType identifiers = m_request.getOrderIdentifiers();
        if (identifiers != null) {
            logger.debug(" OrderIdentifiers:");
            logRecordType(logger, identifiers);
        }
        else
            logger.debug(" OrderIdentifiers is [NULL]");

        RecordType data = m_request.getOrderData();
        if (data != null) {
            logger.debug(" OrderData:");
            logRecordType(logger, data);
        }
        else
            logger.debug(" OrderData is [NULL]");
    }

    /**
     * Appends rather than replaces, so rows from successive queries build up in one collection,
     * possibly with the same row more than once.
     */
    void getMatchingOrders(Collection<OrderInfo> resultOrders, TableBrokerFacade tb, TableDescriptor tdesc) {
        SQLResult result = tb.getSQLResult(tdesc);
        while (result.next(m_session)) {
            logger.debug("SYUI: " + result.getValue(m_session, "SYUI"));
            logger.debug("STDE: " + result.getValue(m_session, "STDE"));
            logger.debug("STAT: " + result.getValue(m_session, "STAT"));
            String      uid = result.getValue(m_session, "SYUI");
            boolean isDeleted = "yes".equals(result.getValue(m_session, "STDE"));
            int status = 0;
            try {
                // parseInt throws for a null STAT as well as for non-numeric text, so both leave
                // status at 0, which process treats as completed.
                status = Integer.parseInt(result.getValue(m_session, "STAT"));
            }
            catch (Throwable T)  {
                // do nothing: status is 0
            }
            resultOrders.add(new OrderInfo(uid, isDeleted, status));
        }
    }

    /**
     * Returns null when no row matches; throws WSException for missing identifiers and for two
     * live rows with different UIDs.
     */
    OrderInfo findOrder(RecordType identifiers) throws WSException {
        if (identifiers == null)
            throw new WSException("Study identifiers were expected");

        List<FieldIDValuePairType> idFields = identifiers.getField();
        if (idFields == null || idFields.isEmpty())
            throw new WSException("The request does not contain study identifiers");

        TableBrokerFacade tb = (TableBrokerFacade) Connector.getInstance().get(TableBrokerFacade.Caller);
		IMFieldManager    fm = tb.getIMFieldManager
                (IMEnvBase.getEnv("FIELDSTBL"), IMEnvBase.getEnv("TYPESTBL"), IMEnvBase.getEnv("STUDYTBL"));
        TableDescriptor   tdesc = tb.getTableDescriptor();
        TableParams       tparams = tb.getTableParams();
        // Only SYUI, STDE and STAT are fetched, since those are all that getMatchingOrders reads.
        tparams.setDefaultFields(new String[] {"SYUI", "STDE", "STAT"});
        Properties        filters = new Properties();
        filters.setProperty("FLDR", "\"\"");

        // SYUI and PSUI are kept out of the base filters; every other colid becomes an exact-match
        // filter shared by all queries, and a repeated colid keeps its last value.
        String syui = null;
        String psui = null;
        for (FieldIDValuePairType fv: idFields) {
            String colid = fv.getColid();
            if ("SYUI".equals(colid)) syui = fv.getValue();
            else
            if ("PSUI".equals(colid)) psui = fv.getValue();
            else {
                String pattern = IMFilterStringPart.mkExactMatchingFilter(fv.getValue(), false);
                filters.setProperty(colid, pattern);
            }
        }
        tparams.setDefaultSort(new String[] {"a_SYUI"});
        tparams.setDefaultPageSize(-1);
        tdesc.setTableParams(tparams);
        tdesc.setFieldManager(fm);

        LinkedList<OrderInfo> matchingEntries = new LinkedList<OrderInfo>();
        if (syui != null || psui != null) {
            // each given UID is matched once against SYUI and once against PSUI
            if (syui != null) {
                // Built with filters as defaults, so adding the UID here leaves the shared base
                // filters unchanged for the next query.
                Properties      syuiFilters = new Properties(filters);
                String pattern  = IMFilterStringPart.mkExactMatchingFilter(syui, false);
                syuiFilters.setProperty("SYUI", pattern);
                tparams.setFilters(syuiFilters);
                // The same tdesc is reused for each query; only the filters set on tparams differ.
                getMatchingOrders(matchingEntries, tb, tdesc);

                // The same UID is also tried as PSUI, so an identifier sent as SYUI still matches
                // a study whose PSUI holds it.
                Properties      psuiFilters = new Properties(filters);
                psuiFilters.setProperty("PSUI", pattern);
                tparams.setFilters(psuiFilters);
                getMatchingOrders(matchingEntries, tb, tdesc);
            }
            // When both UIDs are given, all four queries run and their rows are merged, so rows
            // for two different UIDs make the request ambiguous.
            if (psui != null) {
                Properties      syuiFilters = new Properties(filters);
                String pattern  = IMFilterStringPart.mkExactMatchingFilter(psui, false);
                syuiFilters.setProperty("SYUI", pattern);
                tparams.setFilters(syuiFilters);
                getMatchingOrders(matchingEntries, tb, tdesc);

                Properties      psuiFilters = new Properties(filters);
                psuiFilters.setProperty("PSUI", pattern);
                tparams.setFilters(psuiFilters);
                getMatchingOrders(matchingEntries, tb, tdesc);
            }
        }
        else {
            // Without a UID, only the other identifier fields filter the query.
            tparams.setFilters(filters);
            getMatchingOrders(matchingEntries, tb, tdesc);
        }

        // One live entry wins over deleted ones, and a deleted entry is kept only when nothing
        // live matched. Example: [A deleted, B live] gives B, [A deleted, C deleted] gives A, and
        // [B live, D live] throws. A live row returned by several queries is counted once, by
        // uid.
        OrderInfo result = null;
        // Rows arrive in query order, and the first deleted row seen is the one kept when nothing
        // live is found.
        for (OrderInfo md: matchingEntries) {
            logger.debug("Next entry: " + md.toString());
            if (md.isDeleted) {
                if (result == null)
                    result = md;
            }
            else {
                // A second live row with a null UID never equals the first and always throws; only
                // a row with the same UID is passed over.
                if (result == null || result.isDeleted)
                    result = md;
                else if (md.uid == null || !md.uid.equals(result.uid))
                    throw new WSException("Ambiguous order identifiers; multiple matching studies/orders were found");
            }
        }
        return result;
    }

    public OrderResponse process() {
        if (hasError())
            return errorResponse();

        logger.info("order request was received from " + m_device.getId());
        logRequest();

        if (!createSession())
            return errorResponse();

        try {
            // Each oper value is compared exactly, so case matters; a value other than new, update
            // or cancel acts as an update for an existing order and as a create otherwise.
            m_orderInfo = findOrder(m_request.getOrderIdentifiers());
            String oper = m_request.getOper();
            boolean isNew = false;
            // Not found: update fails, new proceeds as a create, and cancel is answered OK below
            // without any change.
            if (m_orderInfo == null) {
                logger.debug("No order/study has found");
                if ("update".equals(oper))
                    return errorResponse("No matching order was found");
                isNew = true;
            }
            else {
                logger.debug("Matching Order/Study: " + m_orderInfo.toString());
                // A found order can be changed or cancelled only if it is live and its status is
                // negative; new additionally requires that nothing was found.
                if (m_orderInfo.isDeleted) {
                    return errorResponse("Deleted order/study was found");
                }
                else if (m_orderInfo.status >= 0)
                    return errorResponse("Order already completed. Use Edit instead.");
                else if ("new".equals(oper))
                    return errorResponse("Order/Study already exists");
            }

            if ("cancel".equals(oper)) {
                if (m_orderInfo == null)
                    logger.info("Cancel request for a non-existing order; return OK;");
                else {
                    logger.info("Cancel order: " + m_orderInfo.uid);
                    // The device ID prefixed with "ws:" is passed along to the delete.
                    StudyToolbox.deleteOrder(m_orderInfo.uid, ("ws:" + m_device.getId()));
                }
            }
            else {
                logger.info("Using datasource");
                SingleStudyDataSource dataSource = new SingleStudyDataSource("pacsStudyEdit.Order");
                DcmLDSEntry ldsEntry = new DcmLDSEntry(dataSource, m_session);
                LDSRecord record = ldsEntry.addRecord(dataSource.getMainTable(), null);

                int oldStatus = 0;
                // An existing order starts from its stored row and status; a new one gets -100 as
                // its baseline, so its first status must be at least -100.
                if (!isNew) {
                    List<String> rowId = new LinkedList<String>();
                    rowId.add(m_orderInfo.uid);
                    record.initFromExisting(rowId);

                    oldStatus = m_orderInfo.status;
                }
                else
                    oldStatus = -100;

                Map<String, String> params = new HashMap<String, String>();
                for (FieldIDValuePairType fv: m_request.getOrderData().getField()) {
                    params.put(fv.getColid(), fv.getValue());
                    logger.debug("[" + fv.getColid() + "]:='" + fv.getValue() + "'");
                }
                ldsEntry.getRootRecord().initFromMap(params);
                int newStatus = 0;
                try {
                    // A missing STAT reads as "0" and fails the negative-status check, so every
                    // write must leave a negative STAT.
                    newStatus = Integer.parseInt(record.getCurrentValue("STAT", "0"));
                }
                catch (Throwable th) {  // ignore invalid number format
                    logger.debug(" Invalid new status: " + record.getCurrentValue("STAT", null));
                }
                // Example: with stored -20, requested -10 passes, requested -30 fails as backward,
                // and requested 0 or 5 fails as invalid because it would mark the order completed.
                if (newStatus >= 0)
                    return errorResponse("Invalid order status: " + newStatus);
                else if (newStatus < oldStatus)
                    return errorResponse("Order status cannot be set backward");

                logger.info("Calling " + ldsEntry.getClass().getCanonicalName() + ".commit()");
                // Commit runs only after all checks pass; a failure here is caught below with a
                // generic message.
                ldsEntry.commit(m_session);
                logger.debug("UID of the order: " + record.getRecPointer().m_rowIDs.get(0));
            }
        }
        catch (WSException wsEx) {
            // WSException text, including the ambiguity error from findOrder, is returned to the
            // client; other exceptions get a generic message.
            logger.error("WS Exception: " + wsEx.getMessage());
            addErrorMessage(wsEx.getMessage());
		}
        catch (Exception ex) {
            logger.catching(Level.ERROR, ex);
            addErrorMessage("An error occurred while saving data (error executing command).");
        }
        if (hasError())
            logger.error("Order failed for request received from " + m_device.getId());
        
        // Reached after success, after a cancel, or after a caught exception; caught errors don't
        // pass through errorResponse, so its per-message error log is not written for them.
        OrderResponse response = new OrderResponse();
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
