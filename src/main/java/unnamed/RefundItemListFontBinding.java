package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Font;

/**
 * Binds the receipt refund item list font of the workstation settings; setValue casts, so the value must be a Font.
 */
class RefundItemListFontBinding extends ButtonBindingBase {
	RefundItemListFontBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getRefundItemListFont();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setRefundItemListFont((Font) value);
	}
}
