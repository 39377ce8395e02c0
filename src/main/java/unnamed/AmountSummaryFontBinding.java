package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Font;

/**
 * Binds the amount summary font of the workstation settings; setValue casts, so the value must be a Font.
 */
class AmountSummaryFontBinding extends ButtonBindingBase {
	AmountSummaryFontBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getTotalFont();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setAmountSummaryFont((Font) value);
	}
}
