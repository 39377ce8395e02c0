package unnamed;

/**
 * Whether the receipt's buttons take the keyboard focus (Application/FocusableReceiptButtons).
 */
class FocusableReceiptButtonsBinding extends ButtonBindingBase {

	FocusableReceiptButtonsBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isFocusableReceiptButtons());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setFocusableReceiptButtons(((Boolean) value).booleanValue());
	}
}
