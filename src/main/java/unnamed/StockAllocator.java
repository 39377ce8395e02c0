/*
 * Splits a requested quantity across the stock lots registered with addLot, recording each share
 * as a FormulaLot and raising that lot's reserved quantity. Lots are used in the order they were
 * added, and reservations persist, so a later allocate call sees less remaining quantity.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class StockAllocator {
	private ArrayList lots = new ArrayList();
	private Value2 location = null;

	public StockAllocator(Value2 location) {
		this.location = location;
	}

	public void addLot(StockLot2 lot) {
		lots.add(lot);
	}

	/**
	 * Rozdziela ilość na kolejne partie z dodatnią dostępną ilością. Nadwyżka
	 * trafia do ostatniej użytej partii, do pierwszej partii albo do nowej
	 * pozycji z ceną pobraną dla lokalizacji.
	 */
	public ArrayList allocate(pl.com.galnolix.utilities.numbers.INumber number)
			throws MessageException, ShiftException {
		pl.com.galnolix.utilities.numbers.INumber quantity = number;
		ArrayList lotUse = new ArrayList();
		// Lots with nothing remaining are skipped. With remaining 5 and 3 and a request of 7, the
		// first lot gives 5, leaving 2; the second gives 2 and the loop stops.
		for (Iterator i = lots.iterator(); i.hasNext();) {
			StockLot2 l = (StockLot2) i.next();
			if (!l.getRemainingQuantity().isPositive())
				continue;
			pl.com.galnolix.utilities.numbers.INumber quan = pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO;
			if (quantity.compareTo(l.getRemainingQuantity()) <= 0) {
				quan = quantity;
				quantity = pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO;
			} else {
				quan = l.getRemainingQuantity();
				quantity = quantity
						.subtract(l.getRemainingQuantity());
			}
			l.setReservedQuantity(l.getReservedQuantity()
					.add(quan));
			lotUse.add(new FormulaLot(l.getLocation(), quan, l
					.getPurchasePrice()));
			if (!quantity.isPositive())
				break;
		}
		// With a request of 10, the same lots give 5 and 3. The leftover 2 is added to the last
		// FormulaLot, making it 5, while that lot's reserved quantity is not raised.
		if (quantity.isPositive())
			if (lotUse.size() > 0) {
				FormulaLot lu = (FormulaLot) lotUse.get(lotUse.size() - 1);
				lu.setQuantity(lu.getQuantity().add(quantity));
			} else if (lots.size() > 0) {
				StockLot2 ls = (StockLot2) lots.get(0);
				ls
						.setReservedQuantity(ls.getReservedQuantity()
								.add(quantity));
				lotUse
						.add(new FormulaLot(ls.getLocation(), quantity, ls
								.getPurchasePrice()));
			} else {
				// With no lots at all, the price comes from the database item for location, and
				// the FormulaLot gets the null identifier.
				pl.com.galnolix.utilities.numbers.INumber price = pl.com.galnolix.pcpos7.application.main.MainApplication
						.getDatabase().getDevice().getItem(location).getPurchasePrice();
				lotUse
						.add(new FormulaLot(UdrIdFactoryProvider
								.create().nullId(), quantity, price));
			}
		return lotUse;
	}
}
