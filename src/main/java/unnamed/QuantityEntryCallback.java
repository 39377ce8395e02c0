package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Adds the chosen template's lines with the quantity typed in the dialog; after that the
 * document takes no further template or new lines.
 */
class QuantityEntryCallback implements NumberAcceptCallback {
	final AddFormulaItemAction action;
	final ItemLine line;
	final BaseMainAppFrame context;

	QuantityEntryCallback(AddFormulaItemAction action, ItemLine line, BaseMainAppFrame context) {
		this.action = action;
		this.line = line;
		this.context = context;
	}

	@Override
	public void onNumberAccept(INumber value, String s) {
		try {
			this.action.owner.distributeByComposition(value, this.line);
			this.action.owner.templateApplied = true;
		} catch (Exception e) {
			this.context.showError("", e.getMessage(), e);
		}
	}
}
