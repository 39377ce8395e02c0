/*
 * Groups a quantity, a total and a list of receipt positions; the constructor replaces the zero
 * defaults and keeps the given list itself, and nothing exposes them.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class SplitBundle {
	private INumber total = TNumbersFactory.ZERO;
	private INumber quantity = TNumbersFactory.ZERO;
	private ArrayList<ReceiptPosition2> items = new ArrayList<ReceiptPosition2>();

	public SplitBundle(INumber quantity, INumber total, ArrayList<ReceiptPosition2> items) {
		this.quantity = quantity;
		this.total = total;
		this.items = items;
	}
}
