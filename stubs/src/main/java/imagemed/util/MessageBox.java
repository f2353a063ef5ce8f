// Stand-in for the PACS host (not part of this module): a message for the user (the outcome of an operation that failed).
package imagemed.util;

public class MessageBox
{
    private final String message;

    public MessageBox(String message)
    {
        this.message = message;
    }

    @Override
    public String toString()
    {
        return message;
    }
}
