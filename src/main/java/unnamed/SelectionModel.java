/*
 * Holds a fixed list of options and one current text value for the VAT invoice panel; the text
 * starts empty and can be set directly or by picking an option index.
 */
package unnamed;

public class SelectionModel implements StringEditor {
    public SelectionModel(VatInvoicePanel vatInvoicePanel, String[] stringArray) {
        this.owner = vatInvoicePanel;
        this.options = new StringArray();
        this.selectedValue = "";
        this.options = new StringArray(stringArray);
    }

    @Override
    public StringSource getSource() {
        return this.options;
    }

    @Override
    public void setIndex(int n) {
        // Out-of-range indexes, -1 included, leave the current text unchanged.
        if (n >= 0 && n < this.options.count()) {
            this.selectedValue = this.options.getValue(n);
        }
    }

    @Override
    public void setText(String string) {
        this.selectedValue = string;
    }

    @Override
    public String getText() {
        return this.selectedValue;
    }

    private StringSource options;
    private String selectedValue;
    final VatInvoicePanel owner;
}
