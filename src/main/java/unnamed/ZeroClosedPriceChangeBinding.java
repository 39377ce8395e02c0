package unnamed;

/**
 * Whether a closed zero price may be changed (Application/ZeroClosedPriceChange).
 */
class ZeroClosedPriceChangeBinding extends ButtonBindingBase {

	ZeroClosedPriceChangeBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isZeroClosedPriceChange());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setZeroClosedPriceChange(((Boolean) value).booleanValue());
	}
}
