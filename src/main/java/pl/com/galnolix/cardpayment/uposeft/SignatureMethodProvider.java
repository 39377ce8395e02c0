/*
 * Receipt data handed to the listener's printReceipt. It reports the processor's fixed
 * verification method and builds a new TestDataAdapter over itself on each getReceiptData call, so
 * receipt values come from the processor's current fields.
 */
package pl.com.galnolix.cardpayment.uposeft;

import unnamed.TransactionRecord3;

class SignatureMethodProvider implements ReceiptData
{
    SignatureMethodProvider(EftPaymentProcessor owner)
    {
        this.owner = owner;
    }

    @Override
    public CardholderVerification getVerificationMethod()
    {
        return EftPaymentProcessor.defaultVerificationMethod;
    }

    @Override
    public TransactionRecord3 getReceiptData()
    {
        return new TestDataAdapter(this);
    }

    //<editor-fold defaultstate="collapsed" desc="Fields">
    final EftPaymentProcessor owner;

    //</editor-fold>
}
