/*
 * Applies a scale reading as the new quantity: rounds it to the product unit, recomputes value,
 * rewrites both fields even if focused, and marks quantity as the last entry.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class WeightUpdateTask2 implements Runnable {

	final INumber number;
	/**
	 * The editor is reached through this listener's owner field.
	 */
	final WeightButtonListener owner;

	WeightUpdateTask2(WeightButtonListener owner, INumber number) {
		this.owner = owner;
		this.number = number;
	}

	@Override
	public void run() {
		try {
			owner.owner.quantity = owner.owner.converter.getUnit().roundTo(
					TNumbersFactory.createNumber(this.number));
			owner.owner.computeValue();
			owner.owner.refreshFields(true);
			owner.owner.inputMode = 0;
		} catch (ReceiptEditingException e) {
			e.printStackTrace();
		}

	}
}
