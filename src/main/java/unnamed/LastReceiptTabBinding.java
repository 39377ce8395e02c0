package unnamed;

/**
 * Index of the last receipt tab choice (UiNonFood/LastReceiptTab).
 */
class LastReceiptTabBinding extends ButtonBindingBase {

	LastReceiptTabBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getDisplaySettings().getLastReceiptTab());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setLastReceiptTab(((Integer) value).intValue());
	}
}
