/*
 * Immutable rectangle outline for a template. ElementFactory builds its position and size from
 * plain integers, and the getters return them with the line width and anchor. Text is always empty
 * and colour always black, so only the geometry differs from one box to another.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

/**
 * Element powodujący narysowanie prostokąta w obrębie szablonu.
 */
class BoxElement implements BoxItem {

    private final Point position;
    private final java.awt.Dimension size;
    private final int lineWidth;
    private final Anchor anchor;
    final ElementFactory factory;

    BoxElement(final ElementFactory factory, final Point pos, final java.awt.Dimension sz, final int lineWidth, final Anchor at) {
        this.factory = factory;
        position = pos;
        size = sz;
        this.lineWidth = lineWidth;
        anchor = at;
    }

    @Override
    public java.awt.Dimension getSize() {
        return size;
    }

    @Override
    public int getLineWidth() {
        return lineWidth;
    }

    @Override
    public Anchor getAnchor() {
        return anchor;
    }

    /**
     * A box carries no text, so callers of getText get an empty string rather than null.
     */
    @Override
    public String getText() {
        return "";
    }

    @Override
    public Point getPosition() {
        return position;
    }

    @Override
    public FieldType getElementType() {
        return FieldType.ftBoxLine;
    }

    @Override
    public Color getColor() {
        return Color.BLACK;
    }
}
