/*
 * Pairs a dialog result with its button label and exposes both as a dialog response.
 */
package unnamed;

/**
 * Odpowiedź wybrana w dialogu.
 *
 *
 */
class DialogOption implements DialogResponse {
	final CardPaymentDialog dialog;

	private final DialogResult result;
	private final String label;

	DialogOption(final CardPaymentDialog cardPaymentDialog, final DialogResult result, final String label) {
		this.dialog = cardPaymentDialog;
		this.result = result;
		this.label = label;
	}

	@Override
	public DialogResult6 getResult() {
		// WAITING is the only constant without a case, so it falls to default and becomes Reverse.
		switch (this.result) {
		case YES:
			return DialogResult6.Yes;
		case NO:
			return DialogResult6.No;
		case OK:
			return DialogResult6.Ok;
		case CANCEL:
			return DialogResult6.Cancel;
		default:
			return DialogResult6.Reverse;
		}
	}

	@Override
	public String getText() {
		return this.label;
	}
	
	@Override
	public String toString() {
		// For OK with the label Save this gives OK, "Save".
		return this.result.toString() + ", \""  + this.label + "\"";
	}
}
