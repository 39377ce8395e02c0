/*
 * Backs a text editor with a fixed list of choices. Picking an index and typing text both write
 * straight into the title of the handler's document, and getText reads that title back, so the
 * title is the only edited state.
 */
package unnamed;

/**
 * Edits the handler document's title, offering a fixed list of values to pick from.
 */
class OptionListModel implements StringEditor {

    private StringSource items;
    final CashDocumentHandler handler;

    public OptionListModel(CashDocumentHandler handler, String[] values) {
        this.handler = handler;
        this.items = new StringArray();
        this.items = new StringArray(values);
    }

    @Override
    public StringSource getSource() {
        return this.items;
    }

    @Override
    public void setIndex(int idx) {
        // An out-of-range index, including -1, is ignored and leaves the title unchanged.
        if (idx >= 0 && idx < this.items.count()) {
            this.handler.document.setTitle(this.items.getValue(idx));
        }
    }

    @Override
    public void setText(String value) {
        this.handler.document.setTitle(value);
    }

    @Override
    public String getText() {
        return this.handler.document.getTitle();
    }
}
