/*
 * Print element that supplies an image along with whether it should be drawn.
 */
package unnamed;

import java.awt.Image;

public interface ImageElement extends PrintElement
{
	boolean isVisible();
	
	Image getImage();
}
