package unnamed;

/**
 * Largest quantity of a product allowed on a receipt, 0 for no limit (Application/MaxReceiptQuantity).
 */
class MaxReceiptQuantityBinding extends ButtonBindingBase {

	MaxReceiptQuantityBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getOptions().getMaxReceiptQuantity());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setMaxReceiptQuantity(((Integer) value).intValue());
	}
}
