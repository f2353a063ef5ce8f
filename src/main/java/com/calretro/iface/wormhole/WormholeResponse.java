/*
 * Builds typed wormhole responses by reflection and sets their Result to the name of the chosen
 * ResultCode. Messages gathered through addError or error(message) are copied into every response
 * built afterwards.
 */
package com.calretro.iface.wormhole;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Logger;

/**
 * Builds the response of a wormhole operation: collects its errors and makes the response object
 * with Result OK or ERROR.
 */
public class WormholeResponse<T extends ResponseBase>
{
    public enum ResultCode { OK, ERROR }

    private final Class<T> responseClass;
    /**
     * Never cleared, so a second build on the same builder repeats the earlier messages.
     */
    private final List<String> errors = new ArrayList<>();

    /** operation is the operation the responses are built for. */
    WormholeResponse(Class<T> responseClass, WormholeOperation<T> operation)
    {
        this.responseClass = responseClass;
    }

    void addError(String message)
    {
        errors.add(message);
    }

    public T ok()
    {
        return build(ResultCode.OK);
    }

    public T error()
    {
        return build(ResultCode.ERROR);
    }

    public T error(String message)
    {
        return error(message, null);
    }

    /**
     * A null message adds and logs nothing, yet the result is still ERROR.
     */
    public T error(String message, Logger logger)
    {
        if (message != null)
        {
            if (logger != null)
                logger.error(message);
            addError(message);
        }
        return build(ResultCode.ERROR);
    }

    private T build(ResultCode result)
    {
        T response;
        try
        {
            // Needs a no-argument constructor; a reflective failure surfaces as
            // IllegalStateException.
            response = responseClass.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Cannot create " + responseClass.getName(), e);
        }
        response.setResult(result.name());
        if (!errors.isEmpty())
            response.getErrors().addAll(errors);
        return response;
    }
}
