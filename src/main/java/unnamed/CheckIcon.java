/*
 * A ten-pixel icon for the table's checkbox column. It paints a filled eight-pixel square, dark
 * gray when the button model is selected and light gray otherwise.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;

class CheckIcon implements Icon {
			final ProductPanel panel;

			CheckIcon(ProductPanel panel) {
				this.panel = panel;
			}

			@Override
			public void paintIcon(Component c, Graphics g, int x, int y) {
				// The cast requires the icon to be set on an AbstractButton; any other component
				// throws ClassCastException.
				AbstractButton b = (AbstractButton) c;
				ButtonModel bm = b.getModel();
				if (bm.isSelected()) {
					g.setColor(Color.DARK_GRAY);
				}
				else {					
					g.setColor(Color.LIGHT_GRAY);
				}
				// Drawn one pixel in from the icon location, so the square sits inside the
				// icon slot.
				g.drawRect(x + 1, y + 1, 8, 8);
				g.fillRect(x + 1, y + 1, 8, 8);
			}
			@Override
			public int getIconWidth() {
				// A size of 10 leaves one pixel on each side of the 8-pixel square drawn at x+1,
				// y+1.
				return(10);
			}
			@Override
			public int getIconHeight() {
				return(10);
			}
		}
