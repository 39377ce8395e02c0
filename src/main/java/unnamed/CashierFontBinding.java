/*
 * Binds the cashier Font of the display settings for a settings editor. No revert is declared
 * here, so the one from ButtonBindingBase applies.
 */
package unnamed;

import java.awt.Font;

class CashierFontBinding extends ButtonBindingBase {
	CashierFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getCashierFont();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// Only a Font, or null, gets past the cast.
		context.context.getSettings().getDisplaySettings().setCashierFont((Font) value);
	}

	final PosSettingsPage context;
}
