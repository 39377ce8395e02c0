package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Dimension;

/**
 * Binds the quick sale button size as a Dimension (width and height stored apart).
 */
class QuickSaleButtonSizeBinding extends ButtonBindingBase {
	QuickSaleButtonSizeBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getQuickSaleButtonSize();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		Dimension size = (Dimension) value;
		owner.context.getRoot().getModel().setQuickSaleButtonWidth(Integer.valueOf(size.width));
		owner.context.getRoot().getModel().setQuickSaleButtonHeight(Integer.valueOf(size.height));
	}
}
