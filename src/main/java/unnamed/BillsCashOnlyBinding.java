package unnamed;

/**
 * Whether bill payments are taken in cash only (Application/BillsCashOnly).
 */
class BillsCashOnlyBinding extends ButtonBindingBase {

	BillsCashOnlyBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isBillsCashOnly());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setBillsCashOnly(((Boolean) value).booleanValue());
	}
}
