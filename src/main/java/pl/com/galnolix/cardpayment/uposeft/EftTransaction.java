/*
 * Holds the raw values of one transaction as ints and strings that start from neutral defaults,
 * and presents them through the TransactionResult interface. Coded ints such as the result,
 * print-result, verification and display codes are turned into enum values by ResponseCodes on
 * each call, while strings are returned as stored. getReceiptData wraps this object in
 * EftTransactionDataAdapter, which reads the package-visible fields directly, so one field can
 * feed both views.
 */
package pl.com.galnolix.cardpayment.uposeft;

import unnamed.Company;
import unnamed.TransactionRecord3;

class EftTransaction implements TransactionResult
{
    /**
     * Every string starts as "" and every int as 0, except the two overrides, which start at -1;
     * receiptData starts null. Accessors called before any assignment therefore return empty or
     * zero values, or whatever ResponseCodes maps code 0 to.
     */
    EftTransaction(TUposEft owner, TransactionType2 transactionType)
    {
        this.owner = owner;
        resultCode = 0;
        approved = 0;
        nrrCode = 0;
        ticketHeader = "";
        cardholderName = "";
        cardNumberMask = "";
        merchantId = "";
        terminalId = "";
        authorizationCode = "";
        receiptNumber = "";
        batchNumber = "";
        signatureData = "";
        transactionDate = "";
        cardType = "";
        rrn = "";
        panMasked = "";
        issuerName = "";
        statusCode = 0;
        expiryText = "";
        aid = "";
        applicationLabel = "";
        verificationCode = 0;
        customerReceipt = "";
        merchantReceipt = "";
        amountCode = 0;
        cardEntryMode = 0;
        cashbackAmount = 0;
        tipAmount = 0;
        currencyCode = "";
        reversalType = 0;
        displayType = 0;
        serviceCode = 0;
        totalAmount = 0;
        terminalReceipt = "";
        operatorId = "";
        applicationId = "";
        tokenData = "";
        errorMessage = "";
        displayMessage = "";
        resultCodeOverride = -1;
        statusOverride = -1;
        errorText = "";
        receiptData = null;

        this.transactionType = transactionType;
    }

    /**
     * The value set here is what EftTransactionDataAdapter reports as its STAN; without this call
     * the adapter reports -1.
     */
    void setResultCodeOverride(int value)
    {
        resultCodeOverride = value;
    }

    /**
     * The value set here is what EftTransactionDataAdapter reports as its batch number; without
     * this call the adapter reports -1.
     */
    void setStatusOverride(int value)
    {
        statusOverride = value;
    }

    /**
     * The text set here is exposed by EftTransactionDataAdapter.getMerchantId; getErrorText in
     * this class does not read it.
     */
    void setErrorText(String value)
    {
        errorText = value;
    }

    /**
     * Becomes the shop information returned by EftTransactionDataAdapter.getShopInfo; it is null
     * until set.
     */
    void setReceiptData(Company value)
    {
        receiptData = value;
    }

    @Override
    public ReturnCode getResultCode()
    {
        return ResponseCodes.toReturnCode(resultCode);
    }

    @Override
    public String getErrorText()
    {
        // The message is looked up from resultCode through ResponseCodes, so it changes only with
        // that code.
        return ResponseCodes.getReturnCodeMessage(resultCode);
    }

    @Override
    public boolean isApproved()
    {
        // Only the exact value 1 counts as approved; the constructor's 0, or any other number,
        // gives false.
        return (approved == 1);
    }

    @Override
    public PrintResult getNrrType()
    {
        return ResponseCodes.toPrintResult(nrrCode);
    }

    @Override
    public String getCardNumber()
    {
        return rrn;
    }

    @Override
    public String getCardExpiry()
    {
        return panMasked;
    }

    @Override
    public CardholderVerification getVerificationMethod()
    {
        return ResponseCodes.toCardholderVerification(verificationCode);
    }

    @Override
    public int getTransactionNumber()
    {
        return amountCode;
    }

    @Override
    public TransactionResponse2 getCardType()
    {
        return ResponseCodes.toTransactionResponse(displayType);
    }

    @Override
    public String getAuthCode()
    {
        return terminalReceipt;
    }

    @Override
    public String getErrorDetails()
    {
        return errorMessage;
    }

    @Override
    public String getDeclineReason()
    {
        return displayMessage;
    }

    @Override
    public TransactionRecord3 getReceiptData()
    {
        // A new adapter is created on each call. It reads this object's fields whenever its
        // getters run, so later changes appear in an adapter obtained earlier.
        return new EftTransactionDataAdapter(this);
    }

    /**
     * Apart from owner, the non-private fields are exactly the ones EftTransactionDataAdapter
     * reads; the private ones are used only inside this class.
     */
    final TUposEft owner;
    private int resultCode;
    private int approved;
    private int nrrCode;
    private String ticketHeader;
    String cardholderName;
    private String cardNumberMask;
    private String merchantId;
    private String terminalId;
    private String authorizationCode;
    private String receiptNumber;
    private String batchNumber;
    private String signatureData;
    String transactionDate;
    private String cardType;
    String rrn;
    private String panMasked;
    String issuerName;
    private int statusCode;
    String expiryText;
    private String aid;
    private String applicationLabel;
    private int verificationCode;
    String customerReceipt;
    private String merchantReceipt;
    int amountCode;
    int cardEntryMode;
    int cashbackAmount;
    int tipAmount;
    private String currencyCode;
    private int reversalType;
    private int displayType;
    private int serviceCode;
    int totalAmount;
    String terminalReceipt;
    private String operatorId;
    String applicationId;
    String tokenData;
    private String errorMessage;
    String displayMessage;
    int resultCodeOverride;
    int statusOverride;
    String errorText;
    Company receiptData;
    TransactionType2 transactionType;
}
