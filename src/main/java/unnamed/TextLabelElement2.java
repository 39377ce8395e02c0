/*
 * Holds a type-2 text label element as built by the reader. Its width extends the base section's
 * right edge, and its font settings are bundled into one ContentImpl. Each getter returns a stored
 * constructor value unchanged.
 */
package unnamed;

import java.awt.Color;

class TextLabelElement2 extends AbstractSection implements TextElement {
    private final FontStyle content;
    private final ReferenceKind reference;
    private final boolean bold;
    private final Alignment side;
    private final int fontSize;
    private final int rotation;
    private final int lineSpacing;
    private final int width;
    private final boolean shrinkToFit;
    private final boolean visible;

    TextLabelElement2(int x,
                      int y,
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
                      ReferenceKind reference,
                      boolean bold,
                      Alignment side,
                      int fontSize,
                      int rotation,
                      int lineSpacing,
                      int width,
                      boolean shrinkToFit,
                      boolean visible) {
        // The base section runs from x to x + width on the single row y; for example, x 10 and
        // width 50 give a right edge of 60. The width is also kept separately for getMaxWidth.
        super(x, y, x + width, y, fillColor, borderColor, verticalPosition);
        this.content = new ContentImpl(fontName, fontWeight, size, lineHeight, style, italic, underline, strikethrough);
        this.reference = reference;
        this.bold = bold;
        this.side = side;
        this.fontSize = fontSize;
        this.rotation = rotation;
        this.lineSpacing = lineSpacing;
        this.width = width;
        this.shrinkToFit = shrinkToFit;
        this.visible = visible;
    }

    @Override
    public ReferenceKind getReference() {
        return reference;
    }

    @Override
    public FontStyle getFont() {
        return content;
    }

    /**
     * Returns the bold field, which the reader fills with the record's multiline bit.
     */
    @Override
    public boolean isMultiline() {
        return bold;
    }

    @Override
    public Alignment getAlignment() {
        return side;
    }

    /**
     * Returns the fontSize field, which the reader fills with the max-lines byte, so the value
     * lies in 0..255.
     */
    @Override
    public int getMaxLines() {
        return fontSize;
    }

    @Override
    public int getMaxWidth() {
        return width;
    }

    /**
     * Rotation is the 16-bit word from record bytes 10 and 11, passed through unchanged.
     */
    @Override
    public int getRotation() {
        return rotation;
    }

    @Override
    public boolean isShrinkToFit() {
        return shrinkToFit;
    }

    @Override
    public boolean isVisibleText() {
        return visible;
    }
}
