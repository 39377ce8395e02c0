/*
 * Reads and writes the hint Font of the display settings for an editor. revert is not overridden,
 * so ButtonBindingBase's version applies.
 */
package unnamed;

import java.awt.Font;

class HintFontBinding extends ButtonBindingBase {
	HintFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getHintFont(); // HintFont
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// A non-Font value fails the cast before the setter runs.
		context.context.getSettings().getDisplaySettings().setHintFont((Font) value); // HintFont
	}

	final PosSettingsPage context;
}
