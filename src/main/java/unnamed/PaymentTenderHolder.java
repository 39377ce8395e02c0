/*
 * Provides a SalesSession for picking a receipt. A ReceiptItemLoader built from the application
 * state serves as the lookup. check() fetches the receipt at a position, asks the owner's document
 * whether it is compatible, and on Ok adds it to the target editor's document. The second
 * constructor presets a receipt and leaves the target editor null, so getReceipt returns a copy of
 * that preset instead.
 */
package unnamed;

class PaymentTenderHolder implements SalesSession {
    private CustomerLookup tenderList;
    private Receipt5 currentTender;
    private InvoiceEditor document;
    final InvoiceEditor owner;

    PaymentTenderHolder(InvoiceEditor owner, ApplicationState state, InvoiceEditor targetEditor) {
        this.owner = owner;
        this.currentTender = null;
        try {
            // If the loader throws DataException, tenderList stays null and getCustomerLookup
            // returns null.
            this.tenderList = new ReceiptItemLoader(state);
        }
        catch (DataException e) {
            e.printStackTrace();
        }
        this.document = targetEditor;
    }

    PaymentTenderHolder(InvoiceEditor owner, ApplicationState state, Receipt5 presetDocument) {
        this.owner = owner;
        this.currentTender = presetDocument;
        try {
            this.tenderList = new ReceiptItemLoader(state, presetDocument);
        }
        catch (DataException e) {
            e.printStackTrace();
        }
    }

    @Override
    public CustomerLookup getCustomerLookup() {
        return this.tenderList;
    }

    @Override
    public Receipt5 getReceipt() {
        // This branch is taken only with the preset receipt from the second constructor.
        if ((this.document == null) && (this.currentTender != null)) {
            return this.currentTender.copy(true);
        }
        // Otherwise returns a copy of the target document's first line, or null when the document
        // has no lines or reading the line fails.
        if (this.document.document.getLineCount() > 0) {
            try {
                return this.document.document.getLineAt(0).copy(true);
            }
            catch (ReceiptException2 e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public void reset() {
        // Needs the target editor from the first constructor, because the second one leaves
        // document null.
        this.document.document.addReceipt((Receipt5)null);
    }

    @Override
    public CheckResult check(int position) throws ReceiptEditingException, VatRateException {
        Receipt5 receipt = this.tenderList.getDocument(position, true);
        // Compatibility is judged against the owner's document, but the receipt is added to the
        // target editor's document; these two can be different editors.
        CheckResult result = this.owner.document.checkReceiptCompatibility(receipt);
        if (result == CheckResult.Ok) {
            this.document.document.addReceipt(receipt);
        }
        return result;
    }
}
