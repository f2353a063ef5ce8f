// Stand-in for the PACS host (not part of this module): failure of a call to another node of the PACS tree.
package com.calretro.rmisubstitute;

public class RMIException extends Exception
{
    private static final long serialVersionUID = 1L;

    public RMIException(String msg)
    {
        super(msg);
    }
}
