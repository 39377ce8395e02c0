/*
 * Presents the screen size as one Dimension for an editor, while writing height and width through
 * separate setters. revert reloads the whole settings object, not only this pair.
 */
package unnamed;

import java.awt.Dimension;

class ScreenSizeBinding implements ParamAccessor {
	ScreenSizeBinding(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getScreenSize();
	}

	@Override
	public void setValue(final Object value) {
		// Example: a Dimension of 1024 by 768 calls setScreenHeight(768) and then
		// setScreenWidth(1024). Null throws NullPointerException before either setter runs.
		final Dimension d = (Dimension) value;
		context.context.getSettings().getDisplaySettings().setScreenHeight(Integer.valueOf(d.height));
		context.context.getSettings().getDisplaySettings().setScreenWidth(Integer.valueOf(d.width));
	}

	@Override
	public void revert() {
		context.context.getSettings().reload();
	}

	final PosSettingsPage context;
}
