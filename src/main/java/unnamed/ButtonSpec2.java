/*
 * Describes one button for createButton; getArgs must return an array, and a null colour means a
 * default colour is used.
 */
package unnamed;

import java.awt.Color;

import javax.swing.ImageIcon;

public interface ButtonSpec2 {
	public String getAction();
	public String[] getArgs();
	public String getText();
	public String getToolTip();	
	public ImageIcon getIcon();
	public ImageIcon getPressedIcon();
	public Color getBackground();
	public Color getForeground();
}
