/*
 * Handles one order web-service request. process checks the client, then findOrder queries the
 * study table through the table broker for rows matching the request identifiers, with
 * getMatchingOrders turning each row into an OrderInfo. The chosen match is stored in m_orderInfo,
 * and the requested operation decides whether to reject the request, cancel the order, or create
 * or update it through a study data source. Errors collected in the inherited m_errorMessages
 * during the call decide whether the final response is OK or ERROR.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.OrderRequest;
import com.calretro.iface.types.OrderResponse;
import com.calretro.iface.types.RecordType;
import com.calretro.pacs.app.broker.table.TableBrokerFacade;
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;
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
    private static final Logger logger = LogManager.getLogger("com.calretro.epws.order");

    /**
     * One matched table row: the study UID from SYUI, a deleted flag that is true only when STDE
     * is exactly "yes", and the numeric STAT value, which falls back to 0 when it cannot be
     * parsed.
     */
    static class OrderInfo {
        String uid;
        boolean isDeleted;
        int status;

        OrderInfo(String uid, boolean isDeleted, int status) {
            this.uid = uid;
            this.isDeleted = isDeleted;
            this.status = status;
        }

        public String toString() {
            return uid+" ["+status+"]"+(isDeleted?" Deleted":"");
        }
    }

    OrderRequest m_request;
    OrderInfo m_orderInfo; // matching order, if one was found

    public Order(WebServiceContext wsContext, OrderRequest request) {
        super(wsContext, request.getContext());
        m_request = request;
        m_orderInfo = null;
    }

    /**
     * Builds an ERROR response carrying every message gathered so far and logs each one; the
     * message context is copied only when it is present.
     */
    OrderResponse errorResponse() {
        OrderResponse response = new OrderResponse();
        if (m_messageContext != null) {
            response.setContext(m_messageContext);
        }
        response.setResult("ERROR");
        response.setErrors(m_errorMessages);
        for (String errorMsg : m_errorMessages.getErrorMessage()) {
            logger.error("Error Response: " + errorMsg);
        }
        return response;
    }

    /**
     * Appends the message before delegating, so any errors recorded earlier are returned along
     * with it.
     */
    OrderResponse errorResponse(String error) {
        m_errorMessages.getErrorMessage().add(error);
        return errorResponse();
    }

    void logRequest() {
        logger.debug("Order Request");
        if(m_messageID != null) {
            logger.debug(" Message ID: " + m_messageID);
        } else {
            logger.debug(" Message ID is [NULL]");
        }

        logger.debug(" Operation: " + m_request.getOper());

        RecordType identifiers = m_request.getOrderIdentifiers();
        if (identifiers != null) {
            logger.debug(" OrderIdentifiers:");
            logRecordType(logger, identifiers);
        } else {
            logger.debug(" OrderIdentifiers is [NULL]");
        }
        RecordType data = m_request.getOrderData();
        if (data != null) {
            logger.debug(" OrderData:");
            logRecordType(logger, data);
        } else {
            logger.debug(" OrderData is [NULL]");
        }
    }

    /**
     * Appends to resultOrders without clearing it, so several queries can collect into one list
     * and the same row can appear more than once. Any failure parsing STAT, including a null
     * value, leaves status at 0; for example "abc" gives 0.
     */
    void getMatchingOrders(Collection<OrderInfo> resultOrders, TableBrokerFacade tb, TableDescriptor tdesc) {
        SQLResult result = tb.getSQLResult(tdesc);
        while (result.next(m_session)) {
            logger.debug("SYUI: " + result.getValue(m_session, "SYUI"));
            logger.debug("STDE: " + result.getValue(m_session, "STDE"));
            logger.debug("STAT: " + result.getValue(m_session, "STAT"));
            String uid = result.getValue(m_session, "SYUI");
            boolean isDeleted = "yes".equals(result.getValue(m_session, "STDE"));
            int status = 0;
            try {
                status = Integer.parseInt(result.getValue(m_session, "STAT"));
            } catch (Throwable th) {
                // Ignore;
            }

            resultOrders.add(new OrderInfo(uid, isDeleted, status));
        }
    }

    /**
     * Searches database to match the provided order identifiers
     * @param identifiers
     * @return Either matching OrderInfo or null.
     * @throws WSException if the request is ambiguous
     */
    OrderInfo findOrder(RecordType identifiers) throws WSException {
        if (identifiers == null) {
            throw new WSException("Study identifiers were expected");
        }
        List<FieldIDValuePairType> idFields = identifiers.getField();
        if (idFields == null || idFields.isEmpty()) {
            throw new WSException("The request does not contain study identifiers");
        }
        // The broker comes from the Connector registry, and the field manager is built from the
        // table names held in the FIELDSTBL, TYPESTBL and STUDYTBL environment settings.
        TableBrokerFacade tb = (TableBrokerFacade) Connector.getInstance().get(TableBrokerFacade.Caller);
        IMFieldManager fm = tb.getIMFieldManager(IMEnvBase.getEnv("FIELDSTBL"), IMEnvBase.getEnv("TYPESTBL"), IMEnvBase.getEnv("STUDYTBL"));
        TableDescriptor tdesc = tb.getTableDescriptor();

        TableParams tparams = tb.getTableParams();
        // Only these three columns are read back by getMatchingOrders.
        tparams.setDefaultFields(new String[]{"SYUI", "STDE", "STAT"});

        Properties filters = new Properties();
        // Every query inherits this FLDR filter, because the per-query Properties below are
        // created with filters as their defaults rather than by changing filters itself.
        filters.setProperty("FLDR", "\"\"");
        String syui = null;
        String psui = null;

        // SYUI and PSUI values are held back to be tried against both UID columns, and every other
        // column becomes an exact-match filter. If a colid repeats, the later value overwrites the
        // earlier one.
        for (FieldIDValuePairType fv: idFields) {
            String colid = fv.getColid();
            if ("SYUI".equals(colid)) {
                syui = fv.getValue();
            } else if ("PSUI".equals(colid)) {
                psui = fv.getValue();
            } else {
                String pattern = IMFilterStringPart.mkExactMatchingFilter(fv.getValue(), false);
                filters.setProperty(colid, pattern);
            }
        }

        tparams.setDefaultSort(new String[]{"a_SYUI"});
        tparams.setDefaultPageSize(-1);

        tdesc.setTableParams(tparams);
        tdesc.setFieldManager(fm);

        LinkedList<OrderInfo> matchingEntries = new LinkedList<OrderInfo>();

        // Each supplied UID is queried once against the SYUI column and once against the PSUI
        // column, so this runs up to four queries. A row found by more than one of them is added
        // again, which the selection loop accepts because an equal uid does not throw.
        if (syui != null || psui != null) {
            if (syui != null) {
                Properties syuiFilters = new Properties(filters);
                String pattern = IMFilterStringPart.mkExactMatchingFilter(syui, false);
                syuiFilters.setProperty("SYUI", pattern);
                tparams.setFilters(syuiFilters);
                getMatchingOrders(matchingEntries, tb, tdesc);

                Properties psuiFilters = new Properties(filters);
                psuiFilters.setProperty("PSUI", pattern);
                tparams.setFilters(psuiFilters);
                getMatchingOrders(matchingEntries, tb, tdesc);
            }
            if (psui != null) {
                Properties syuiFilters = new Properties(filters);
                String pattern = IMFilterStringPart.mkExactMatchingFilter(psui, false);
                syuiFilters.setProperty("SYUI", pattern);
                tparams.setFilters(syuiFilters);
                getMatchingOrders(matchingEntries, tb, tdesc);

                Properties psuiFilters = new Properties(filters);
                psuiFilters.setProperty("PSUI", pattern);
                tparams.setFilters(psuiFilters);
                getMatchingOrders(matchingEntries, tb, tdesc);
            }
        } else {
            // With no UIDs supplied, a single query uses only the other column filters.
            tparams.setFilters(filters);
            getMatchingOrders(matchingEntries, tb, tdesc);
        }

        // Selection rule: a deleted match is kept only while nothing else is found, a live match
        // replaces a deleted one, and a live match of a different study throws. For example, [deleted A, live B]
        // gives B, [live A, live B] throws, and [deleted A, deleted B] gives A.
        OrderInfo result = null;
        for (OrderInfo md : matchingEntries) {
            logger.debug("Next entry: " + md.toString());
            if (md.isDeleted) {
                if (result == null) {
                    result = md;
                }
                continue;
            }

            if (result == null || result.isDeleted) {
                result = md;
            } else if (result.uid == null || !result.uid.equals(md.uid)) {
                throw new WSException("Ambiguous order identifiers; multiple matching studies/orders were found");
            }
        }


        return result;
    }

    /**
     * Runs the whole request. A WSException, such as an ambiguous match, and any other exception
     * are turned into error messages instead of escaping, and the response is built from those
     * messages at the end.
     */
    public OrderResponse process() {
        logger.info("order request was received from " + m_clientIP);
        logRequest();

        if (!checkClient()) {
            return errorResponse();
        }

        try {
            // find order with matching identifiers
             m_orderInfo = findOrder(m_request.getOrderIdentifiers());

            String oper = m_request.getOper();
            boolean isNew = false;
            // With no match, "update" is rejected and every other operation continues as a new
            // order. With a match, "new" is rejected, and so are studies the caller cannot access,
            // deleted studies, and any status of 0 or more. Only a negative status counts as an
            // open order.
            if (m_orderInfo == null) {
                logger.debug("No order/study has found");
                if ("update".equals(oper)) {
                    return errorResponse("No matching order was found");
                }
                isNew = true;
            } else {
                logger.debug("Matching Order/Study: "+ m_orderInfo.toString());
                if ("new".equals(oper)) {
                    return errorResponse("Order/Study already exists");
                } else if (!hasAccessToStudy(m_orderInfo.uid)) {
                    return errorResponse("No matching order was found");
                } else if (m_orderInfo.isDeleted) {
                    return errorResponse("Deleted order/study was found");
                } else if (m_orderInfo.status >= 0) {
                    return errorResponse("Order already completed. Use Edit instead.");
                }
            }

            // Cancelling an order that does not exist is logged and answered with OK, without any
            // change.
            if ("cancel".equals(oper)) {
                if (m_orderInfo == null) {
                    logger.info("Cancel request for a non-existing order; return OK;");
                } else {
                    logger.info("Cancel order: " + m_orderInfo.uid);
                    StudyToolbox.deleteOrder(m_orderInfo.uid, "ws:" + m_device.getId());
                }
            } else {
                logger.info("Using datasource");
                SingleStudyDataSource dataSource = new SingleStudyDataSource("pacsStudyEdit.Order");
                DcmLDSEntry ldsEntry = new DcmLDSEntry(dataSource, m_session);
                LDSRecord record = ldsEntry.addRecord(dataSource.getMainTable(), null);

                // A new order starts from -100, so for example a new STAT of -50 passes the
                // backward check, while -150 is rejected.
                int oldStatus = 0;
                if (!isNew) {
                    List<String> rowId = new LinkedList<String>();
                    rowId.add(m_orderInfo.uid);
                    record.initFromExisting(rowId);
                    oldStatus = m_orderInfo.status;
                } else {
                    oldStatus = -100;
                }

                // populate  record
                Map<String,String> params = new HashMap<String,String>();
                // Each field is written into the map under its colid, so a repeated colid keeps
                // only its last value.
                for (FieldIDValuePairType fv: m_request.getOrderData().getField()) {
                    params.put(fv.getColid(), fv.getValue());
                    logger.debug("["+fv.getColid()+"]:='"+fv.getValue()+"'");
                }
                ldsEntry.getRootRecord().initFromMap(params);

                // validate new status
                int newStatus = 0;
                try {
                    // A missing STAT gives "0" and an unparsable one leaves 0, and the check below
                    // rejects both as invalid.
                    newStatus = Integer.parseInt(record.getCurrentValue("STAT", "0"));
                } catch(Throwable th) {
                    logger.debug(" Invalid new status: " + record.getCurrentValue("STAT", null));
                }
                if (newStatus >= 0) {
                    return errorResponse("Invalid order status: " + newStatus);
                } else if (newStatus < oldStatus) {
                    return errorResponse("Order status cannot be set backward");
                }

                // commit changes
                logger.info("Calling " + ldsEntry.getClass().getCanonicalName() +".commit()");
                // The commit is reached only after every status check has passed, so a rejected
                // request writes nothing.
                ldsEntry.commit(m_session);
                logger.debug("UID of the order: " + record.getRecPointer().m_rowIDs.get(0));
            }

        } catch (WSException wsEx) {
            logger.error("WS Exception: "+wsEx.getMessage());
            addErrorMessage(wsEx.getMessage());
        } catch (Exception ex) {
            logger.catching(Level.ERROR, ex);
            addErrorMessage("An error occurred while saving data (error executing command).");
        }

        if (hasError()) {
            logger.error("Order failed for request received from " + m_device.getId());
        }
        // prepare the result
        OrderResponse response =  new OrderResponse();

        if (m_messageContext != null) {
            response.setContext(m_messageContext);
        }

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
     * Requires the Scheduling right on the session.
     */
    @Override
    protected boolean isPermitted() {
        return m_session.getRights().hasRight(PacsRight.Scheduling);
    }
}
