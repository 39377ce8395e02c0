/*
 * Exposes the workstation model's numeric keyboard scale to the settings page as a boxed Integer.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the numeric keyboard scale factor as an Integer.
 */
class NumericKeyboardScaleBinding extends ButtonBindingBase {
	NumericKeyboardScaleBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getRoot().getModel().getNumericKeyboardScale());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		// The cast needs an Integer; null or another type fails here before the model is touched.
		owner.context.getRoot().getModel().setNumericKeyboardScale(((Integer) value).intValue());
	}
}
