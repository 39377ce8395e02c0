/*
 * Describes a shape section whose colours, position, line width, line style, bar size, shape type
 * and boolean flag are fixed at construction and returned unchanged by its getters.
 */
package unnamed;

import java.awt.Color;

class RectElement extends AbstractSection implements ShapeElement {
  
  
  RectElement(int top, int left, int bottom, int right, Color foreground, Color background, VerticalPosition verticalPosition, int size, LineStyle pattern,
          int stride, int height, ShapeType type, boolean blank) {
    // The superclass receives the background before the foreground, the reverse of this
    // constructor's argument order.
    super(top, left, bottom, right,background, foreground, verticalPosition);
    this.lineWidth = size;
    this.pattern = pattern;
    this.barWidth = stride;
    this.barHeight = height;
    this.style = type;
    this.dashed = blank;
  }

  private final int lineWidth;
  private final LineStyle pattern;
  private final int barWidth;
  private final int barHeight;
  private final ShapeType style;
  private final boolean dashed;

  @Override
  public int getLineWidth() {
    return lineWidth;
  }

  @Override
  public LineStyle getLineStyle() {
    return pattern;
  }

  @Override
  public int getWidth() {
    return barWidth;
  }

  @Override
  public int getHeight() {
    return barHeight;
  }

  @Override
  public ShapeType getShapeType() {
    return style;
  }

  /**
   * Returns the constructor's last argument, blank.
   */
  @Override
  public boolean isFilled() {
    return dashed;
  }
}
