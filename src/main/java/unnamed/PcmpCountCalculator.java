/*
 * Counts how many times all of a coupon's rule items can be met from grouped receipt items,
 * optionally capped, then allocates the discount for each rule item through
 * PcmpLimitCalculator.allocateItem. A missing or too small group yields an empty batch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PcmpCountCalculator {
	public static CouponBatch allocate(ReceiptLine7 coupon, PositionIndex context, ReceiptEditor3 options, AmountMap coupons, Logger2 logger) {
		INumber counter = null;

		for (ProductLine4 ruleItem : (ArrayList<ProductLine4>)coupon.getChildren()) {
			HashMap groups = context.getGroups();
			if (groups.containsKey(ruleItem.getCode()) == false) return new CouponBatch(new ArrayList(), new ArrayList(), 0, 0);
			ItemCollection candidate = (ItemCollection)groups.get(ruleItem.getCode());

			if (candidate.totalQuantity().compareTo(ruleItem.getQuantity()) < 0) return new CouponBatch(new ArrayList(), new ArrayList(), 0, 0);

			// Example: rules needing 2 of A and 3 of B, with 5 A and 7 B present, give quotients 2
			// and 2, so counter is 2 and the allocation asks for 4 A and 6 B.
			INumber available = candidate.totalQuantity().divideAndRemainder(ruleItem.getQuantity())[0];
			// jeśli nie spelniłoby tej reguły rabatowej to nie jest to spełnione przez całą grupę
			if (counter == null || available.compareTo(counter) < 0) {
				counter = available;
			}
		}

		int limit = 0;

		// An index other than -1 caps the counter; limit is set only when the cap actually lowers
		// it.
		if (coupon.getIndex() != -1) {
			INumber maximum = TNumbersFactory.createNumber(coupon.getIndex());
			if (counter.compareTo(maximum) > 0) {
				counter = maximum;
				limit = coupon.getIndex();
			}
		}

		ArrayList allLines = new ArrayList();
		for (ProductLine4 ruleItem : (ArrayList<ProductLine4>)coupon.getChildren()) {
			ItemCollection candidate = (ItemCollection)context.getGroups().get(ruleItem.getCode());
			INumber candidateInPosition = counter.multiply(ruleItem.getQuantity());
			allLines.add(PcmpLimitCalculator.allocateItem(ruleItem, candidate, candidateInPosition));
		}

		return new CouponBatch(allLines, new ArrayList(), counter.asInt(), limit);
	}
}
