/*
 * Describes an image section with white background and foreground colours, keeping the picture and
 * two flags fixed at construction.
 */
package unnamed;

import java.awt.Color;
import java.awt.Image;

class ImageElement2 extends AbstractSection implements ImageElement {
 
  ImageElement2(int top, int left, int bottom, int right, boolean frame,  boolean highlight, Image content, VerticalPosition verticalPosition){
    super(top, left, bottom, right, Color.WHITE, Color.WHITE, verticalPosition);
    this.bordered = frame;
    this.filled = highlight;
    this.picture = content;
  }

  private final boolean bordered;
  private final boolean filled;
  private final Image picture;

  @Override
  public Image getImage() {
    return picture;
  }

  /**
   * Returns the highlight argument given to the constructor.
   */
  @Override
  public boolean isVisible() {
    return filled;
  }

}
