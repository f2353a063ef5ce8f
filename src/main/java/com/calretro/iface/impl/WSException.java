/*
 * Checked exception carrying a message and a WSResponse.ErrorType, which is PERMANENT unless the
 * two-argument constructor supplies another type.
 */
package com.calretro.iface.impl;

//----------------------------------------------------------------------------
// An exception thrown by the WSOperation and its derivatives
//----------------------------------------------------------------------------
class WSException extends Exception
{
    private static final long serialVersionUID = 1L;
    WSResponse.ErrorType errorType;

    WSException (String msg)
    {
        super(msg);
        errorType = WSResponse.ErrorType.PERMANENT;
    }

    WSException (WSResponse.ErrorType errorType, String msg)
    {
        super(msg);
        this.errorType = errorType;
    }

    WSResponse.ErrorType getErrorType()
    {
        return errorType;
    }
}
