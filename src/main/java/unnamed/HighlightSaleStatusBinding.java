package unnamed;

/**
 * Whether products with the order status "sale" are highlighted (Application/HighlightSaleStatus).
 */
class HighlightSaleStatusBinding extends ButtonBindingBase {

	HighlightSaleStatusBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isHighlightSaleStatus());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setHighlightSaleStatus(((Boolean) value).booleanValue());
	}
}
