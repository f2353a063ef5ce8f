// Stand-in for the PACS host (not part of this module): a user manager exception.
package com.calretro.pacs.modules.gwt.exception.usermanager;

import com.calretro.pacs.modules.gwt.exception.EPException;

public class SessionException extends EPException
{
    private static final long serialVersionUID = 1L;

    public SessionException()
    {
    }

    public SessionException(String msg)
    {
        super(msg);
    }
}
