package unnamed;

/**
 * Cash amount above which the cashier is warned (Application/CashLimitWarning).
 */
class CashLimitWarningBinding extends ButtonBindingBase {

	CashLimitWarningBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getOptions().getCashLimitWarning());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setCashLimitWarning(((Integer) value).intValue());
	}
}
