/*
 * Reads and writes the total Font in the display settings for an editor. revert comes from
 * ButtonBindingBase, which is constructed with the same page.
 */
package unnamed;

import java.awt.Font;

class TotalFontBinding extends ButtonBindingBase {
	TotalFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getTotalFont();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// A non-Font value fails the cast.
		context.context.getSettings().getDisplaySettings().setTotalFont((Font) value);
	}

	final PosSettingsPage context;
}
