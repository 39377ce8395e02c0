/*
 * Presents the window size as one Dimension, while writing height and width through separate
 * setters. revert reloads the whole settings object, not only these two values.
 */
package unnamed;

import java.awt.Dimension;

class WindowSizeBinding implements ParamAccessor {
	WindowSizeBinding(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getWindowSize();
	}

	@Override
	public void setValue(final Object value) {
		// Example: a Dimension of 800 by 600 calls setWindowHeight(600) and then
		// setWindowWidth(800). A null value throws NullPointerException before either setter runs.
		Dimension d = (Dimension) value;
		context.context.getSettings().getDisplaySettings().setWindowHeight(Integer.valueOf(d.height));
		context.context.getSettings().getDisplaySettings().setWindowWidth(Integer.valueOf(d.width));
	}

	@Override
	public void revert() {
		context.context.getSettings().reload();
	}
	
	final PosSettingsPage context;
}
