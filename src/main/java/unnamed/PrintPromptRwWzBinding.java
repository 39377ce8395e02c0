package unnamed;

/**
 * Whether the cashier is asked before RW and WZ documents are printed (Application/PrintPromptRwWz).
 */
class PrintPromptRwWzBinding extends ButtonBindingBase {

	PrintPromptRwWzBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isPrintPromptRwWz());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setPrintPromptRwWz(((Boolean) value).booleanValue());
	}
}
