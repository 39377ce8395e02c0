/*
 * Applies a confirmed keypad entry as the new quantity, recomputes value, rewrites both fields
 * even if focused, and marks quantity as the last entry; no unit rounding is applied here.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuantityInputTask implements Runnable {

	final String text;
	final ItemValueEditor owner;

	QuantityInputTask(ItemValueEditor owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			owner.quantity = TNumbersFactory.createNumber(this.text);
			owner.computeValue();
			owner.refreshFields(true);
			owner.inputMode = 0;
		}
		catch (ReceiptEditingException e) {
			e.printStackTrace();
		}
	}
}
