/*
 * Holds the data for one configurable button in package-visible fields and serves them through the
 * ButtonSpec2 getters. Icons are not stored but fetched on each call from the icon provider, with
 * true requesting the pressed variant.
 */
package unnamed;

import java.awt.Color;

import javax.swing.ImageIcon;

import pl.com.galnolix.keyboard.Key2;

class ButtonDescriptor implements ButtonSpec2 {
	String name = "";
	String label = "";
	String tooltip = "";
	IconProvider iconSource = null;
	Key2 keyboardKey = null;
	String[] parameters = new String[] {};
	Color background = null;
	Color foreground = null;

	@Override
	public String getAction() {
		return name;
	}

	@Override
	public String[] getArgs() {
		return this.parameters;
	}

	@Override
	public Color getBackground() {
		return this.background;
	}

	@Override
	public String getToolTip() {
		return this.label;
	}

	@Override
	public Color getForeground() {
		return this.foreground;
	}

	@Override
	public ImageIcon getIcon() {
		// Without an icon provider both icon getters return null instead of failing.
		return iconSource == null ? null : iconSource.getIcon(-1, false);
	}

	@Override
	public String getText() {
		return this.tooltip;
	}

	@Override
	public ImageIcon getPressedIcon() {
		return iconSource == null ? null : iconSource.getIcon(-1, true);
	}
}
