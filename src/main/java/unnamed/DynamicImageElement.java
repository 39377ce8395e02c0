/*
 * Marks a spot for an image chosen at print time. It keeps only a position, an anchor and the name
 * of the data field that supplies the image, and it reports itself as ftImageDynamic with a fixed
 * white colour.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;

/**
 * Element grafiki dynamicznej
 */
class DynamicImageElement implements DynamicImageField {

    private final Point position;
    private final Anchor anchor;
    private final String fieldName;
    final ElementFactory factory;

    DynamicImageElement(final ElementFactory factory, final String fieldName, final Point pos, final Anchor at) {
        this.factory = factory;
        position = pos;
        anchor = at;
        this.fieldName = fieldName;
    }

    @Override
    public Anchor getAnchor() {
        return anchor;
    }

    @Override
    public Color getColor() {
        return Color.WHITE;
    }

    /**
     * Here getText carries the data field name rather than text to print.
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
        return FieldType.ftImageDynamic;
    }
}
