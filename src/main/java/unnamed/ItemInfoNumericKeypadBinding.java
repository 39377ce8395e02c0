package unnamed;

/**
 * Whether the product information window shows a numeric keypad (Application/ItemInfoNumericKeypad).
 */
class ItemInfoNumericKeypadBinding extends ButtonBindingBase {

	ItemInfoNumericKeypadBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isItemInfoNumericKeypad());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setItemInfoNumericKeypad(((Boolean) value).booleanValue());
	}
}
