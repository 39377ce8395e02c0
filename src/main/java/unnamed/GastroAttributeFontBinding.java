package unnamed;

import java.awt.Font;

/**
 * Font of the gastronomy attribute (UiNonFood/GastroAttributeFont).
 */
class GastroAttributeFontBinding extends ButtonBindingBase {

	GastroAttributeFontBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getDisplaySettings().getGastroAttributeFont();
	}

	@Override
	public void setValue(Object value) {
		// Casts to Font, the type FontButtonEditor hands over.
		owner.context.getSettings().getDisplaySettings().setGastroAttributeFont((Font) value);
	}
}
