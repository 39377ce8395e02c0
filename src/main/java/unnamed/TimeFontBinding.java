/*
 * Gives an editor read and write access to the time Font in the display settings.
 * ButtonBindingBase receives the same page and supplies revert.
 */
package unnamed;

import java.awt.Font;

class TimeFontBinding extends ButtonBindingBase {
	TimeFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getTimeFont();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// Only a Font, or null, gets past the cast.
		context.context.getSettings().getDisplaySettings().setTimeFont((Font) value);
	}

	final PosSettingsPage context;
}
