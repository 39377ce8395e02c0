/*
 * Feeds a pick-list of payment forms for the VAT invoice panel, with each list row mapped straight
 * to the model value of the same index. A picked row selects that index in the panel's
 * accountCombo and is kept in lastSelectedIndex, which getCount returns; typed text goes to
 * invoiceText, which getCode returns. isEnabled answers false.
 */
package unnamed;

class PaymentFormChooserCallback implements SelectableItems {
    PaymentFormChooserCallback(VatInvoicePanel vatInvoicePanel, StringSource stringSource) {
        this.owner = vatInvoicePanel;
        this.model = stringSource;
    }

    @Override
    public boolean isSelectable(int n) {
        // Row 0 stores -1 but still selects combo index 0 below, so the combo shows the first
        // entry either way; row 2 selects combo index 2.
        switch (n) {
            case 0: {
                this.owner.lastSelectedIndex = -1;
                break;
            }
            default: {
                this.owner.lastSelectedIndex = n;
            }
        }
        if (this.owner.lastSelectedIndex > -1) {
            this.owner.accountCombo.setSelectedIndex(this.owner.lastSelectedIndex);
        } else {
            this.owner.accountCombo.setSelectedIndex(0);
        }
        return true;
    }

    @Override
    public boolean matches(String string, int n) {
        // Typed text is stored as invoiceText and leaves the combo as it is.
        if (string.length() > 0) {
            this.owner.invoiceText = string;
        } else {
            this.isSelectable(n);
        }
        return true;
    }

    @Override
    public String getTitle() {
        return NonFoodMessages.getInstance().getString("TVEInvoiceVAT.Wybierz_forme_platnosci");
    }

    @Override
    public String[] getLines() {
        // No leading entry is added here, so line i is model value i.
        String[] stringArray = new String[this.model.count()];
        if (this.model.count() > 0) {
            for (int i = 0; i < this.model.count(); ++i) {
                stringArray[i] = this.model.getValue(i);
            }
        }
        return stringArray;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getCode() {
        return this.owner.invoiceText;
    }

    @Override
    public Integer getCount() {
        // Row 0 was stored as -1, so it reports 0, the same as an untouched selector.
        if (this.owner.lastSelectedIndex > -1) {
            return this.owner.lastSelectedIndex;
        }
        return 0;
    }

    final StringSource model;
    final VatInvoicePanel owner;
}
