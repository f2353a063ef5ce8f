// Stand-in for the PACS host (not part of this module): a request to the host's interface links that lacks or has wrong parameters.
package imagemed.exception;

public class IMIfaceException extends IMException
{
    public IMIfaceException(String message)
    {
        super(message);
    }
}
