package pl.com.galnolix.cardpayment.uposeft;

import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.Company;
import unnamed.TransactionRecord3;
import unnamed.CardVerificationMethod;

/**
 * Slip data taking most fields from the terminal record but fixed numbers, authorization code and
 * card type from the constructor.
 */
class ReceiptWrapper implements TransactionRecord3
{
    private final TransactionRecord3 receipt;
    private final int transactionNumber;
    private final int batchNumber;
    private final String authorizationCode;
    private final Company cardType;

    final UposTransactionHandler owner;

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
    public String getMerchantId()
    {
        return receipt.getMerchantId();
    }

    @Override
    public GregorianCalendar getTransactionDate()
    {
        return receipt.getTransactionDateTime();
    }

    @Override
    public String getTerminalId()
    {
        return receipt.getTerminalId();
    }

    @Override
    public String getCardholderName()
    {
        return receipt.getCardholderName();
    }

    @Override
    public int getStan()
    {
        return receipt.getStan();
    }

    @Override
    public int getResponseCode()
    {
        return receipt.getResponseCode();
    }

    @Override
    public int getCurrencyCode()
    {
        return receipt.getDccCurrencyShortcut();
    }

    @Override
    public int getTransactionNumber()
    {
        // Constructor value, not the terminal record's.
        return transactionNumber;
    }

    @Override
    public int getBatchNumber()
    {
        return batchNumber;
    }

    @Override
    public String getReceiptHeader()
    {
        return receipt.getReceiptHeader();
    }

    @Override
    public String getReceiptFooter()
    {
        return receipt.getReceiptFooter();
    }

    @Override
    public String getAid()
    {
        return receipt.getEmvAid();
    }

    @Override
    public String getApplicationLabel()
    {
        return receipt.getApplicationLabel();
    }

    @Override
    public GregorianCalendar getExpiryDate()
    {
        return receipt.getExpirationDateTime();
    }

    @Override
    public int getAmountCents()
    {
        return receipt.getTransAmount();
    }

    @Override
    public String getPanMasked()
    {
        return receipt.getPrimaryAccountNumber();
    }

    @Override
    public String getIssuerName()
    {
        return receipt.getCommCode();
    }

    @Override
    public String getRrn()
    {
        return receipt.getReferenceCode();
    }

    @Override
    public String getAuthorizationCode()
    {
        // Constructor value, filled from the transaction reference by printReceipt.
        return authorizationCode;
    }

    @Override
    public Company getCardType()
    {
        return cardType;
    }

    @Override
    public String getStatusText()
    {
        return receipt.getStatusText();
    }

    @Override
    public String getErrorMessage()
    {
        return receipt.getErrorMessage();
    }

    @Override
    public INumber getAmount()
    {
        return receipt.getAmount();
    }

    @Override
    public INumber getTotalAmount()
    {
        return receipt.getAmount();
    }

    @Override
    public String getCustomerReceipt()
    {
        return receipt.getCustomerReceipt();
    }

    @Override
    public String getDisplayText()
    {
        return receipt.getDisplayText();
    }

    @Override
    public INumber getTipAmount()
    {
        return receipt.getTipAmount();
    }

    @Override
    public INumber getCashbackAmount()
    {
        return receipt.getCashbackAmount();
    }

    @Override
    public String getTerminalReceipt()
    {
        return receipt.getTerminalReceipt();
    }

    @Override
    public String getMerchantName()
    {
        // Fixed values below do not come from the terminal record.
        return "";
    }

    @Override
    public String getProductName()
    {
        return "UPOS ETF";
    }

    @Override
    public String getOperatorId()
    {
        return receipt.getOperatorId();
    }

    @Override
    public String getServiceCode()
    {
        return receipt.getService();
    }

    @Override
    public String getSignatureData()
    {
        return receipt.getSignatureData();
    }

    @Override
    public String getCurrencyName()
    {
        return receipt.getDccCurrencyShortcut();
    }

    @Override
    public CardVerificationMethod getEntryMode()
    {
        // Entry mode is never known here.
        return CardVerificationMethod.UNKNOWN;
    }

    @Override
    public String getRemark()
    {
        return "";
    }

    @Override
    public String getNote()
    {
        return "";
    }

    @Override
    public String getComment()
    {
        return "";
    }

    @Override
    public String getFooter()
    {
        return "";
    }

    @Override
    public String getDescription()
    {
        return "";
    }
}
