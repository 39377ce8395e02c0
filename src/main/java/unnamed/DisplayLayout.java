/*
 * Declares the settable properties of a display area (cursor position, width, height, font size,
 * alignment, name, text and label), plus an offset that can only be read, since no setter is
 * declared.
 */
package unnamed;

public interface DisplayLayout {

    void setCursorX(int cursorX);

    Integer getCursorX();

    Integer getCursorY();

    void setCursorY(int cursorY);

    Integer getWidth();

    void setAlignment(CalendarDate alignment);

    CalendarDate getAlignment();

    void setWidth(int width);

    Integer getHeight();

    void setFontSize(Integer fontSize);

    Integer getFontSize();

    void setHeight(int height);

    Integer getOffset();

    void setName(String name);

    String getName();

    void setText(String text);

    String getText();

    void setLabel(String label);

    String getLabel();
}
