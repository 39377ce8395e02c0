/*
 * Receipt fields for one sale or refund, created empty by TUposEft and handed to the native sale
 * or refund call along with the transaction. Every field starts at zero or an empty string, so a
 * field nothing writes reads as zero or empty rather than null. The raw verification code is
 * mapped to CardholderVerification on each read. getReceiptData wraps this object in a new
 * PaymentDataAdapter on every call.
 */
package pl.com.galnolix.cardpayment.uposeft;

import unnamed.TransactionRecord3;

class SaleReceiptData implements ReceiptData
{
    int responseCode;
    private int verificationMethod;
    private String cardNumber;
    String cardholderName;
    String authCode;
    int transactionNumber;
    int terminalNumber;
    int batchNumber;
    private int amountCents;
    private int currencyCode;
    String receiptHeader;
    String receiptFooter;
    String merchantId;
    String terminalId;
    String cardExpiry;
    int cardType;
    String errorMessage;
    String statusText;
    int resultStatus;

    final TUposEft owner;

    SaleReceiptData(TUposEft owner)
    {
        this.owner = owner;

        this.responseCode = 0;
        this.verificationMethod = 0;
        this.cardNumber = "";
        this.cardholderName = "";
        this.authCode = "";
        this.transactionNumber = 0;
        this.terminalNumber = 0;
        this.batchNumber = 0;
        this.amountCents = 0;
        this.currencyCode = 0;
        this.receiptHeader = "";
        this.receiptFooter = "";
        this.merchantId = "";
        this.terminalId = "";
        this.cardExpiry = "";
        this.cardType = 0;
        this.errorMessage = "";
        this.statusText = "";
        this.resultStatus = 0;
    }

    @Override
    public CardholderVerification getVerificationMethod()
    {
        return ResponseCodes.toCardholderVerification(this.verificationMethod);
    }

    @Override
    public TransactionRecord3 getReceiptData()
    {
        return new PaymentDataAdapter(this);
    }
}
