package unnamed;

/**
 * Column name of the night price (price 3) on the product list (Product/Price3Name).
 */
class NightPriceColumnBinding extends ButtonBindingBase {

	NightPriceColumnBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getDisplaySettings().getPriceName(3);
	}

	@Override
	public void setValue(Object value) {
		// Casts to String; the editor hands over the text as typed.
		owner.context.getSettings().getDisplaySettings().setPriceName(3, (String) value);
	}
}
