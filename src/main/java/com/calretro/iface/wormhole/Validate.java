package com.calretro.iface.wormhole;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Lets an origin check that this server accepts its calls: WormholeOperation.process has checked
 * the caller, so the job only answers OK. It runs without a transaction.
 */
public class Validate
extends WormholeOperation<ValidateResponse>
{
    private static final Logger logger = LogManager.getLogger(Validate.class);

    public Validate(WebServiceContext wsContext, ValidateRequest request)
    {
        super(wsContext, null, ValidateResponse.class);
    }

    @Override
    ValidateResponse processParams()
    {
        logger.info("Validate request was received from " + clientIP);

        return null;
    }

    @Override
    ValidateResponse doJob()
    {
        return responseBuilder.ok();
    }

    @Override
    ValidateResponse fromTransactionAnswer(String answer)
    {
        if (WormholeResponse.ResultCode.OK.name().equals(answer))
            return responseBuilder.ok();

        return null;
    }

    @Override
    String toTransactionAnswer(ValidateResponse result)
    {
        return result.getResult();
    }
}
