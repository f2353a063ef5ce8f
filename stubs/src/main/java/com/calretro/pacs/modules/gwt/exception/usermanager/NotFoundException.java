// Stand-in for the PACS host (not part of this module): a user manager exception.
package com.calretro.pacs.modules.gwt.exception.usermanager;

import com.calretro.pacs.modules.gwt.exception.EPException;

public class NotFoundException extends EPException
{
    private static final long serialVersionUID = 1L;

    public NotFoundException()
    {
    }

    public NotFoundException(String msg)
    {
        super(msg);
    }
}
