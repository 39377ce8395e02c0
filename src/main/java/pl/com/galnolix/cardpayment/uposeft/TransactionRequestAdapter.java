/*
 * Exposes a TransactionData as the TransactionRequest the terminal reads. The reference number
 * becomes the system number, the transaction id the reference, and the company the card type. The
 * amount is converted to cents.
 */
package pl.com.galnolix.cardpayment.uposeft;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.Company;
import unnamed.TransactionData;

/**
 * Tlumaczenie kontekstu transakcji na zadanie dla terminala.
 */
class TransactionRequestAdapter implements TransactionRequest
{
    private final String cardData;
    private final TransactionData transaction;

    final UposTransactionHandler owner;

    TransactionRequestAdapter(UposTransactionHandler owner, String cardData, TransactionData transaction)
    {
        this.owner = owner;
        // new String makes a separate copy; a null cardData throws NullPointerException here.
        this.cardData = new String(cardData);
        this.transaction = transaction;
    }

    @Override
    public int getBatchNumber()
    {
        return transaction.getBatchNumber();
    }

    @Override
    public int getSystemNumber()
    {
        return transaction.getReferenceNumber();
    }

    @Override
    public String getReference()
    {
        return transaction.getTransactionId();
    }

    @Override
    public Company getCardType()
    {
        return transaction.getCompany();
    }

    @Override
    public int getAmountCents()
    {
        // Multiplies the amount by 100 and takes asInt, so 12.34 becomes 1234 cents.
        return (transaction.getAmount().multiply(TNumbersFactory.createNumber(100))).asInt();
    }
}
