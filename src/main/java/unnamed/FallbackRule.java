package unnamed;

/**
 * Supplies a limit and an emptiness flag, preferring the editor's price level, then the fallback
 * rule, then fixed defaults.
 */
class FallbackRule implements ViewState {

    ViewState fallback;
    final ReceiptEditor2 editor;

    FallbackRule(ReceiptEditor2 editor, ViewState fallback) {
        this.editor = editor;
        this.fallback = null;
        this.fallback = fallback;
    }

    @Override
    public int indexOf(CalendarDate r) {
        // A set price level wins over the fallback, so indexOf returns its int value and isEmpty
        // reports true.
        if (this.editor.priceLevel != null) {
            return this.editor.priceLevel.intValue();
        }
        if (this.fallback != null) {
            return this.fallback.indexOf(r);
        }
        // With no price level and no fallback the limit defaults to 1.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        if (this.editor.priceLevel != null) {
            return true;
        }
        if (this.fallback != null) {
            return this.fallback.isEmpty();
        }
        return true;
    }
}
