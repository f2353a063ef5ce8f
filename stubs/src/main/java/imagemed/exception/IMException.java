// Stand-in for the PACS host (not part of this module): the host library's general checked exception.
package imagemed.exception;

public class IMException extends Exception
{
    public IMException()
    {
    }

    public IMException(String message)
    {
        super(message);
    }

    public IMException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
