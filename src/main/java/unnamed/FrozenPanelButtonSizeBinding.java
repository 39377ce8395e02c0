package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Dimension;

/**
 * Binds the frozen bills side panel button size as a Dimension (width and height stored apart).
 */
class FrozenPanelButtonSizeBinding extends ButtonBindingBase {
	FrozenPanelButtonSizeBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getQuickActionButtonSize();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		Dimension size = (Dimension) value;
		owner.context.getRoot().getModel().setFrozenPanelButtonWidth(Integer.valueOf(size.width));
		owner.context.getRoot().getModel().setFrozenPanelButtonHeight(Integer.valueOf(size.height));
	}
}
