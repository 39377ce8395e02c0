/*
 * Holds the values PlaceholderFormatter substitutes into a text pattern: an override text, a name,
 * a date, a label and several integers. Every field except the override text starts null, which
 * the formatter reads as unset; in most cases it then leaves the matching placeholder in the text.
 */
package unnamed;

class DefaultPlaceholderValues implements DisplayLayout {

    /**
     * Starts empty rather than null; the formatter swaps in the whole text only when this is
     * neither null nor empty.
     */
    private String overrideText = "";
    private String prefix = null;
    private Integer number = null;
    private Integer count = null;
    private Integer lastNumber = null;
    private CalendarDate date = null;
    private Integer keyNumber = null;
    private Integer partNumber = null;
    private Integer sumNumber = null;
    private String keyText;

    @Override
    public void setText(String string) {
        overrideText = string;
    }

    @Override
    public String getText() {
        return overrideText;
    }

    @Override
    public String getName() {
        return prefix;
    }

    @Override
    public void setName(String string) {
        prefix = string;
    }

    @Override
    public Integer getCursorX() {
        return number;
    }

    @Override
    public void setCursorX(int n) {
        // Boxed so the getter can return null to mean never set; each int setter here does the
        // same.
        number = new Integer(n);
    }

    @Override
    public Integer getCursorY() {
        return count;
    }

    @Override
    public Integer getWidth() {
        return lastNumber;
    }

    @Override
    public void setCursorY(int n) {
        lastNumber = new Integer(n);
    }

    @Override
    public CalendarDate getAlignment() {
        return date;
    }

    @Override
    public void setAlignment(CalendarDate date) {
        // Stores the result of duplicate() rather than the argument itself; a null date throws
        // NullPointerException here.
        this.date = date.duplicate();
    }

    @Override
    public Integer getFontSize() {
        return keyNumber;
    }

    @Override
    public void setFontSize(Integer num) {
        // Unlike the int setters, this takes an Integer, so passing null returns the value to
        // unset.
        keyNumber = num;
    }

    @Override
    public Integer getHeight() {
        return partNumber;
    }

    @Override
    public void setWidth(int n) {
        partNumber = new Integer(n);
    }

    @Override
    public Integer getOffset() {
        return sumNumber;
    }

    @Override
    public void setHeight(int n) {
        sumNumber = new Integer(n);
    }

    @Override
    public void setLabel(String string) {
        keyText = string;
    }

    @Override
    public String getLabel() {
        return keyText;
    }
}
