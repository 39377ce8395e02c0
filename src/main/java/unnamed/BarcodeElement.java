/*
 * Immutable description of one barcode on a print template. The constructor stores position, data,
 * barcode type, height, bar width factor, rotation, the text-under flag and anchor, and the
 * getters return them unchanged to code reading BarcodeField. Colour and element type are not
 * stored but fixed.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;

/**
 * Element graficzny opisujący kod kreskowy.
 */
class BarcodeElement implements BarcodeField {

    private final Point position;
    private final String text;
    private final Anchor anchor;
    private final BarcodeType4 barcodeType;
    private final int height;
    private final Rotation options;
    /**
     * Returned by getStrapWidth; ElementFactory.createBarcode passes its strapWidth argument into
     * this slot.
     */
    private final double ratio;
    private final boolean showText;
    /**
     * The factory methods pass the single shared ElementFactory instance here.
     */
    final ElementFactory factory;

    BarcodeElement(final ElementFactory factory, final Point pos, final String data, final BarcodeType4 barcodeType, final int height, final double ratio, final Rotation options, final boolean eanDescUnder, final Anchor at) {
        this.factory = factory;
        position = pos;
        text = data;
        this.barcodeType = barcodeType;
        this.height = height;
        this.ratio = ratio;
        this.options = options;
        // Filled from the eanDescUnder argument and read back through isEanDescriptionUnder.
        showText = eanDescUnder;
        anchor = at;
    }

    @Override
    public BarcodeType4 getBarcodeType() {
        return barcodeType;
    }

    @Override
    public Anchor getAnchor() {
        return anchor;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Point getPosition() {
        return position;
    }

    @Override
    public int getBarcodeHeight() {
        return height;
    }

    @Override
    public double getStrapWidth() {
        return ratio;
    }

    @Override
    public Rotation getRotation() {
        return options;
    }

    @Override
    public boolean isEanDescriptionUnder() {
        return showText;
    }

    @Override
    public Color getColor() {
        return Color.BLACK;
    }

    @Override
    public FieldType getElementType() {
        return FieldType.ftBarcode;
    }
}
