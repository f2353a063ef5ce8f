// Stand-in for the PACS host (not part of this module): a failure of the wormhole, the link between this server and its origin and replica servers.
package com.calretro.pacs.wormhole;

public class WormholeException extends Exception
{
    private static final long serialVersionUID = 1L;

    public WormholeException(String message)
    {
        super(message);
    }
}
