// Stand-in for the PACS host (not part of this module): the transaction of a remote call, kept by its id in the table WHTRANSACTIONS, so that a repeated call can be answered from it.
package com.calretro.pacs.transactions;

import imagemed.imsession.IMEnv;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TransactionManager
{
    private final String id;

    public TransactionManager(String id)
    {
        this.id = id;
    }

    /** The stored transaction; null when none has this id. */
    public TransactionInfo getTransactionInfo() throws SQLException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT STATUS, ANSWER FROM WHTRANSACTIONS WHERE ID=?"))
        {
            ps.setString(1, id);
            try (ResultSet rs = ps.executeQuery())
            {
                if (!rs.next())
                    return null;
                return new TransactionInfo(TransactionStatus.valueOf(rs.getString(1)), rs.getString(2));
            }
        }
    }

    /** Marks the transaction as running (a new one, or one run again), without an answer. */
    public void setInprocess() throws SQLException
    {
        IMEnv.update("MERGE INTO WHTRANSACTIONS (ID, STATUS, ANSWER, UPDATED) KEY (ID) VALUES (?, ?, NULL, CURRENT_TIMESTAMP)",
                id, TransactionStatus.INPROCESS.name());
    }

    /** Completes the transaction with the answer it was given. */
    public void setAnswer(String answer) throws SQLException
    {
        IMEnv.update("MERGE INTO WHTRANSACTIONS (ID, STATUS, ANSWER, UPDATED) KEY (ID) VALUES (?, ?, ?, CURRENT_TIMESTAMP)",
                id, TransactionStatus.COMPLETED.name(), answer);
    }
}
