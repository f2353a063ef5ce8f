/*
 * Binds the TransactionTestRequest root element, whose only content is one Transaction string read
 * through getTransaction.
 */
package com.calretro.iface.wormhole;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB does not enforce required on unmarshal, so TransactionTest checks Transaction itself.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "transaction"
})
@XmlRootElement(name = "TransactionTestRequest")
public class TransactionTestRequest {

    @XmlElement(name = "Transaction", required = true)
    protected String transaction;

    // Returns null when the Transaction element was absent, because the field is then left unset.
    public String getTransaction() {
        return transaction;
    }

}
