package unnamed;

/**
 * Whether the receipt shows the product's short name (Application/AbbreviatedNameOnReceipt).
 */
class AbbreviatedItemNameBinding extends ButtonBindingBase {

	AbbreviatedItemNameBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isAbbreviatedNameOnReceipt());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setAbbreviatedNameOnReceipt(((Boolean) value).booleanValue());
	}
}
