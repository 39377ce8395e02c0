/*
 * Exposes the root model's font scale to the settings page as an Integer, reading it through
 * getFontScaleFactor and writing it through setFontScale.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the font scale factor as an Integer.
 */
class FontScaleBinding extends ButtonBindingBase {
	FontScaleBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getRoot().getModel().getFontScaleFactor());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		// A value that is not an Integer throws ClassCastException, and null fails on unboxing.
		owner.context.getRoot().getModel().setFontScale(((Integer) value).intValue());
	}
}
