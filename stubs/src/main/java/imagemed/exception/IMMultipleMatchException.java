// Stand-in for the PACS host (not part of this module): one study identifier matches more than one study.
package imagemed.exception;

public class IMMultipleMatchException extends IMIfaceException
{
    public IMMultipleMatchException(String message)
    {
        super(message);
    }
}
