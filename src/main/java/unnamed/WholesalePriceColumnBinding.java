package unnamed;

/**
 * Column name of the wholesale price (price 2) on the product list (Product/Price2Name).
 */
class WholesalePriceColumnBinding extends ButtonBindingBase {

	WholesalePriceColumnBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getDisplaySettings().getPriceName(2);
	}

	@Override
	public void setValue(Object value) {
		// Casts to String; the editor hands over the text as typed.
		owner.context.getSettings().getDisplaySettings().setPriceName(2, (String) value);
	}
}
