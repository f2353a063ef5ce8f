// Stand-in for the PACS host (not part of this module): a host exception.
package com.calretro.pacs.modules.gwt.exception;

public class EPException extends Exception
{
    private static final long serialVersionUID = 1L;

    public EPException()
    {
    }

    public EPException(String msg)
    {
        super(msg);
    }
}
