package unnamed;

/**
 * Number of columns the categories are shown in (UiNonFood/CategoryColumns).
 */
class CategoryColumnsBinding extends ButtonBindingBase {

	CategoryColumnsBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getDisplaySettings().getCategoryColumns());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setCategoryColumns(((Integer) value).intValue());
	}
}
