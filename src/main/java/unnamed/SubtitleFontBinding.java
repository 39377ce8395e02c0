/*
 * Reads and writes the subtitle Font in the display settings. ButtonBindingBase, given the same
 * page, provides revert.
 */
package unnamed;

import java.awt.Font;

class SubtitleFontBinding extends ButtonBindingBase {
	SubtitleFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getSubtitleFont();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// A non-Font value fails the cast.
		context.context.getSettings().getDisplaySettings().setSubtitleFont((Font) value);
	}

	final PosSettingsPage context;
}
