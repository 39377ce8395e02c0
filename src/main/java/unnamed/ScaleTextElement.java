/*
 * Holds barcode settings for a layout section, namely rotation, module height, Code 39 ratio, EAN
 * scale and two text positions, all fixed at construction and returned unchanged by getters.
 */
package unnamed;

import java.awt.Color;

class ScaleTextElement extends AbstractSection implements BarcodeConfig {
  ScaleTextElement(int top, int left, int bottom, Color background, Color foreground,VerticalPosition verticalPosition, Rotation aligment,
          int size, Code39Ratio font, EanScale colorScheme, TextPosition topBorder, TextPosition bottomBorder) {
    // The section has zero height: its bottom edge repeats top, and its right edge is left plus
    // the third argument, so a left of 10 and a third argument of 50 give a right edge of 60.
    super(top, left, top, left + bottom, background,foreground, verticalPosition );
    
    this.alignment = aligment;
    this.size = size;
    this.font = font;
    this.colorScheme = colorScheme;
    this.topBorder = topBorder;
    this.bottomBorder = bottomBorder;
  }

  private final Rotation alignment;
  private final int size;
  private final Code39Ratio font;
  private final EanScale colorScheme;
  private final TextPosition topBorder;
  private final TextPosition bottomBorder;

  @Override
  public Rotation getRotation() {
    return alignment;
  }

  @Override
  public int getModuleHeight() {
    return size;
  }

  @Override
  public Code39Ratio getCode39Ratio() {
    return font;
  }

  @Override
  public EanScale getEanScale() {
    return colorScheme;
  }

  @Override
  public TextPosition getTextPosition() {
    return topBorder;
  }

  @Override
  public TextPosition getQrTextPosition() {
    return bottomBorder;
  }

}
