/*
 * Lets the user pick a receipt description from a fixed list or type one freely. Both paths write
 * the editor's receipt description, and getText reads it back.
 */
package unnamed;

class SelectionListModel implements StringEditor {

    private StringSource items;
    final ReceiptEditor2 editor;

    public SelectionListModel(ReceiptEditor2 editor, String[] values) {
        this.editor = editor;
        this.items = new StringArray();
        this.items = new StringArray(values);
    }

    @Override
    public StringSource getSource() {
        return this.items;
    }

    @Override
    public void setIndex(int idx) {
        // An out-of-range index, including -1, is ignored and leaves the description unchanged.
        if (idx >= 0 && idx < this.items.count()) {
            this.editor.receipt.setDescription(this.items.getValue(idx));
        }
    }

    @Override
    public void setText(String value) {
        this.editor.receipt.setDescription(value);
    }

    @Override
    public String getText() {
        return this.editor.receipt.getDescription();
    }
}
