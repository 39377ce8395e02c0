/*
 * Holds one code-text label element as parsed from a type-1 record. Position, colours and vertical
 * placement go to the AbstractSection base, while the frame flag, copy count and text are kept as
 * given. The font settings are bundled once into a ContentImpl, and the TextLabelElement getters
 * hand these stored values back unchanged.
 */
package unnamed;

import java.awt.Color;

class CodeLabelElement extends AbstractSection implements TextLabelElement {
    private final boolean hasFrame;
    private final int copies;
    private final String value;
    private final FontStyle content;

    CodeLabelElement(int x,
                     int y,
                     int width,
                     int height,
                     Color fillColor,
                     Color borderColor,
                     VerticalPosition verticalPosition,
                     String fontName,
                     FontWeight fontWeight,
                     int size,
                     int lineHeight,
                     int style,
                     boolean italic,
                     boolean underline,
                     boolean strikethrough,
                     boolean hasFrame,
                     int copies, String value) {
        super(x, y, width, height, fillColor, borderColor, verticalPosition);
        this.hasFrame = hasFrame;
        this.copies = copies;
        this.value = value;
        this.content = new ContentImpl(fontName, fontWeight, size, lineHeight, style, italic, underline, strikethrough);
    }

    @Override
    public boolean isMultiline() {
        // The multiline answer is the hasFrame flag, which the reader takes from bit 0x04 of the
        // record's style byte.
        return hasFrame;
    }

    @Override
    public int getMaxLength() {
        return copies;
    }

    @Override
    public String getText() {
        return value;
    }

    @Override
    public FontStyle getFont() {
        return content;
    }
}
