package unnamed;

/**
 * Whether the product's additional fiscal printer property is ignored (Application/SkipExtraFiscalPrinter).
 */
class SkipExtraFiscalPrinterBinding extends ButtonBindingBase {

	SkipExtraFiscalPrinterBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isSkipExtraFiscalPrinter());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setSkipExtraFiscalPrinter(((Boolean) value).booleanValue());
	}
}
