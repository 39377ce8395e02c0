package unnamed;

/**
 * The receipt list of the invoice-for-receipt dialog, opened when the barcode search chose no
 * receipt. The chosen row is taken like a receipt found by its barcode (InvoiceReceiptFilter).
 */
class ReceiptChoiceListener implements DocumentRecord3 {

    final InvoiceDialog dialog;

    ReceiptChoiceListener(InvoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public String getCode() {
        return NonFoodMessages.getInstance().getString("TVEInvoice.Wybierz_paragon");
    }

    @Override
    public String getName() {
        return NonFoodMessages.getInstance().getString("TVEInvoice.Wybierz_paragon");
    }

    @Override
    public String getDescription() {
        return "Lista dokumentów: paragony";
    }

    @Override
    public Processor getCategory() {
        return dialog.document.getSession().getCustomerLookup();
    }

    @Override
    public void setStatus(int index) {
        try {
            Receipt5 receipt = dialog.document.getSession().getCustomerLookup().getDocument(index, false);
            // selectReceipt reads receiptSelected after the list closes.
            if (new InvoiceReceiptFilter(dialog).accept(receipt)) dialog.receiptSelected = true;
        } catch (ReceiptEditingException | VatRateException e) {
            dialog.host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Nie_mozna_wystawic_faktury"), e.getMessage(), e);
        }
    }

    @Override
    public void setType(int index) {
    }

    @Override
    public boolean matches(DocumentItem5[] items) {
        return false;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public String getNote() {
        return null;
    }
}
