package unnamed;

/**
 * Whether the last receipt's summary is shown (Application/LastReceiptSummary).
 */
class LastReceiptSummaryBinding extends ButtonBindingBase {

	LastReceiptSummaryBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isLastReceiptSummary());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setLastReceiptSummary(((Boolean) value).booleanValue());
	}
}
