/*
 * Reads and writes the menu Font in the display settings. Unlike most font bindings here, its
 * setValue declares no checked exception.
 */
package unnamed;

import java.awt.Font;

class MenuFontBinding extends ButtonBindingBase {
	MenuFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getMenuFont();
	}

	@Override
	public void setValue(final Object value) {
		// A non-Font value throws ClassCastException.
		context.context.getSettings().getDisplaySettings().setMenuFont((Font) value);
	}

	final PosSettingsPage context;
}
