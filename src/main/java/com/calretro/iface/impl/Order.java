/*
 * Handles one web-service order request by logging it, checking the client, finding any existing
 * order from the request identifiers, and then either cancelling that order or writing the
 * request's field values into a study record and committing it. findOrder builds search filters
 * and calls getMatchingOrders one to four times, collecting every row in one list, then picks one
 * result or throws when live matches conflict. process uses that result to enforce the operation
 * rules: "new" needs no existing order, "update" needs one, and only orders with a negative status
 * may change. The session, device, client and response objects come from WSOperation.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.OrderRequest;
import com.calretro.iface.types.OrderResponse;
import com.calretro.iface.types.RecordType;
import com.calretro.pacs.app.broker.table.TableBrokerFacade;
import com.calretro.pacs.common.interfaces.result.SQLResult;
import com.calretro.pacs.common.interfaces.table.IMFieldManager;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.common.interfaces.table.TableParams;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.filters.IMFilterStringPart;
import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.StudyToolbox;
import imagemed.layout.datasource.DcmLDSEntry;
import imagemed.layout.datasource.SingleStudyDataSource;
import imagemed.layout.datasource.StudyLDSRecord;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Order extends WSOperation<OrderResponse> {
    /**
     * One order row from a search: the SYUI value, whether STDE is exactly "yes", and STAT parsed
     * as an int, or 0 when STAT is not a number.
     */
    static class OrderInfo {
        String uid;
        boolean isDeleted;
        int     status;

        OrderInfo(String uid, boolean isDeleted, int status) {
            this.uid = uid;
            this.isDeleted = isDeleted;
            this.status = status;
        }

        /**
         * Used in debug logs; for example uid "X" with status -2 that is deleted prints as "X [-2]
         * Deleted".
         */
        public String toString() {
            return uid + " [" + status + "]" + (isDeleted ? " Deleted" : "");
        }
    }

    private final static Logger logger = LogManager.getLogger("com.calretro.epws.order");


    /**
     * Set once by the constructor; process reads the operation, identifiers and order data from
     * it.
     */
    OrderRequest m_request;
    /**
     * Stays null until process stores the result of findOrder, and remains null when no order
     * matched.
     */
    OrderInfo    m_orderInfo;

    public Order(WebServiceContext wsContext, OrderRequest request) {
        super(wsContext, request.getContext(), OrderResponse.class);
        m_request = request;
        m_orderInfo = null;
    }

    /**
     * Writes the message ID, operation and both records at debug level, logging "[NULL]" for a
     * missing part so that a partial request still logs.
     */
    void logRequest() {
        logger.debug("Order Request");
        if (m_messageID != null) {
            logger.debug(" Message ID: " + m_messageID);
        } else {
            logger.debug(" Message ID is [NULL]");
        };
        logger.debug(" Operation: " + m_request.getOper());

        RecordType identifiers = m_request.getOrderIdentifiers();
        if (identifiers != null) {
            logger.debug(" OrderIdentifiers:");
            logRecordType(logger, identifiers);
        } else {
            logger.debug(" OrderIdentifiers is [NULL]");
        };

        RecordType data = m_request.getOrderData();
        if (data != null) {
            logger.debug(" OrderData:");
            logRecordType(logger, data);
        } else {
            logger.debug(" OrderData is [NULL]");
        };
    }

    /**
     * Get all order records specified by tdesc and add them to resultOrders
     *
     * @param resultOrders is where the results will be added.
     * @param tb           table broker
     * @param tdesc        table descriptor with the search criteria
     */
    void getMatchingOrders(Collection<OrderInfo> resultOrders, TableBrokerFacade tb, TableDescriptor tdesc) {
        // Appends to resultOrders instead of replacing it, so findOrder can merge several queries
        // into one list; a row found by two queries appears twice.
        SQLResult result = tb.getSQLResult(tdesc);
        while (result.next(m_session)) {
            logger.debug("SYUI: " + result.getValue(m_session, "SYUI"));
            logger.debug("STDE: " + result.getValue(m_session, "STDE"));
            logger.debug("STAT: " + result.getValue(m_session, "STAT"));
            String  uid = result.getValue(m_session, "SYUI");
            // Any STDE value other than exactly "yes", including null, counts as not deleted.
            boolean isDeleted = "yes".equals(result.getValue(m_session, "STDE"));
            int     status = 0;
            // A missing or non-numeric STAT leaves status at 0, which process treats as a
            // completed order because it is not negative.
            try { status = Integer.parseInt(result.getValue(m_session, "STAT")); }
            catch (Throwable e) { };
            resultOrders.add(new OrderInfo(uid, isDeleted, status));
        }
    }

    /**
     * Find the order matching the identifiers (returns OrderInfo for the order, or null if order is not found).
     *
     * Throws WSException when the identifiers are missing or when more than one non-deleted order matches.
     *
     * @return the matching order, or null
     */
    OrderInfo findOrder(RecordType identifiers) throws WSException {
        if (identifiers == null) {
            throw new WSException("Study identifiers were expected");
        }

        List<FieldIDValuePairType> idFields = identifiers.getField();
        if (idFields == null || idFields.isEmpty()) {
            throw new WSException("The request does not contain study identifiers");
        }

        TableBrokerFacade tb = Connector.getInstance().get(TableBrokerFacade.Caller);
        IMFieldManager fm = tb.getIMFieldManager(IMEnvBase.getEnv("FIELDSTBL"),
                                                 IMEnvBase.getEnv("TYPESTBL"),
                                                 IMEnvBase.getEnv("STUDYTBL"));

        TableDescriptor tdesc = tb.getTableDescriptor();
        TableParams tparams = tb.getTableParams();
        // Only these three columns are fetched, which are the ones getMatchingOrders reads.
        tparams.setDefaultFields(new String[]{"SYUI", "STDE", "STAT"});

        //Create base set of filters that will be always applied.
        Properties filters = new Properties();
        // The FLDR entry belongs to the base filter set, so it applies to every query below.
        filters.setProperty("FLDR", "\"\"");
        String syui = null;
        String psyu = null;

        // SYUI and PSYU are held back to be tried both ways below; every other column becomes an
        // exact-match filter, and a repeated column keeps its last value.
        for (FieldIDValuePairType fv: idFields) {
            String colid = fv.getColid();
            if ("SYUI".equals(colid)) { syui = fv.getValue(); continue; }
            if ("PSYU".equals(colid)) { psyu = fv.getValue(); continue; }

            String pattern = IMFilterStringPart.mkExactMatchingFilter(fv.getValue(), false);
            filters.setProperty(colid, pattern);
        }
        tparams.setDefaultSort(new String[]{"a_SYUI"});
        tparams.setDefaultPageSize(-1);
        tdesc.setTableParams(tparams);
        tdesc.setFieldManager(fm);

        LinkedList<OrderInfo> matchingEntries = new LinkedList<>();

        // With no UID identifier, one query runs with the base filters alone.
        if (syui == null && psyu == null) {
            tparams.setFilters(filters);
            getMatchingOrders(matchingEntries, tb, tdesc);
        } else {
            // Each given UID is searched both as SYUI and as PSYU, so up to four queries run; for
            // example syui "A" alone gives the queries SYUI=A and PSYU=A.
            if (syui != null) {
                // The Properties(filters) constructor takes the base set as defaults, so each
                // query gets its own UID entry while the base set stays unchanged for the next
                // query.
                Properties syuiFilters = new Properties(filters);
                String pattern = IMFilterStringPart.mkExactMatchingFilter(syui, false);
                syuiFilters.setProperty("SYUI", pattern);
                tparams.setFilters(syuiFilters);
                getMatchingOrders(matchingEntries, tb, tdesc);

                Properties psuiFilters = new Properties(filters);
                psuiFilters.setProperty("PSYU", pattern);
                tparams.setFilters(psuiFilters);
                getMatchingOrders(matchingEntries, tb, tdesc);
            }
            if (psyu != null) {
                Properties syuiFilters = new Properties(filters);
                String pattern = IMFilterStringPart.mkExactMatchingFilter(psyu, false);
                syuiFilters.setProperty("SYUI", pattern);
                tparams.setFilters(syuiFilters);
                getMatchingOrders(matchingEntries, tb, tdesc);

                Properties psuiFilters = new Properties(filters);
                psuiFilters.setProperty("PSYU", pattern);
                tparams.setFilters(psuiFilters);
                getMatchingOrders(matchingEntries, tb, tdesc);
            }
        }


        OrderInfo result = null;

        //Filter out deleted orders where there is a non-deleted order.
        for (OrderInfo md : matchingEntries) {
            logger.debug("Next entry: " + md.toString());
            if (md.isDeleted) {
                if (result == null) {
                    result = md;
                }
            } else {
                if (result != null && !result.isDeleted && !Objects.equals(result.uid, md.uid)) {
                    throw new WSException("Ambiguous order identifiers; multiple matching studies/orders were found");
                } else {
                    result = md;
                }
            }
        }
        return result;
    }

    /**
     * Implementation of the job run by the processor.
     */
    public OrderResponse process() {
        logger.info("order request was received from " + m_clientIP);
        logRequest();

        // The client check runs before any lookup, so a refused client never triggers a database
        // search.
        if (! checkClient())
            return m_wsResponse.error();


        try {
            m_orderInfo = findOrder(m_request.getOrderIdentifiers());

            String oper = m_request.getOper();

            boolean isNew = false;
            // With no match, "update" fails, and any other operation goes on as a new order, or as
            // a no-op for "cancel".
            if (m_orderInfo == null) {
                logger.debug("No order/study has found");
                if ("update".equals(oper))
                    return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "No matching order was found", logger);
                isNew = true;
            } else {

                logger.debug("Matching Order/Study: " + m_orderInfo.toString());

                // Any operation other than "new" needs access to the study, and a lack of access
                // gives the same message as a missing order.
                if ("new".equals(oper)) {
                    return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Order/Study already exists", logger);
                } else {
                    //Make sure that user has access to this order
                    if (! hasAccessToStudy(m_orderInfo.uid))
                        return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "No matching order was found", logger);

                }

                //Check if this is deleted order.
                if (m_orderInfo.isDeleted)
                    return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Deleted order/study was found", logger);

                //Current implementation handles only outstanding orders.
                if (m_orderInfo.status >= 0)
                    return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Order already completed. Use Edit instead.", logger);
            }

            // Cancelling an order that does not exist still reports success; otherwise the order
            // is deleted with "ws:" plus the device id as its source.
            if ("cancel".equals(oper)) {
                if (m_orderInfo == null) {
                    logger.info("Cancel request for a non-existing order; return OK;");
                } else {
                        logger.info("Cancel order: " + m_orderInfo.uid);
                        StudyToolbox.deleteOrder(m_orderInfo.uid, "ws:" + m_device.getId());
                }

            } else
            {
                logger.info("Using datasource");
                SingleStudyDataSource dataSource = new SingleStudyDataSource("pacsStudyEdit.Order");
                DcmLDSEntry ldsEntry = new DcmLDSEntry(dataSource, m_session);
                StudyLDSRecord record = ldsEntry.addStudyRecord(null);

                //Disable lock checking (if the record is editable)
                record.setCheckLock(false);

                int oldStatus = 0;
                if (! isNew) {
                    //Existing order; read values from the record.
                    List<String> rowId = new LinkedList<>();
                    rowId.add(m_orderInfo.uid);
                    // Loads the stored row for this uid first, so fields missing from the request
                    // keep their current values.
                    record.initFromExisting(rowId);
                    oldStatus = m_orderInfo.status;
                } else {
                    //For a new order, we set 'old' status low so the check will pass.
                    //Validity of the new status will be checked below.
                    oldStatus = -100;
                }

                Map<String,String> params = new HashMap<>();

                //Update values in the record using the information in the request.
                for (FieldIDValuePairType fv: m_request.getOrderData().getField()) {
                    params.put(fv.getColid(), fv.getValue());
                    logger.debug("[" + fv.getColid() + "]:='" + fv.getValue() + "'");
                }

                // The request values are applied before STAT is read, so the checks below see the
                // status the request asks for.
                ldsEntry.getRootRecord().initFromMap(params);

                int newStatus = 0;
                try {
                    // A missing STAT defaults to "0" and a non-numeric one leaves 0, so both are
                    // rejected as invalid just below.
                    newStatus = Integer.parseInt(record.getCurrentValue("STAT", "0"));
                } catch (Throwable th) {
                    logger.debug(" Invalid new status: " + record.getCurrentValue("STAT", null));
                }

                //Check new status value
                if (newStatus >= 0) {
                    return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid order status: " + newStatus, logger);
                }
                //Make sure that order status cannot go backward.
                if (newStatus < oldStatus) {
                    return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Order status cannot be set backward", logger);
                }

                logger.info("Calling " + ldsEntry.getClass().getCanonicalName() + ".commit()");
                // Nothing is written until every check has passed, so each early error return
                // leaves the stored order unchanged.
                ldsEntry.commit(m_session);
                logger.debug("UID of the order: " + record.getRecPointer().m_rowIDs.get(0));

            }

        } catch (WSException wsEx) {
            // A WSException's own message goes back to the client, while any other exception is
            // logged in full and reported with a generic message.
            logger.error("WS Exception: " + wsEx.getMessage());
            m_wsResponse.addError(wsEx.getMessage());
        } catch (Exception ex) {
            logger.catching(Level.ERROR, ex);
            m_wsResponse.addError("An error occurred while saving data (error executing command).");
        }


        // Both catch blocks record their error with addError and return nothing, so the reply is
        // chosen here from the response state.
        if (! m_wsResponse.isOK()) {
            logger.error("Order failed for request received from " + m_device.getId());
            return m_wsResponse.error();
        }

        logger.info("Sending OK response to " + m_device.getId());
        return m_wsResponse.ok();
    }

    @Override /*WSOperation*/
    protected boolean isPermitted() {
        // Only sessions that hold the Scheduling right may run this operation.
        return m_session.getRights().hasRight(PacsRight.Scheduling);
    }

}
