package com.calretro.iface.wormhole;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Lets an origin check the transaction handling: the Transaction is required, the job only answers
 * OK, and a repeated call with the same Transaction is answered from the stored transaction.
 */
public class TransactionTest
extends WormholeOperation<TransactionTestResponse>
{
    private static final Logger logger = LogManager.getLogger(TransactionTest.class);

    public TransactionTest(WebServiceContext wsContext, TransactionTestRequest request)
    {
        super(wsContext, request.getTransaction(), TransactionTestResponse.class);
    }

    @Override
    TransactionTestResponse processParams()
    {
        logger.info("TransactionTest request was received from " + clientIP);

        logParam(logger, transactionID, "Transaction ID");

        if (transactionID == null)
            return responseBuilder.error("A mandatory parameter is missing (Transaction)", logger);

        return null;
    }

    @Override
    TransactionTestResponse doJob()
    {
        logger.info("TransactionTest runs transaction " + transactionID);

        return responseBuilder.ok();
    }

    @Override
    TransactionTestResponse fromTransactionAnswer(String answer)
    {
        if (WormholeResponse.ResultCode.OK.name().equals(answer))
            return responseBuilder.ok();

        return null;
    }

    @Override
    String toTransactionAnswer(TransactionTestResponse result)
    {
        return result.getResult();
    }
}
