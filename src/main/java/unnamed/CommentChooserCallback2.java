/*
 * Feeds a pick-list of user comments for the VAT invoice panel. getLines puts a fixed first entry
 * ahead of the model's values, and a picked row or typed text is written into the panel's
 * invoiceNumber, which getCode reads back. Picking a row also sets the panel's savedIndex, so list
 * rows and model indexes differ by one. The list is enabled only when the session allows comments
 * on VAT invoices.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CommentChooserCallback2 implements SelectableItems {
    CommentChooserCallback2(VatInvoicePanel vatInvoicePanel, StringSource stringSource) {
        this.owner = vatInvoicePanel;
        this.model = stringSource;
    }

    @Override
    public boolean isSelectable(int n) {
        // Row 0 is the leading entry and maps to -1; row 3, for example, maps to model index 2.
        switch (n) {
            case 0: {
                this.owner.savedIndex = -1;
                break;
            }
            default: {
                this.owner.savedIndex = n - 1;
            }
        }
        if (this.owner.savedIndex > -1) {
            // The value is read from the panel's paymentSelector source, not from this.model.
            this.owner.invoiceNumber = this.owner.paymentSelector.getSource().getValue(this.owner.savedIndex);
        } else {
            this.owner.invoiceNumber = "";
        }
        return true;
    }

    @Override
    public boolean matches(String string, int n) {
        // Typed text wins over the list row; empty text falls back to the row passed in.
        if (string.length() > 0) {
            this.owner.invoiceNumber = string;
        } else {
            this.isSelectable(n);
        }
        return true;
    }

    @Override
    public String getTitle() {
        return NonFoodMessages.getInstance().getString("TVECashTransfer.Lista_Komentarzy");
    }

    @Override
    public String[] getLines() {
        // One extra slot for the leading entry: a model with 2 values gives 3 lines.
        String[] stringArray = new String[this.model.count() + 1];
        stringArray[0] = NonFoodMessages.getInstance().getString("TVECashTransfer.nie_wybrany");
        if (this.model.count() > 0) {
            for (int i = 1; i < this.model.count() + 1; ++i) {
                stringArray[i] = this.model.getValue(i - 1);
            }
        }
        return stringArray;
    }

    @Override
    public boolean isEnabled() {
        return MainApplication.getSessionManager().isDocumentCommentEnabled(DocumentType8.FakturaVat);
    }

    @Override
    public String getDescription() {
        return NonFoodMessages.getInstance().getString("TVEInvoice.Komentarz_uzytkownika");
    }

    @Override
    public String getCode() {
        return this.owner.invoiceNumber;
    }

    @Override
    public Integer getCount() {
        // Returns 0 whatever has been picked.
        return 0;
    }

    final StringSource model;
    final VatInvoicePanel owner;
}
