package unnamed;

/**
 * Whether the weight is updated in the kitchen (Application/KitchenWeightUpdate).
 */
class KitchenWeightUpdateBinding extends ButtonBindingBase {

	KitchenWeightUpdateBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isKitchenWeightUpdate());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setKitchenWeightUpdate(((Boolean) value).booleanValue());
	}
}
