// Stand-in for the PACS host (not part of this module): a study is locked by someone else.
package com.calretro.pacs.modules.gwt.exception;

public class LockException extends UserlandException
{
    private static final long serialVersionUID = 1L;

    public LockException(String msg)
    {
        super(msg);
    }
}
