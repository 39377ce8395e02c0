/*
 * Lets a settings control read the special button size as one Dimension and store a chosen size
 * back as separate width and height values.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Dimension;

/**
 * Binds the special button size as a Dimension (width and height stored apart).
 */
class SpecialButtonSizeBinding extends ButtonBindingBase {
	SpecialButtonSizeBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getSpecialButtonSize();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		// A value that is not a Dimension throws ClassCastException, and null throws
		// NullPointerException when its width is read.
		Dimension size = (Dimension) value;
		owner.context.getRoot().getModel().setSpecialButtonWidth(Integer.valueOf(size.width));
		owner.context.getRoot().getModel().setSpecialButtonHeight(Integer.valueOf(size.height));
	}
}
