package pl.com.galnolix.cardpayment.uposeft;

import unnamed.TransactionRecord3;
import unnamed.FiscalException3;

/**
 * Terminal-independent outcome of one sale or refund.
 */
interface TransactionResult
{
    /**
     * Kod wyniku operacji.
     */
    ReturnCode getResultCode();

    /**
     * Opis błędu komunikacji rozszerzajacy 'ReturnCode'.
     */
    String getErrorText();

    /**
     * Czy transakcja została zaakceptowana.
     */
    boolean isApproved();

    /**
     * Rodzaj NRR transakcji.
     */
    PrintResult getNrrType();

    /**
     * Numer karty
     */
    String getCardNumber();

    /**
     * Data ważności karty
     */
    String getCardExpiry();

    /**
     * Metoda weryfikacji posiadacza karty.
     */
    CardholderVerification getVerificationMethod();

    /**
     * Numer transakcji.
     */
    int getTransactionNumber();

    /**
     * Declared as TransactionResponse2 although named card type.
     */
    TransactionResponse2 getCardType();

    /**
     * Kod autoryzacji
     */
    String getAuthCode();

    /**
     * Opis odmowy, gdy kod wyniku to eEFTClientAPI_RC_Success.
     */
    String getErrorDetails();

    /**
     * Informacja od terminala o niepowodzeniu transakcji.
     */
    String getDeclineReason();

    /**
     * Data used to print slips after the transaction.
     */
    TransactionRecord3 getReceiptData() throws FiscalException3;
}
