package unnamed;

/**
 * Whether top-ups are paid in cash only (Application/TopUpCashOnly).
 */
class TopUpCashOnlyBinding extends ButtonBindingBase {

	TopUpCashOnlyBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isTopUpCashOnly());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setTopUpCashOnly(((Boolean) value).booleanValue());
	}
}
