package unnamed;

/**
 * Column name of the retail price (price 1) on the product list (Product/Price1Name).
 */
class RetailPriceColumnBinding extends ButtonBindingBase {

	RetailPriceColumnBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getDisplaySettings().getPriceName(1);
	}

	@Override
	public void setValue(Object value) {
		// Casts to String; the editor hands over the text as typed.
		owner.context.getSettings().getDisplaySettings().setPriceName(1, (String) value);
	}
}
