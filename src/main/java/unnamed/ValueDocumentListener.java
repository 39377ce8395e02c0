/*
 * Mirrors the quantity listener for the value field: each edit becomes the new value, quantity is
 * derived from it and value recomputed, the fields refresh, and value is marked as the last entry.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ValueDocumentListener implements DocumentListener {

	final ItemValueEditor owner;

	ValueDocumentListener(ItemValueEditor owner) {
		this.owner = owner;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {

		// Drops events caused by FieldRefreshTask writing an unfocused field while the update lock
		// is held.
		if (owner.isUpdating() && !owner.valueField.hasFocus()) {
			return;
		}

		try {
			// The typed value is not unit-rounded; computeQuantity may then replace it with the
			// value the derived quantity gives.
			owner.value = TNumbersFactory.createNumber(e.getDocument().getText(
					0, e.getDocument().getLength()));
			owner.computeQuantity();
			owner.refreshFields(false);
			owner.inputMode = 1;
		}

		catch (BadLocationException badlocationexception) {
		} catch (ReceiptEditingException receiptediting) {
			receiptediting.printStackTrace();
		}

	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		// Same handling as insertUpdate, for deleted characters.
		if (owner.isUpdating() && !owner.valueField.hasFocus()) {
			return;
		}

		try {
			owner.value = TNumbersFactory.createNumber(e.getDocument().getText(
					0, e.getDocument().getLength()));
			owner.computeQuantity();
			owner.refreshFields(false);
			owner.inputMode = 1;
		} catch (BadLocationException badlocationexception1) {
		} catch (ReceiptEditingException receiptediting) {
			receiptediting.printStackTrace();
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}

}
