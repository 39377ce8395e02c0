package unnamed;

/**
 * Offers source documents for selection. One constructor fixes a target editor; the other only has
 * a preset document and no target editor.
 */
class PaymentTenderHolder implements SalesSession {
    private CustomerLookup tenderList;
    private Receipt5 currentTender;
    private InvoiceEditor document;
    final InvoiceEditor owner;

    PaymentTenderHolder(InvoiceEditor paramTInvoiceEditor, ApplicationState paramApplicationState, InvoiceEditor paramTInvoiceEditor2) {
        this.owner = paramTInvoiceEditor;
        this.currentTender = null;
        try {
            this.tenderList = new ReceiptItemLoader(paramApplicationState);
        }
        catch (DataException paramDatabaseException) {
            // On failure the lookup stays null.
            paramDatabaseException.printStackTrace();
        }
        this.document = paramTInvoiceEditor2;
    }

    PaymentTenderHolder(InvoiceEditor paramTInvoiceEditor, ApplicationState paramApplicationState, Receipt5 paramBookkeepingDocument) {
        this.owner = paramTInvoiceEditor;
        this.currentTender = paramBookkeepingDocument;
        try {
            this.tenderList = new ReceiptItemLoader(paramApplicationState, paramBookkeepingDocument);
        }
        catch (DataException paramDatabaseException) {
            paramDatabaseException.printStackTrace();
        }
    }

    @Override
    public CustomerLookup getCustomerLookup() {
        return this.tenderList;
    }

    /**
     * Returns a copy of the preset document when there is no target editor, otherwise a copy of
     * the target's first document, or null.
     */
    @Override
    public Receipt5 getReceipt() {
        if ((this.document == null) && (this.currentTender != null)) {
            return this.currentTender.copy(true);
        }
        // Reached with a null target and no preset document this throws a NullPointerException.
        if (this.document.document.getLineCount() > 0) {
            try {
                return this.document.document.getLineAt(0).copy(true);
            }
            catch (ReceiptException2 localRegistryException) {
                localRegistryException.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public void reset() {
        this.document.document.addReceipt((Receipt5)null);
    }

    /**
     * The source is set only when the owner's check returns Ok; otherwise the result is returned
     * and nothing changes.
     */
    @Override
    public CheckResult check(int position) throws ReceiptEditingException, VatRateException {
        Receipt5 localBookkeepingDocument = this.tenderList.getDocument(position, true);
        CheckResult localCheckResult = this.owner.document.checkReceiptCompatibility(localBookkeepingDocument);
        if (localCheckResult == CheckResult.Ok) {
            this.document.document.addReceipt(localBookkeepingDocument);
        }
        return localCheckResult;
    }
}
