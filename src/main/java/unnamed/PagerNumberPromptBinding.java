package unnamed;

/**
 * Index of the pager number prompt choice (Application/PagerNumberPrompt).
 */
class PagerNumberPromptBinding extends ButtonBindingBase {

	PagerNumberPromptBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getOptions().getPagerNumberPrompt());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setPagerNumberPrompt(((Integer) value).intValue());
	}
}
