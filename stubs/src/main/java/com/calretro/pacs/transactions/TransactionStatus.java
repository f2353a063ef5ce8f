// Stand-in for the PACS host (not part of this module): the state of a remote call's transaction (WHTRANSACTIONS.STATUS).
package com.calretro.pacs.transactions;

public enum TransactionStatus
{
    INPROCESS, COMPLETED
}
