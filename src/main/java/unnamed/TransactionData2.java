/*
 * Mutable transaction record filled through setters and read through the TransactionRecord3
 * getters. Each getter returns the field set by one setter, but the pairs often carry different
 * names; for example, getAuthCode returns what setPan stored, so follow the pairs, not the names.
 * The constructor sets strings to empty, numbers to zero, both times to now and the verification
 * method to UNKNOWN. On a fresh record only getShopInfo returns null.
 */
package unnamed;

import java.util.Date;
import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class TransactionData2
    implements TransactionRecord3
{

    /**
     * Stays null until setTerminal is called; getShopInfo returns it as is.
     */
    private Company terminal;
    /**
     * Read by getAmountInCents; setQuantity keeps it at zero or above.
     */
    private int quantity;
    private String pan;
    private String expiryDate;
    private int operationType;
    private String cardHolder;
    private String terminalId;
    private String merchantId;
    private String receiptText;
    private String bankName;
    private String issuerName;
    /**
     * Both times start at construction time and are read as calendars by getExpiryDate and
     * getTransactionDate.
     */
    private CalendarDate transactionTime;
    private CalendarDate settlementTime;
    private String errorMessage;
    private String referenceNumber;
    private int batchNumber;
    private int traceNumber;
    private String schemeName;
    private String displayText;
    private int sequenceNumber;
    private int retryCount;
    private String cardToken;
    /**
     * Never negative, because setAmount replaces negative values with zero; read by getCashback.
     */
    private INumber amount;
    private INumber feeAmount;
    private INumber totalAmount;
    private String authorizer;
    private INumber balance;
    private String cashierName;
    private String cashierId;
    private String supervisorId;
    private String pinBlock;
    private String printLine1;
    private String printLine2;
    private String printLine3;
    private String printLine4;
    private String printLine5;
    private CardVerificationMethod transactionState;
    private String reversalCode;
    private String authResponse;
    private String hostMessage;
    private String receiptFooter;
    // Set from the UPOS EFT2 response; no member of TransactionRecord3 is known to carry them, so
    // they are kept but not read.
    private String cardPan;
    private String acquirerId;
    private String serviceCode;
    private String appVersion;
    private String cardholderReference;
    private String cardholderName;
    private String cardData;
    private String merchantName;
    private String additionalInfo;
    /** The card's sequence number (PAN sequence) where the terminal gives it; 0 without one. */
    private int cardSeqNo;

    /**
     * Returns the clamped quantity: setQuantity(-3) makes this 0, and setQuantity(250) makes it
     * 250.
     */
    @Override
    public int getAmountInCents()
    {
        return quantity;
    }

    /**
     * Unboxes its argument, so null throws NullPointerException; the other Integer setters behave
     * the same way.
     */
    public void setQuantity(Integer aQuantity)
    {
        quantity = aQuantity.intValue();
        if (quantity < 0)
        {
            quantity = 0;
        }
    }

    /**
     * Returns the value stored by setPan.
     */
    @Override
    public String getAuthCode()
    {
        return pan;
    }

    /**
     * Copying setters like this one use new String, so a null value throws NullPointerException,
     * while the plain setters further down store null as given.
     */
    public void setPan(String value)
    {
        pan = new String(value);
    }

    @Override
    public String getAuthorizationSourceCode()
    {
        return expiryDate;
    }

    public void setExpiryDate(String value)
    {
        expiryDate = new String(value);
    }

    /**
     * Returns the value from setOperationType, stored as given with no range check.
     */
    @Override
    public int getBatchNumber()
    {
        return operationType;
    }

    public void setOperationType(int aOperationType)
    {
        operationType = aOperationType;
    }

    @Override
    public String getMerchantId()
    {
        return cardHolder;
    }

    public void setCardHolder(String value)
    {
        cardHolder = new String(value);
    }

    @Override
    public String getTerminalId()
    {
        return terminalId;
    }

    public void setTerminalId(String value)
    {
        terminalId = new String(value);
    }

    /**
     * Returns the value stored by setMerchantId, not by setCardHolder.
     */
    @Override
    public String getCardDataInputMode()
    {
        return merchantId;
    }

    public void setMerchantId(String value)
    {
        merchantId = new String(value);
    }

    /**
     * Returns the text stored by setReceiptText.
     */
    @Override
    public String getCardHolderVerificationIndicator()
    {
        return receiptText;
    }

    public void setReceiptText(String value)
    {
        receiptText = new String(value);
    }

    @Override
    public String getCardName()
    {
        return bankName;
    }

    public void setBankName(String value)
    {
        bankName = new String(value);
    }

    @Override
    public String getCommercialCode()
    {
        return issuerName;
    }

    public void setIssuerName(String value)
    {
        issuerName = new String(value);
    }

    /**
     * Returns the transaction time from setTransactionTime as a calendar; the text given to
     * setExpiryDate is read through getAuthorizationSourceCode.
     */
    @Override
    public GregorianCalendar getExpiryDate()
    {
        return transactionTime.toCalendar();
    }

    public void setTransactionTime(Date value)
    {
        transactionTime = DateFactory.fromDate(value);
    }

    /**
     * Returns the settlement time from setSettlementTime as a calendar.
     */
    @Override
    public GregorianCalendar getTransactionDate()
    {
        return settlementTime.toCalendar();
    }

    public void setSettlementTime(Date value)
    {
        settlementTime = DateFactory.fromDate(value);
    }

    @Override
    public String getMessageReceipt()
    {
        return errorMessage;
    }

    public void setErrorMessage(String value)
    {
        errorMessage = new String(value);
    }

    /**
     * Returns the value stored by setReferenceNumber.
     */
    @Override
    public String getCashierName()
    {
        return referenceNumber;
    }

    public void setReferenceNumber(String value)
    {
        referenceNumber = new String(value);
    }

    /**
     * Returns the value stored by setBatchNumber.
     */
    @Override
    public int getPosId()
    {
        return batchNumber;
    }

    public void setBatchNumber(Integer aBatchNumber)
    {
        batchNumber = aBatchNumber.intValue();
    }

    @Override
    public int getPosTransactionNumber()
    {
        return traceNumber;
    }

    public void setTraceNumber(Integer aTraceNumber)
    {
        traceNumber = aTraceNumber.intValue();
    }

    /**
     * Returns the value stored by setSchemeName.
     */
    @Override
    public String getCardNumber()
    {
        return schemeName;
    }

    public void setSchemeName(String string)
    {
        schemeName = new String(string);
    }

    @Override
    public String getResponseCode()
    {
        return displayText;
    }

    public void setDisplayText(String value)
    {
        displayText = new String(value);
    }

    @Override
    public int getStan()
    {
        return sequenceNumber;
    }

    public void setSequenceNumber(Integer aSequenceNumber)
    {
        sequenceNumber = aSequenceNumber.intValue();
    }

    /**
     * Returns the value stored by setRetryCount.
     */
    @Override
    public int getTransactionNumber()
    {
        return retryCount;
    }

    public void setRetryCount(Integer aRetryCount)
    {
        retryCount = aRetryCount.intValue();
    }

    @Override
    public String getTransactionType()
    {
        return cardToken;
    }

    public void setCardToken(String value)
    {
        cardToken = new String(value);
    }

    @Override
    public Company getShopInfo()
    {
        return terminal;
    }

    public void setTerminal(Company aTerminal)
    {
        terminal = aTerminal;
    }

    /**
     * Clamps at zero: a value of -12.50 is stored as ZERO, while 12.50 is stored unchanged. A null
     * value throws NullPointerException on isNegative.
     */
    public void setAmount(INumber value)
    {
        if (value.isNegative())
        {
            amount = TNumbersFactory.ZERO;
        }
        else
        {
            amount = value;
        }
    }

    /**
     * Returns the clamped amount from setAmount.
     */
    @Override
    public INumber getCashback()
    {
        return amount;
    }

    /**
     * Unlike setAmount there is no check here, so a negative or null fee is stored as given.
     */
    public void setFeeAmount(INumber aFeeAmount)
    {
        feeAmount = aFeeAmount;
    }

    /**
     * Returns the fee from setFeeAmount.
     */
    @Override
    public INumber getDccAmount()
    {
        return feeAmount;
    }

    public void setTotalAmount(INumber aTotalAmount)
    {
        totalAmount = aTotalAmount;
    }

    /**
     * Returns the total from setTotalAmount, unchecked like the fee.
     */
    @Override
    public INumber getExchangeRate()
    {
        return totalAmount;
    }

    public void setAuthorizer(String string)
    {
        authorizer = string;
    }

    @Override
    public String getCurrencyCode()
    {
        return authorizer;
    }

    public void setBalance(INumber aBalance)
    {
        balance = aBalance;
    }

    @Override
    public INumber getCommission()
    {
        return balance;
    }

    public void setCashierName(String string)
    {
        cashierName = string;
    }

    @Override
    public String getMarkup()
    {
        return cashierName;
    }

    public void setCashierId(String string)
    {
        cashierId = string;
    }

    @Override
    public String getMarkupLabel()
    {
        return cashierId;
    }

    public void setSupervisorId(String string)
    {
        supervisorId = string;
    }

    @Override
    public String getDisclaimer()
    {
        return supervisorId;
    }

    public void setPinBlock(String pinBlock)
    {
        this.pinBlock = pinBlock;
    }

    @Override
    public String getConversionProvider()
    {
        return pinBlock;
    }

    public void setPrintLine1(String value)
    {
        printLine1 = value;
    }

    /**
     * getAid and the four EMV getters after it return printLine1 to printLine5 in order.
     */
    @Override
    public String getAid()
    {
        return printLine1;
    }

    public void setPrintLine2(String value)
    {
        printLine2 = value;
    }

    @Override
    public String getEmvTc()
    {
        return printLine2;
    }

    public void setPrintLine3(String value)
    {
        printLine3 = value;
    }

    @Override
    public String getEmvAtc()
    {
        return printLine3;
    }

    public void setPrintLine4(String value)
    {
        printLine4 = value;
    }

    @Override
    public String getEmvAac()
    {
        return printLine4;
    }

    public void setPrintLine5(String value)
    {
        printLine5 = value;
    }

    @Override
    public String getEmvArqc()
    {
        return printLine5;
    }

    public void setTransactionState(CardVerificationMethod value)
    {
        transactionState = value;
    }

    /**
     * Returns the value from setTransactionState, which is UNKNOWN until set.
     */
    @Override
    public CardVerificationMethod getEntryMode()
    {
        return transactionState;
    }

    public void setReversalCode(String value)
    {
        reversalCode = value;
    }

    @Override
    public String getAuthorizationText()
    {
        return reversalCode;
    }

    public void setAuthResponse(String value)
    {
        authResponse = value;
    }

    @Override
    public String getReferenceCode()
    {
        return authResponse;
    }

    public void setHostMessage(String value)
    {
        hostMessage = value;
    }

    @Override
    public String getService()
    {
        return hostMessage;
    }

    public void setReceiptFooter(String value)
    {
        receiptFooter = value;
    }

    @Override
    public String getFooterText()
    {
        return receiptFooter;
    }

    public void setCardPan(String value)
    {
        cardPan = value;
    }

    public void setAcquirerId(String value)
    {
        acquirerId = value;
    }

    public void setServiceCode(String value)
    {
        serviceCode = value;
    }

    public void setAppVersion(String value)
    {
        appVersion = value;
    }

    public void setCardholderReference(String value)
    {
        cardholderReference = value;
    }

    public void setCardholderName(String value)
    {
        cardholderName = value;
    }

    public void setCardData(String value)
    {
        cardData = value;
    }

    public void setMerchantName(String value)
    {
        merchantName = value;
    }

    public void setAdditionalInfo(String value)
    {
        additionalInfo = value;
    }

    /**
     * Stored as given; 0 remains the value when no setter call is made.
     */
    public void setCardSeqNo(int value)
    {
        cardSeqNo = value;
    }

    @Override
    public int getCardSeqNo()
    {
        return cardSeqNo;
    }

    /**
     * Defaults keep reads on a fresh record from returning null, except for the terminal. cardPan
     * and the other fields that are not read also start empty.
     */
    public TransactionData2()
    {
        terminal = null;
        quantity = 0;
        pan = "";
        expiryDate = "";
        operationType = 0;
        cardHolder = "";
        terminalId = "";
        merchantId = "";
        receiptText = "";
        bankName = "";
        issuerName = "";
        transactionTime = DateFactory.now();
        settlementTime = DateFactory.now();
        errorMessage = "";
        referenceNumber = "";
        batchNumber = 0;
        traceNumber = 0;
        schemeName = "";
        displayText = "";
        sequenceNumber = 0;
        retryCount = 0;
        cardToken = "";
        amount = TNumbersFactory.ZERO;
        feeAmount = TNumbersFactory.ZERO;
        totalAmount = TNumbersFactory.ZERO;
        authorizer = "";
        balance = TNumbersFactory.ZERO;
        cashierName = "";
        cashierId = "";
        supervisorId = "";
        pinBlock = "";
        printLine1 = "";
        printLine2 = "";
        printLine3 = "";
        printLine4 = "";
        printLine5 = "";
        transactionState = CardVerificationMethod.UNKNOWN;
        reversalCode = "";
        authResponse = "";
        hostMessage = "";
        receiptFooter = "";
        cardPan = "";
        acquirerId = "";
        serviceCode = "";
        appVersion = "";
        cardholderReference = "";
        cardholderName = "";
        cardData = "";
        merchantName = "";
        additionalInfo = "";
    }
}
