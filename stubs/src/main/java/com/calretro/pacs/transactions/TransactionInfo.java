// Stand-in for the PACS host (not part of this module): a stored transaction of a remote call: its state and the answer it was given.
package com.calretro.pacs.transactions;

public class TransactionInfo
{
    private final TransactionStatus status;
    private final String answer;

    TransactionInfo(TransactionStatus status, String answer)
    {
        this.status = status;
        this.answer = answer;
    }

    public TransactionStatus getStatus()
    {
        return status;
    }

    /** The answer stored when the transaction completed; null while it is in process. */
    public String getAnswer()
    {
        return answer;
    }
}
