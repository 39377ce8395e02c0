package unnamed;

/**
 * Reads a shortcut tab file: each record is one line in the text form of ShortcutEntryData. A
 * record with a barcode is a button of the last page, any other record opens a new page.
 */
class ShortcutTabLoadListener implements FlatConfigHandler {

    final ShortcutTab owner;
    private StringBuilder record = new StringBuilder();
    private boolean button = false;

    ShortcutTabLoadListener(final ShortcutTab owner) {
        this.owner = owner;
    }

    @Override
    public void onRecordStart() {
        this.record = new StringBuilder();
        this.button = false;
    }

    @Override
    public void onPair(final String key, final String value) {
        if (this.record.length() > 0) {
            this.record.append('|');
        }
        this.record.append(key).append(':').append(value);
        if (key.equalsIgnoreCase("Barcode")) {
            this.button = true;
        }
    }

    /**
     * A part without any text carries nothing for the entry.
     */
    @Override
    public void onItem(final String item) {
    }

    /**
     * A page gets its position in the tab as its index.
     */
    @Override
    public void onRecordEnd() {
        if (this.button) {
            this.owner.addButton(this.record.toString());
        } else {
            this.owner.addPage(this.record.toString(), this.owner.getPageCount());
        }
    }
}
