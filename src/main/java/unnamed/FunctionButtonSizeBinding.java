package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Dimension;

/**
 * Binds the function tab button size as a Dimension (width and height stored apart).
 */
class FunctionButtonSizeBinding extends ButtonBindingBase {
	FunctionButtonSizeBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getFunctionButtonSize();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		Dimension size = (Dimension) value;
		owner.context.getRoot().getModel().setFunctionButtonWidth(Integer.valueOf(size.width));
		owner.context.getRoot().getModel().setFunctionButtonHeight(Integer.valueOf(size.height));
	}
}
