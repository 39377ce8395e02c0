package unnamed;

/**
 * Whether only one payment form is allowed for a receipt (Application/SinglePaymentForm).
 */
class SinglePaymentFormBinding extends ButtonBindingBase {

	SinglePaymentFormBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isSinglePaymentForm());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setSinglePaymentForm(((Boolean) value).booleanValue());
	}
}
