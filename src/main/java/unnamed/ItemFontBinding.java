/*
 * Binds the item Font in the display settings for an editor. revert is not overridden here, so
 * ButtonBindingBase's version is used.
 */
package unnamed;

import java.awt.Font;

class ItemFontBinding extends ButtonBindingBase {
	ItemFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getItemFont();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// A non-Font value is rejected by the cast.
		context.context.getSettings().getDisplaySettings().setItemFont((Font) value);
	}

	final PosSettingsPage context;
}
