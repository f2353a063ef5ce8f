package com.calretro.iface.impl;

import com.calretro.iface.types.ErrorList;
import com.calretro.iface.types.GenericResponse;
import com.calretro.iface.types.WarningList;

import org.apache.logging.log4j.Logger;

/**
 * Builds the response of a web service operation: collects its errors and warnings, and makes the
 * response object with Result OK or ERROR, the error type and the message context.
 */
public class WSResponse<T extends GenericResponse>
{
    public enum ErrorType { PERMANENT, TRANSIENT }

    private final Class<T> responseClass;
    private final WSOperation<T> operation;
    private final ErrorList errors = new ErrorList();
    private final WarningList warnings = new WarningList();
    private String result;

    WSResponse(Class<T> responseClass, WSOperation<T> operation)
    {
        this.responseClass = responseClass;
        this.operation = operation;
    }

    void addError(String message)
    {
        errors.getErrorMessage().add(message);
    }

    /** The error type is the one the response is made with (error()). */
    void addError(ErrorType errorType, String message)
    {
        addError(message);
    }

    public void addWarning(String message)
    {
        warnings.getWarningMessage().add(message);
    }

    /** The errors collected so far (the live list the response is made with). */
    public ErrorList getErrors()
    {
        return errors;
    }

    /** The warnings collected so far (the live list the response is made with). */
    public WarningList getWarnings()
    {
        return warnings;
    }

    boolean isOK()
    {
        return errors.getErrorMessage().isEmpty();
    }

    /** The Result of the response made last, null before one is made. */
    String getResult()
    {
        return result;
    }

    public T ok()
    {
        return build("OK", null);
    }

    public T error()
    {
        return error(ErrorType.PERMANENT, null, null);
    }

    public T error(String message)
    {
        return error(ErrorType.PERMANENT, message, null);
    }

    T error(ErrorType errorType, String message)
    {
        return error(errorType, message, null);
    }

    public T error(String message, Logger logger)
    {
        return error(ErrorType.PERMANENT, message, logger);
    }

    public T error(ErrorType errorType, String message, Logger logger)
    {
        if (message != null)
        {
            if (logger != null)
                logger.error(message);
            addError(message);
        }
        return build("ERROR", errorType);
    }

    private T build(String result, ErrorType errorType)
    {
        T response;
        try
        {
            response = responseClass.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Cannot create " + responseClass.getName(), e);
        }
        this.result = result;
        response.setResult(result);
        if (errorType != null)
            response.setErrorType(errorType.name());
        if (!errors.getErrorMessage().isEmpty())
            response.setErrors(errors);
        if (!warnings.getWarningMessage().isEmpty())
            response.setWarnings(warnings);
        response.setContext(operation.m_messageContext);
        return response;
    }
}
