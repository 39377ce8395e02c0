package unnamed;

/**
 * Whether the plus tab is shown: 0 yes, 1 no (UiNonFood/PlusTab).
 */
class PlusTabBinding extends ButtonBindingBase {

	PlusTabBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getDisplaySettings().getPlusTab());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setPlusTab(((Integer) value).intValue());
	}
}
