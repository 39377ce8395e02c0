package unnamed;

import java.awt.Color;
import java.awt.Rectangle;

/**
* PrintElement is the base for all print elements
*/
public interface PrintElement
{
	/**
	 * Every element kind shares these four getters for placement and colors.
	 */
	Rectangle getBounds();
	Color getFillColor();
	Color getBorderColor();
	VerticalPosition getVerticalPosition();
}
