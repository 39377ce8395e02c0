package unnamed;

/**
 * Cash amount above which supervision is told (Application/SupervisionCashLimit).
 */
class SupervisionCashLimitBinding extends ButtonBindingBase {

	SupervisionCashLimitBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getOptions().getSupervisionCashLimit());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setSupervisionCashLimit(((Integer) value).intValue());
	}
}
