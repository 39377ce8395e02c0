/*
 * Turns the per-position discounts of an online receipt response into a coupon batch of
 * value-discount allocations. Each allocation is tied to one receipt line, whose UUID is looked up
 * in the receipt editor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DiscountBuilder {

	public static CouponBatch buildDiscounts(OnlineReceiptResponse response, ReceiptEditor3 lines) {
		INumber totalDiscount = TNumbersFactory.ZERO;
		ArrayList<DiscountAllocation> allocations = new ArrayList<>();
		
		for (ReceiptPosition5 posElement : response.getReceiptDetails()) {
			ArrayList<CounterItem> items = new ArrayList<>(); 
			
			// Positions with a zero or negative discount are skipped entirely.
			if (parseNumber(posElement.getDiscount()).compareTo(TNumbersFactory.ZERO) > 0) {
				INumber discount = parseNumber(posElement.getDiscount());
				totalDiscount = totalDiscount.add(discount);
				String position = "";
				if (posElement.getOriginalPosition() != null) {
					position = posElement.getOriginalPosition();
				}
				else {
					position = posElement.getPosition();
				}
				// Positions are one-based, so "3" becomes index 2 for both the item and the UUID
				// lookup. The original position wins when present, and a non-numeric position
				// throws NumberFormatException.
				items.add(new CounterItem(Integer.parseInt(position) - 1, parseNumber(posElement.getQuantity()), lookupUuid(Integer.parseInt(position) - 1, lines)));
				NumericRule source = RuleFactory.createNumberValue(DiscountMode.VALUE, discount);
				DiscountAllocation allocation = new DiscountAllocation(source, items, posElement.getDiscountText());
				
				// Only positions that carry an original position also get their quantity as the
				// allocation amount.
				if (posElement.getOriginalPosition() != null) {
					allocation.setAmount(parseNumber(posElement.getQuantity()));
				}
				
				if (!allocation.getSource().getNumber().isZero()) {
					allocations.add(allocation);
				}
			}
		}
		
		return new CouponBatch(allocations, new ArrayList<>(), 0, 0);
	}
	
	private static UUID lookupUuid(int position, ReceiptEditor3 lines) {
		UUID id = null;
		try {
			id = lines.getLineUuid(position);
		} catch (RuleException2 e) {
			// A failed lookup is rethrown unchecked, so one unresolved line aborts the whole
			// batch.
			throw new IllegalStateException("Cannot resolve receipt line identifier for position " + position, e);
		}
		return id;
	}

	private static INumber parseNumber(String value) {
		return TNumbersFactory.createNumber(value);
	}
	
	
}
