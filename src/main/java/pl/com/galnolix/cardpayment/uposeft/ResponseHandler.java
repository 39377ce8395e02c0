package pl.com.galnolix.cardpayment.uposeft;

/**
 * Callback object handed to the native sale and refund calls: the library calls it during a
 * transaction and each call is passed on to the listener set on the terminal.
 */
class ResponseHandler implements TerminalCallback
{
    final TUposEft owner;

    ResponseHandler(TUposEft owner)
    {
        this.owner = owner;
    }

    @Override
    public ConfirmationResult authorizeOnline(AuthorizationPrompt state)
    {
        return owner.listener.authorizeOnline(state);
    }

    @Override
    public boolean printReceipt(ReceiptData receiptData)
    {
        return owner.listener.printReceipt(receiptData);
    }

    @Override
    public boolean confirmSignature()
    {
        return owner.listener.confirmSignature();
    }
}
