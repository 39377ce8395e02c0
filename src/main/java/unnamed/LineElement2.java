/*
 * Immutable straight-line element stored as two end points and a stroke width. The start point
 * serves as the element's position, and the anchor is not stored but derived from the direction
 * from start to end.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;

/**
 * Element graficzny, powodujący narysowanie prostej w obrębie szablonu.
 */
class LineElement2 implements LineField {

    private final Point start;
    private final Point end;
    private final int width;
    final ElementFactory factory;

    LineElement2(final ElementFactory factory, final Point from, final Point to, final int width) {
        this.factory = factory;
        start = from;
        end = to;
        this.width = width;
    }

    @Override
    public Point getEnd() {
        return end;
    }

    /** zwraca w którym narożniku narysowana zostanie linia */
    @Override
    public Anchor getAnchor() {
        // Compares the end point with the start. For start (10,50) and end (100,20), x grows and y
        // falls, so atLeftBottom is returned. A tie satisfies the earlier test, so a zero-length
        // line gives atLeftTop.
        final int lx = start.x;
        final int ly = start.y;
        final int rx = end.x;
        final int ry = end.y;
        if (lx <= rx && ly <= ry) return Anchor.atLeftTop;
        if (lx <= rx && ly >= ry) return Anchor.atLeftBottom;
        if (lx >= rx && ly <= ry) return Anchor.atRightTop;
        if (lx >= rx && ly >= ry) return Anchor.atRightBottom;
        return Anchor.atLeftTop;
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public Point getPosition() {
        return start;
    }

    @Override
    public FieldType getElementType() {
        return FieldType.ftLine;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public Color getColor() {
        return Color.BLACK;
    }
}
