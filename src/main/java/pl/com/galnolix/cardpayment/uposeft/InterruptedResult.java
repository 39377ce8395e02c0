/*
 * Reports the outcome of an EftPaymentProcessor transaction. Approval, and the print-result choice
 * that depends on it, are read from the processor each time they are asked for. The result code,
 * verification method, card data, numbers and messages are fixed, and getReceiptData builds a new
 * InterruptedDataAdapter over this result on each call.
 */
package pl.com.galnolix.cardpayment.uposeft;

import unnamed.TransactionRecord3;

class InterruptedResult implements TransactionResult
{
    InterruptedResult(EftPaymentProcessor owner)
    {
        this.owner = owner;
    }

    @Override
    public ReturnCode getResultCode()
    {
        // Always the processor's success code, so a declined transaction shows up through
        // isApproved, not through this code.
        return EftPaymentProcessor.defaultResult;
    }

    @Override
    public String getErrorText()
    {
        return "";
    }

    @Override
    public boolean isApproved()
    {
        return owner.approved;
    }

    @Override
    public PrintResult getNrrType()
    {
        // An unapproved transaction, whether refused at authorization or at the signature, is
        // reported as a client-cancellation reversal.
        if (owner.approved) {
            return PrintResult.eEFTClientAPI_NRR_None;
        }
        return PrintResult.eEFTClientAPI_NRR_Rev_ClientCancellation;
    }

    @Override
    public String getCardNumber()
    {
        return "VISA";
    }

    @Override
    public String getCardExpiry()
    {
        return "4000000000000002";
    }

    @Override
    public CardholderVerification getVerificationMethod()
    {
        return EftPaymentProcessor.defaultVerificationMethod;
    }

    @Override
    public int getTransactionNumber()
    {
        return 125;
    }

    @Override
    public TransactionResponse2 getCardType()
    {
        return TransactionResponse2.eEFTClientAPI_DR_OK;
    }

    @Override
    public String getAuthCode()
    {
        return "1234";
    }

    @Override
    public String getErrorDetails()
    {
        return "Przerwano operację";
    }

    @Override
    public String getDeclineReason()
    {
        return "Przerwano operację";
    }

    @Override
    public TransactionRecord3 getReceiptData()
    {
        return new InterruptedDataAdapter(this);
    }

    //<editor-fold defaultstate="collapsed" desc="Fields">
    final EftPaymentProcessor owner;
    //</editor-fold>
}
