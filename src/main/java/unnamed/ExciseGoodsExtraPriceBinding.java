package unnamed;

/**
 * Whether excise goods are sold at the additional price (Application/ExciseGoodsExtraPrice).
 */
class ExciseGoodsExtraPriceBinding extends ButtonBindingBase {

	ExciseGoodsExtraPriceBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isExciseGoodsExtraPrice());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setExciseGoodsExtraPrice(((Boolean) value).booleanValue());
	}
}
