/*
 * Applies a confirmed keypad entry as the new value, derives quantity and recomputes value,
 * rewrites both fields even if focused, and marks value as the last entry.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ValueInputTask implements Runnable {

	final String text;
	final ItemValueEditor owner;

	ValueInputTask(ItemValueEditor owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			owner.value = TNumbersFactory.createNumber(this.text);
			owner.computeQuantity();
			owner.refreshFields(true);
			owner.inputMode = 1;
		}

		catch (ReceiptEditingException e) {
			e.printStackTrace();
		}
	}
}
