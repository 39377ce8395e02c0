/*
 * Presents a terminal receipt record to the fiscal printer as a TransactionRecord3, replacing a
 * few of its values. Most getters forward straight to the wrapped record. Transaction number,
 * batch number, authorization code and shop info come from constructor arguments instead. A group
 * of getters return fixed values (empty strings, "UPOS ETF", CardVerificationMethod.UNKNOWN)
 * without reading the wrapped record. UposTransactionHandler.printReceipt builds one per receipt
 * and passes it to addTransaction or updateTransaction.
 */
package pl.com.galnolix.cardpayment.uposeft;

import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.Company;
import unnamed.TransactionRecord3;
import unnamed.CardVerificationMethod;

class ReceiptWrapper implements TransactionRecord3
{
    /**
     * Source for every forwarding getter; it must not be null, since each of those getters
     * dereferences it without a check.
     */
    private final TransactionRecord3 receipt;
    /**
     * This field and the three below shadow the matching values of receipt; whatever the caller
     * passes is reported as is, with no check against the wrapped record.
     */
    private final int transactionNumber;
    private final int batchNumber;
    private final String authorizationCode;
    private final Company cardType;

    final UposTransactionHandler owner;

    /**
     * Stores the arguments without copying or validation, so a null passed for any overriding
     * value is returned unchanged by its getter.
     */
    ReceiptWrapper(UposTransactionHandler owner,
                   TransactionRecord3 receipt,
                   int transactionNumber,
                   int batchNumber,
                   String authorizationCode,
                   Company cardType)
    {
        this.owner = owner;
        this.receipt = receipt;
        this.transactionNumber = transactionNumber;
        this.batchNumber = batchNumber;
        this.authorizationCode = authorizationCode;
        this.cardType = cardType;
    }

    @Override
    public String getCardDataInputMode()
    {
        return receipt.getCardDataInputMode();
    }

    @Override
    public GregorianCalendar getTransactionDate()
    {
        return receipt.getTransactionDate();
    }

    @Override
    public String getCardNumber()
    {
        return receipt.getCardNumber();
    }

    @Override
    public String getReferenceCode()
    {
        return receipt.getReferenceCode();
    }

    @Override
    public int getStan()
    {
        return receipt.getStan();
    }

    @Override
    public int getPosId()
    {
        return receipt.getPosId();
    }

    @Override
    public int getPosTransactionNumber()
    {
        return receipt.getPosTransactionNumber();
    }

    /**
     * Comes from the constructor, not from receipt, so the printed number is the one the caller
     * supplied.
     */
    @Override
    public int getTransactionNumber()
    {
        return transactionNumber;
    }

    @Override
    public int getBatchNumber()
    {
        return batchNumber;
    }

    @Override
    public String getCardName()
    {
        return receipt.getCardName();
    }

    @Override
    public String getFooterText()
    {
        return receipt.getFooterText();
    }

    @Override
    public String getAid()
    {
        return receipt.getAid();
    }

    @Override
    public String getAuthorizationSourceCode()
    {
        return receipt.getAuthorizationSourceCode();
    }

    @Override
    public GregorianCalendar getExpiryDate()
    {
        return receipt.getExpiryDate();
    }

    @Override
    public int getAmountInCents()
    {
        return receipt.getAmountInCents();
    }

    @Override
    public String getCardHolderVerificationIndicator()
    {
        return receipt.getCardHolderVerificationIndicator();
    }

    @Override
    public String getMerchantId()
    {
        return receipt.getMerchantId();
    }

    @Override
    public String getTransactionType()
    {
        return receipt.getTransactionType();
    }

    @Override
    public String getAuthCode()
    {
        return authorizationCode;
    }

    /**
     * Returns the Company passed in as cardType, not a value taken from the wrapped record.
     */
    @Override
    public Company getShopInfo()
    {
        return cardType;
    }

    @Override
    public String getAuthorizationText()
    {
        return receipt.getAuthorizationText();
    }

    @Override
    public String getMessageReceipt()
    {
        return receipt.getMessageReceipt();
    }

    @Override
    public INumber getExchangeRate()
    {
        return receipt.getExchangeRate();
    }

    @Override
    public INumber getDccAmount()
    {
        return receipt.getDccAmount();
    }

    @Override
    public String getDisclaimer()
    {
        return receipt.getDisclaimer();
    }

    @Override
    public String getResponseCode()
    {
        return receipt.getResponseCode();
    }

    @Override
    public INumber getCommission()
    {
        return receipt.getCommission();
    }

    @Override
    public INumber getCashback()
    {
        return receipt.getCashback();
    }

    @Override
    public String getEmvAac()
    {
        return receipt.getEmvAac();
    }

    @Override
    public String getMarkup()
    {
        return "";
    }

    /**
     * Same constant for every receipt; the wrapped record's terminal id is never consulted.
     */
    @Override
    public String getTerminalId()
    {
        return "UPOS ETF";
    }

    @Override
    public String getCashierName()
    {
        return receipt.getCashierName();
    }

    @Override
    public String getService()
    {
        return receipt.getService();
    }

    @Override
    public String getEmvTc()
    {
        return receipt.getEmvTc();
    }

    @Override
    public String getCurrencyCode()
    {
        return receipt.getCurrencyCode();
    }

    /**
     * Entry mode is always reported as UNKNOWN, whatever the wrapped record holds.
     */
    @Override
    public CardVerificationMethod getEntryMode()
    {
        return CardVerificationMethod.UNKNOWN;
    }

    /**
     * This getter and the ones after it return an empty string for every receipt, so EMV ARQC and
     * ATC, markup label, conversion provider and commercial code are never taken from the wrapped
     * record.
     */
    @Override
    public String getEmvArqc()
    {
        return "";
    }

    @Override
    public String getEmvAtc()
    {
        return "";
    }

    @Override
    public String getMarkupLabel()
    {
        return "";
    }

    @Override
    public String getConversionProvider()
    {
        return "";
    }

    @Override
    public String getCommercialCode()
    {
        return "";
    }
}
