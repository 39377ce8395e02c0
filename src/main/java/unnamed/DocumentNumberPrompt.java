package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Accepts a typed complaint document number: the listed document with that number (field
 * DocNumber) is opened through the picker, and accepted tells the picker it was found.
 */
class DocumentNumberPrompt implements RowAcceptor {

	final ComplaintDocumentPicker owner;
	/** Set once a listed document with the typed number was opened. */
	boolean accepted = false;

	DocumentNumberPrompt(ComplaintDocumentPicker owner) {
		this.owner = owner;
	}

	@Override
	public boolean acceptsText(String text) {
		String number = text.trim();
		try {
			for (int row = 0; row < owner.source.getCount(); row++) {
				if (number.equals(owner.source.getString3(row, "DocNumber"))) {
					owner.setStatus(row);
					accepted = true;
					return true;
				}
			}
		} catch (DataException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean acceptsRow(String text, INumber value, PosWindow window) {
		return acceptsText(text);
	}
}
