// Stand-in for the PACS host (not part of this module): a repository mount of an origin server that is unknown or not usable here.
package com.calretro.pacs.wormhole.mounts;

public class MountException extends Exception
{
    private static final long serialVersionUID = 1L;

    public MountException(String message)
    {
        super(message);
    }
}
