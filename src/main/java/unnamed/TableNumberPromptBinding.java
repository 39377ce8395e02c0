package unnamed;

/**
 * Whether the cashier is asked for the table number before a receipt is opened (Application/TableNumberPrompt).
 */
class TableNumberPromptBinding extends ButtonBindingBase {

	TableNumberPromptBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isTableNumberPrompt());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setTableNumberPrompt(((Boolean) value).booleanValue());
	}
}
