/*
 * Base for printable sections: it keeps a fixed rectangle, a fill colour, a border colour and a
 * vertical position, and returns them through the PrintElement getters.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;

abstract class AbstractSection implements PrintElement {

    protected AbstractSection(int x, int y, int cx, int cy, Color fillColor,
            Color borderColor, VerticalPosition vp) {
        // Takes two corners, not a size: width is cx - x and height is cy - y, so x=10 and cx=110
        // give a width of 100.
        bounds = new Rectangle(x, y, cx - x, cy - y);
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.handler = vp;
    }

    @Override
    public Rectangle getBounds() {
        return bounds;
    }

    @Override
    public Color getFillColor() {
        return fillColor;
    }

    @Override
    public Color getBorderColor() {
        return borderColor;
    }

    @Override
    public VerticalPosition getVerticalPosition() {
        return handler;
    }
    private final Rectangle bounds;
    private final Color fillColor;
    private final Color borderColor;
    private final VerticalPosition handler;
}
