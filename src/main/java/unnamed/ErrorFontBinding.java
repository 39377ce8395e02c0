/*
 * Binds the error Font of the display settings to a ParamAccessor-style editor. ButtonBindingBase
 * receives the same page and covers the members not overridden here.
 */
package unnamed;

import java.awt.Font;

class ErrorFontBinding extends ButtonBindingBase {

	ErrorFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getErrorFont();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// Only a Font, or null, passes the cast.
		context.context.getSettings().getDisplaySettings().setErrorFont((Font) value);
	}

	final PosSettingsPage context;
}
