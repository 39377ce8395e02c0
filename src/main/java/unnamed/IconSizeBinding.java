/*
 * Presents the icon size as one Dimension, while writing height and width through two separate
 * setters. revert reloads the whole settings object.
 */
package unnamed;

import java.awt.Dimension;

class IconSizeBinding implements ParamAccessor {
	IconSizeBinding(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getIconSize();
	}

	@Override
	public void setValue(final Object value) {
		// For a Dimension of 32 by 24, setIconHeight(24) runs first and then setIconWidth(32). A
		// null value throws NullPointerException before either setter runs.
		Dimension d = (Dimension) value;
		context.context.getSettings().getDisplaySettings().setIconHeight(Integer.valueOf(d.height));
		context.context.getSettings().getDisplaySettings().setIconWidth(Integer.valueOf(d.width));
	}

	@Override
	public void revert() {
		context.context.getSettings().reload();
	}
	
	final PosSettingsPage context;
}
