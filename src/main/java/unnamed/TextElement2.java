/*
 * One immutable class covers every text element kind: static text, a data field's value, copy
 * name, page number and page count. Which of its two strings matters depends on the stored
 * FieldType. The factory fills the static text for ftStaticText, the field name for ftDynamicText
 * and neither for the other kinds, along with font, position, anchor, a pixel width limit and
 * alignment.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

/**
 * Element graficzny wyświetlający tekst statyczny lub zawartość pola danych.
 */
class TextElement2 implements StaticTextItem {

    private final String staticText;
    private final String fieldName;
    private final Font font;
    private final int maxWidth; // !! in px
    private final Point position;
    private final Anchor anchor;
    private final FieldType type;
    private final Alignment2 format;
    final ElementFactory factory;

    TextElement2(final ElementFactory factory, final FieldType type, final String text, final String fieldName, final Point pos, final Anchor at, final Font font, final int maxWidthPx, final Alignment2 alignment) {
        this.factory = factory;
        this.type = type;
        staticText = text;
        this.fieldName = fieldName;
        position = pos;
        anchor = at;
        this.font = font;
        maxWidth = maxWidthPx;
        format = alignment;
    }

    @Override
    public String getStaticText() {
        return staticText;
    }

    @Override
    public java.awt.Font getFont() {
        return font;
    }

    @Override
    public Anchor getAnchor() {
        return anchor;
    }

    /**
     * getText returns the field name, not the static text, so a static element built by the
     * factory gives an empty string here and its words only through getStaticText.
     */
    @Override
    public String getText() {
        return fieldName;
    }

    @Override
    public Point getPosition() {
        return position;
    }

    @Override
    public FieldType getElementType() {
        return type;
    }

    @Override
    public int getMaxWidth() {
        return maxWidth;
    }

    @Override
    public Alignment2 getFormat() {
        return format;
    }

    @Override
    public Color getColor() {
        // Colour is fixed; every text kind prints in black.
        return Color.BLACK;
    }
}
