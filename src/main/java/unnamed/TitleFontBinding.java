/*
 * Binds the title Font of the display settings. revert is not overridden here, so
 * ButtonBindingBase's version applies.
 */
package unnamed;

import java.awt.Font;

class TitleFontBinding extends ButtonBindingBase {
	TitleFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getTitleFont();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// A non-Font value throws ClassCastException before the setter runs.
		context.context.getSettings().getDisplaySettings().setTitleFont((Font) value);
	}

	final PosSettingsPage context;
}
