package pl.com.galnolix.cardpayment.uposeft;

import unnamed.Company;

/**
 * Parametry operacji przesyane bezposrednio do terminala.
 */
interface TransactionRequest
{
    /**
     * Numer partii.
     */
    int getBatchNumber();
    /**
     * Numer systemowy operacji.
     */
    int getSystemNumber();
    /**
     * Tekst wysyłany do terminala.
     */
    String getReference();
    /**
     * Typ karty
     */
    Company getCardType();
    /**
     * Kwota w groszach
     */
    int getAmountCents();
}
