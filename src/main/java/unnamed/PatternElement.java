/*
 * Describes a line section with a white background, the given foreground colour, and a width and
 * style fixed at construction.
 */
package unnamed;

import java.awt.Color;

class PatternElement extends AbstractSection implements LineElement {

  PatternElement(int top, int left, int bottom, int right,Color foreground, 
          VerticalPosition verticalPosition, int size, LineStyle pattern){
    // The background is always white.
    super(top, left, bottom, right, Color.WHITE, foreground, verticalPosition);
    this.thickness = size;
    this.pattern = pattern;
  }
  
  private final int thickness;
  private final LineStyle pattern;

  @Override
  public int getLineWidth() {
    return thickness;
  }

  @Override
  public LineStyle getLineStyle() {
    return pattern;
  }
}
