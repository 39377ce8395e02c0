package unnamed;

class InputFieldAdapter implements TextInput {
	final boolean editable;
	final CardPaymentDialog dialog;
	
	/**
	 * The isPassword flag is stored as editable and read back only through isSecret.
	 */
	InputFieldAdapter(final CardPaymentDialog dialog, final boolean isPassword) {
		this.dialog = dialog;
		this.editable = isPassword;
	}
	
	// Odczytaj aktualną zawartość pola tekstowego
	@Override
	public String getText() {
		// Returns a fresh String built from the field text on each call.
		return new String(dialog.inputField.getText());
	}
	
	// Sprawdź, czy pole ukrywa wpisywany tekst
	@Override
	public boolean isSecret() {
		return this.editable;
	}
}
