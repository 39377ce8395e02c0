package unnamed;

/**
 * Takes the receipts found by the invoice dialog's barcode search into its invoice: a receipt
 * passes when its date allows an invoice and it agrees with the receipts already on the document.
 * isSelected tells the dialog afterwards whether any receipt was taken.
 */
class InvoiceReceiptFilter implements ItemFilter4 {

    final InvoiceDialog dialog;
    private boolean selected = false;

    InvoiceReceiptFilter(InvoiceDialog dialog) {
        this.dialog = dialog;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean accept(Receipt5 receipt) {
        try {
            if (!dialog.isReceiptDateAllowed(receipt)) return false;
        } catch (DateException | ReceiptException2 e) {
            dialog.host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Nie_mozna_wystawic_faktury"), e.getMessage(), e);
            return false;
        }
        // A receipt whose NIP, payer or discount rounding conflicts with the document is not added.
        if (dialog.document.addReceipt(receipt) != CheckResult.Ok) return false;
        selected = true;
        return true;
    }
}
