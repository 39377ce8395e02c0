package unnamed;

/**
 * Column name of the additional price (price 4) on the product list (Product/Price4Name).
 */
class ExtraPriceColumnBinding extends ButtonBindingBase {

	ExtraPriceColumnBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getDisplaySettings().getPriceName(4);
	}

	@Override
	public void setValue(Object value) {
		// Casts to String; the editor hands over the text as typed.
		owner.context.getSettings().getDisplaySettings().setPriceName(4, (String) value);
	}
}
