package unnamed;

/**
 * Whether a customer card code may contain letters (Application/CardCodeLetters).
 */
class CardCodeLettersBinding extends ButtonBindingBase {

	CardCodeLettersBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isCardCodeLetters());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setCardCodeLetters(((Boolean) value).booleanValue());
	}
}
