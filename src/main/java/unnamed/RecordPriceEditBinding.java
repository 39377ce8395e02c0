package unnamed;

/**
 * Whether the record price may be edited on the product card (Application/RecordPriceEdit).
 */
class RecordPriceEditBinding extends ButtonBindingBase {

	RecordPriceEditBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isRecordPriceEdit());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setRecordPriceEdit(((Boolean) value).booleanValue());
	}
}
