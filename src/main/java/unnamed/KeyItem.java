/*
 * Holds a button's description in public fields and exposes it through ButtonSpec2: getAction
 * gives caption, getText gives code, getToolTip gives subtitle and getArgs gives options.
 */
package unnamed;

import java.awt.Color;

import javax.swing.ImageIcon;

import pl.com.galnolix.keyboard.Key2;

public class KeyItem implements ButtonSpec2{
	public String caption="";
	public String subtitle="";
	public String code="";
	public IconProvider icon=null;
	public Key2 keyboardKey=null;public String[] options = new String[0];
	public Color backgroundColor=null;
	public Color textColor=null;
	@Override
	public String getAction() {
		return caption;
	}
	@Override
	public String[] getArgs() {
		return options;
	}
	@Override
	public Color getBackground() {
		// Returns textColor, which the five-argument constructor fills from its background
		// parameter; getForeground returns backgroundColor, which no constructor sets.
		return textColor;
	}
	@Override
	public String getToolTip() {
		return subtitle;
	}
	@Override
	public Color getForeground() {
		return backgroundColor;
	}
	@Override
	public ImageIcon getIcon() {
		// Both icon getters return null without a provider and otherwise differ only in the
		// boolean passed to it.
		if (icon==null)
			return null;
		return icon.getIcon(-1, false);
	}
	@Override
	public String getText() {
		return code;
	}
	@Override
	public ImageIcon getPressedIcon() {
		if (icon==null)
			return null;
		return icon.getIcon(-1, true);
	}
	public KeyItem(){
		super();
	}		
	/**
	 * tworzy instancje przycisku
	 * 
	 * @param code
	 * @param icon
	 * @param label
	 * @param text
	 * @param background
	 */
	public KeyItem(String code, IconProvider icon, String label, String text, Color background) {
		this.code = code;
		this.icon = icon;
		this.caption = label;
		this.subtitle = text;
		this.textColor = background;
	}	
}
