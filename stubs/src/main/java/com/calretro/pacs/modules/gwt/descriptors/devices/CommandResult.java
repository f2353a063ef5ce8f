// Stand-in for the PACS host (not part of this module): the outcome of a command run on a device (e.g. a ping): its output, and the error when it failed (null otherwise).
package com.calretro.pacs.modules.gwt.descriptors.devices;

public class CommandResult
{
    private final String result;
    private final String error;

    public CommandResult(String result, String error)
    {
        this.result = result;
        this.error = error;
    }

    public String getResult()
    {
        return result;
    }

    public String getError()
    {
        return error;
    }
}
