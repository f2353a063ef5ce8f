// Stand-in for the PACS host (not part of this module): a user manager exception.
package com.calretro.pacs.modules.gwt.exception.usermanager;

public class NotFoundException extends Exception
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
