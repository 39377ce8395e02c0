package unnamed;

/**
 * Whether a weighed-product barcode is converted to the short code (Application/ConvertWeightCode).
 */
class ConvertWeightCodeBinding extends ButtonBindingBase {

	ConvertWeightCodeBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isConvertWeightCode());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setConvertWeightCode(((Boolean) value).booleanValue());
	}
}
