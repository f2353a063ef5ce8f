// Stand-in for the PACS host (not part of this module): a failure to reach a host service through the connector.
package com.calretro.pacs.connector;

public class ConnectorException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ConnectorException()
    {
    }

    public ConnectorException(String msg)
    {
        super(msg);
    }
}
