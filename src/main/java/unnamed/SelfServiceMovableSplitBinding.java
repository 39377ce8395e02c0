package unnamed;

/**
 * Whether the receipt screen's split can be moved in self-service mode (UiNonFood/SelfServiceMovableReceiptSplit).
 */
class SelfServiceMovableSplitBinding extends ButtonBindingBase {

	SelfServiceMovableSplitBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getDisplaySettings().isSelfServiceMovableReceiptSplit());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setSelfServiceMovableReceiptSplit(((Boolean) value).booleanValue());
	}
}
