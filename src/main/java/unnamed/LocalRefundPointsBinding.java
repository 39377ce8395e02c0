package unnamed;

/**
 * Whether loyalty points are counted locally for a refund to a receipt (Application/LocalRefundPoints).
 */
class LocalRefundPointsBinding extends ButtonBindingBase {

	LocalRefundPointsBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isLocalRefundPoints());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setLocalRefundPoints(((Boolean) value).booleanValue());
	}
}
