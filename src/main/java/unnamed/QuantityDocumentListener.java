/*
 * Reacts to each insert or remove in the quantity field: parses the whole text, rounds it to the
 * product unit, recomputes value, queues a field refresh, then marks quantity as the last entry.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuantityDocumentListener implements DocumentListener {

	final ItemValueEditor owner;

	QuantityDocumentListener(ItemValueEditor owner) {
		this.owner = owner;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {

		// While a refresh is queued, events on an unfocused field come from FieldRefreshTask
		// writing the number, so they are dropped to avoid a recompute loop; typing in the focused
		// field still goes through.
		if (owner.isUpdating() && !owner.quantityField.hasFocus()) {
			return;
		}

		try {

			INumber number2 = TNumbersFactory.createNumber(e.getDocument()
					.getText(0, e.getDocument().getLength()));
			owner.quantity = owner.converter.getUnit().roundTo(number2);
			owner.computeValue();
			// false leaves the focused quantity field's typed text untouched and rewrites only the
			// others.
			owner.refreshFields(false);
			owner.inputMode = 0;
		}

		catch (BadLocationException badlocationexception) {
		} catch (ReceiptEditingException receiptediting) {
			receiptediting.printStackTrace();
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {

		// Same handling as insertUpdate, for deleted characters.
		if (owner.isUpdating() && !owner.quantityField.hasFocus()) {
			return;
		}

		try {

			INumber number1 = TNumbersFactory.createNumber(e.getDocument()
					.getText(0, e.getDocument().getLength()));
			owner.quantity = owner.converter.getUnit().roundTo(number1);
			owner.computeValue();
			owner.refreshFields(false);
			owner.inputMode = 0;
		} catch (BadLocationException badlocationexception1) {
		} catch (ReceiptEditingException receiptediting) {
			receiptediting.printStackTrace();
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}

}
