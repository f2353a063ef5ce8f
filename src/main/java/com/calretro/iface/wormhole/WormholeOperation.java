/*
 * Base class for the wormhole web service operations, with process() as the fixed template each
 * request goes through. The constructor takes the client IP from the servlet request. process()
 * first lets the subclass validate its parameters, then resolves the calling device from that IP
 * through a shared cache. When a transaction ID is given, it checks the transaction store so that
 * a repeated request waits for, or replays, an earlier run. Otherwise it runs doJob and records
 * the answer. Subclasses use responseBuilder for all responses and read device and clientIP set
 * here.
 */
package com.calretro.iface.wormhole;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.descriptors.devices.OriginDevice;
import com.calretro.pacs.modules.gwt.exception.UserlandException;
import com.calretro.pacs.services.settings.client.interfaces.SettingsFacade;
import com.calretro.pacs.transactions.TransactionInfo;
import com.calretro.pacs.transactions.TransactionManager;
import com.calretro.pacs.transactions.TransactionStatus;
import com.calretro.pacs.wormhole.WormholeException;

import imagemed.util.Cache;

import java.sql.SQLException;
import java.time.Instant;
import java.util.List;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class WormholeOperation<T extends ResponseBase>
{
    private static final Logger logger = LogManager.getLogger("com.calretro.epws.wormhole");

    /**
     * Shared by all operations and requests and keyed by client IP; only a successfully resolved
     * device is put in, so failed lookups query the settings service again on the next request.
     */
    static Cache<String, OriginDevice> deviceCache = new Cache<>(128, 120_000);

    protected WebServiceContext wsContext;
    protected HttpServletRequest httpRequest;
    protected HttpServletResponse httpResponse;

    protected String transactionID;
    protected String clientIP;
    protected OriginDevice device;

    protected WormholeResponse<T> responseBuilder;

    protected WormholeOperation(WebServiceContext wsContext, String transactionID, Class<T> responseClass)
    {
        logger.debug("WormholeOperation constructor BEGIN");

        this.wsContext = wsContext;

        responseBuilder = new WormholeResponse<>(responseClass, this);

        MessageContext wsMsgContext = wsContext.getMessageContext();

        httpRequest = (HttpServletRequest)wsMsgContext.get(MessageContext.SERVLET_REQUEST);
        httpResponse = (HttpServletResponse)wsMsgContext.get(MessageContext.SERVLET_RESPONSE);

        clientIP = httpRequest.getRemoteAddr();

        this.transactionID = transactionID;

        logger.debug("WormholeOperation constructor END");
    }

    /**
     * Checks the cache first, then the origin device list from settings. It returns null if
     * settings hold no devices at all and throws if no device or more than one device has this IP.
     * A UserlandException from settings is rethrown as a WormholeException.
     */
    static OriginDevice getDeviceFor(String ip)
    throws WormholeException
    {
        try {
            OriginDevice device = deviceCache.get(ip);

            if (device != null)
                return device;

            SettingsFacade settings = Connector.getInstance().get(SettingsFacade.Caller);
            List<OriginDevice> originDevices = settings.getOriginDevices();

            if (originDevices == null || originDevices.isEmpty())
                return null;

            // device is still null after the cache miss; the loop keeps scanning after a match so
            // that a second device with the same IP is reported as ambiguous instead of the first
            // one being picked.
            for(OriginDevice wd : originDevices) {
                if (ip.equals(wd.getHostIp())) {
                    if (device != null) {
                        throw new WormholeException("Ambiguous Origin device: " + ip);
                    }
                    else {
                        device = wd;
                    }
                }
            }

            if (device == null) {
                throw new WormholeException("Unrecognized Origin device: " + ip);
            }

            deviceCache.put(ip, device);
            return device;

        } catch(UserlandException e) {
            logger.error("Error during getting origin devices: " + e.getMessage());
            throw new WormholeException("Error during getting origin devices: " + e.getMessage());
        }
    }

    /**
     * Sets the device field that subclasses pass to Wormhole; on any failure the message is added
     * to responseBuilder and false makes process() answer with an error.
     */
    protected boolean checkClient()
    {
        try {
            device = getDeviceFor(clientIP);
        } catch(WormholeException ex) {
            logger.error(ex.getMessage());
            responseBuilder.addError(ex.getMessage());
            return false;
        }

        if (device == null) {
            logger.error("Unrecognized device: " + clientIP);
            responseBuilder.addError("Unrecognized device: " + clientIP);
            return false;
        }

        logger.info(String.format("Device: %s (%s)", device.getId(), clientIP));
        return true;
    }

    abstract T processParams();
    abstract T doJob();
    abstract T fromTransactionAnswer(String answer);
    abstract String toTransactionAnswer(T result);

    /**
     * Without a transaction ID, all transaction bookkeeping is skipped and the job always runs.
     */
    boolean useTransactions()
    {
        return (transactionID != null);
    }

    /**
     * Milliseconds process() waits for a concurrent run of the same transaction to finish;
     * subclasses may override it.
     */
    int maxWait()
    {
        return 3_000;
    }

    public final T process()
    {
        T result = processParams();

        if (result != null)
            return result;

        if (!checkClient())
            return responseBuilder.error();

        TransactionManager transactionManager = null;
        TransactionInfo info;

        try {
            if (useTransactions()) {
                transactionManager = new TransactionManager(transactionID);

                info = transactionManager.getTransactionInfo();

                if (info != null) {
                    if (info.getStatus() == TransactionStatus.INPROCESS) {
                        Instant end = Instant.now().plusMillis(maxWait());
                        Random rnd = new Random();

                        // Poll until the concurrent run completes or the wait time runs out
                        do {
                            try {
                                // Sleeps 5 to 24 ms at random between polls; with the 3000 ms
                                // default that is at most about 600 status checks before giving
                                // up.
                                Thread.sleep(rnd.nextInt(5, 25));
                            } catch(InterruptedException e) {
                            }

                            info = transactionManager.getTransactionInfo();

                        } while(info.getStatus() != TransactionStatus.COMPLETED && Instant.now().isBefore(end));

                        if(info.getStatus() != TransactionStatus.COMPLETED)
                            return responseBuilder.error(String.format("Transaction '%s' did not complete within timeout", transactionID));
                    }

                    // Reached directly or after polling; a null answer, or one the subclass does
                    // not recognise, falls through so the job is run again.
                    if (info.getStatus() == TransactionStatus.COMPLETED) {
                        if (info.getAnswer() == null) {
                            logger.error(String.format("Completed transaction '%s' with null result (?!) - re-run", transactionID));
                        } else {
                            result = fromTransactionAnswer(info.getAnswer());

                            if (result != null)
                                return result;
                        }
                    }
                }

                // New transactions (info null) and completed ones without a reusable answer are
                // marked in process before doJob, so duplicate requests arriving meanwhile wait in
                // the poll loop.
                transactionManager.setInprocess();
            }
        } catch(SQLException e) {
            logger.catching(e);
            return responseBuilder.error("An error occurred while checking the transaction");
        }

        result = doJob();

        // A failure to store the answer is only logged; the caller still gets the job's result,
        // but a later retry will not find a replayable answer.
        try {
            if (transactionManager != null) {
                String answer = toTransactionAnswer(result);
                transactionManager.setAnswer(answer);
            }
        } catch(SQLException e) {
            logger.error(responseBuilder.getClass().getName() + " could not be stored as a transaction answer");
            logger.catching(e);
        }

        return result;
    }

    /**
     * Null becomes [NULL], any other value is wrapped in single quotes, so "abc" is written as
     * 'abc'.
     */
    void appendValue(StringBuilder toAppendTo, String value)
    {
        if (value == null)
            toAppendTo.append("[NULL]");
        else
            toAppendTo.append("'").append(value).append("'");
    }

    public void logParam(Logger logger, Object value, String label)
    {
        logParam(logger, value, label, value);
    }

    /**
     * checkValue decides between the null message and printing logValue, so a caller can test one
     * value and log another; logValue must be non-null whenever checkValue is.
     */
    public void logParam(Logger logger, Object checkValue, String label, Object logValue)
    {
        if (checkValue == null)
            logger.debug(" " + label + " is [NULL]");
        else
            logger.debug(" " + label + ": " + logValue.toString());
    }
}
