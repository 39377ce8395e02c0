package unnamed;

/**
 * Extra row height of the gastronomy attribute list (UiNonFood/GastroAttributeRowExtraHeight).
 */
class GastroAttributeRowHeightBinding extends ButtonBindingBase {

	GastroAttributeRowHeightBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getDisplaySettings().getGastroAttributeRowExtraHeight());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setGastroAttributeRowExtraHeight(((Integer) value).intValue());
	}
}
