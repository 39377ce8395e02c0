package unnamed;

/**
 * Whether an unknown customer card code offers to register the card (Application/CardRegistrationPrompt).
 */
class CardRegistrationPromptBinding extends ButtonBindingBase {

	CardRegistrationPromptBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isCardRegistrationPrompt());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setCardRegistrationPrompt(((Boolean) value).booleanValue());
	}
}
