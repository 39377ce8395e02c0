/*
 * Immutable description of one customer-display row update: its text, alignment, target row, and
 * whether the row is blanked before layout. The constructor copies the text into a new String, so
 * a null text throws NullPointerException at construction.
 */
package unnamed;

class DisplayLine implements CustomerDisplayLine {
    private final String text;
    private final TextAlign alignment;
    private final int lineIndex;
    private final boolean clearFirst;

    @Override
    public TextAlign getAlignment() {
        return this.alignment;
    }

    @Override
    public int getLineIndex() {
        return this.lineIndex;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public boolean isClearFirst() {
        return this.clearFirst;
    }

    DisplayLine(String text, TextAlign alignment, int lineIndex, boolean clearFirst) {
        this.text = new String(text);
        this.alignment = alignment;
        this.lineIndex = lineIndex;
        this.clearFirst = clearFirst;
    }
}
