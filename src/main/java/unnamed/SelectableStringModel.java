/*
 * A list editor over a fixed string array that keeps the selection in its own field and never
 * touches the owner's document. setIndex ignores indexes out of range, and setText accepts any
 * value, even one that is not in the list.
 */
package unnamed;

class SelectableStringModel implements StringEditor {
    private StringSource items;
    private String selectedValue;
    final InvoiceEditor owner;

    public SelectableStringModel(InvoiceEditor owner, String[] values) {
        this.owner = owner;
        // This empty array is replaced two lines later by one built from values.
        this.items = new StringArray();
        this.selectedValue = "";
        this.items = new StringArray(values);
    }

    @Override
    public StringSource getSource() {
        return this.items;
    }

    @Override
    public void setIndex(int idx) {
        if ((idx >= 0) && (idx < this.items.count())) {
            this.selectedValue = this.items.getValue(idx);
        }
    }

    @Override
    public void setText(String value) {
        this.selectedValue = value;
    }

    @Override
    public String getText() {
        return this.selectedValue;
    }
}
