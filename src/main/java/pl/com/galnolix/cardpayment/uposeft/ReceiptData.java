package pl.com.galnolix.cardpayment.uposeft;

import unnamed.TransactionRecord3;

/**
 * Interfejs do odpowiedzi z terminala przy drukowaniu rachunków.
 */
public interface ReceiptData
{
    /**
     * Decides which slip printUposTransactionHandler prints.
     */
    CardholderVerification getVerificationMethod();
    TransactionRecord3 getReceiptData();
}
