// Stand-in for the PACS host (not part of this module): the outcome of a command run by Helper.runCommandEx.
package imagemed.util;

public class RunCommandResult
{
    private final int exitCode;
    private final String output;
    private final String error;

    public RunCommandResult(int exitCode, String output, String error)
    {
        this.exitCode = exitCode;
        this.output = output;
        this.error = error;
    }

    public int getExitCode()
    {
        return exitCode;
    }

    /** What the command wrote to its standard output. */
    public String getOutput()
    {
        return output;
    }

    /** What the command wrote to its standard error (or why it could not be started). */
    public String getError()
    {
        return error;
    }
}
