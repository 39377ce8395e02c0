package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Takes the price the user types and recomputes from the field last driven: value from quantity
 * when quantity was entered, quantity from value when value was entered.
 */
class PriceDocumentListener implements DocumentListener {

	final ItemValueEditor owner;

	PriceDocumentListener(ItemValueEditor owner) {
		this.owner = owner;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		priceChanged(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		priceChanged(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	private void priceChanged(DocumentEvent e) {
		// Skip echoes from refreshFields unless the user is typing in the price field.
		if (owner.isUpdating() && !owner.priceField.hasFocus()) {
			return;
		}
		try {
			owner.price = TNumbersFactory.createNumber(e.getDocument().getText(0, e.getDocument().getLength()));
			if (owner.inputMode == 0) {
				owner.computeValue();
			} else {
				owner.computeQuantity();
			}
			owner.refreshFields(false);
		} catch (BadLocationException badlocationexception) {
		} catch (ReceiptEditingException receiptediting) {
			receiptediting.printStackTrace();
		}
	}
}
