/*
 * Works out how many times one rule item's group covers the rule quantity, and a discount that
 * lowers item prices to the rule price. allocate uses only the first child rule item and applies
 * the same index cap as the other calculators. It then hands the resulting quantity to
 * allocateItem, which the count and value calculators also call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PcmpLimitCalculator {
	public static CouponBatch allocate(ReceiptLine7 coupon, PositionIndex context, ReceiptEditor3 options, AmountMap coupons, Logger2 logger) {
		ProductLine4 ruleItem = (ProductLine4)coupon.getChildren().get(0);
		String code = ruleItem.getCode();
		
		ItemCollection candidate = (ItemCollection)context.getGroups().get(code);
		ArrayList allLines = new ArrayList();

		// grupa pasująca do reguły musi istnieć
		if (candidate == null) return new CouponBatch(allLines, new ArrayList(), 0, 0);
		// oraz musi wystarczyć do spełnienia reguły
		if (candidate.totalQuantity().compareTo(ruleItem.getQuantity()) < 0) return new CouponBatch(allLines, new ArrayList(), 0, 0);

		INumber counter = candidate.totalQuantity().divideAndRemainder(ruleItem.getQuantity())[0];

		int limit = 0;

		if (coupon.getIndex() != -1) {
			INumber maximum = TNumbersFactory.createNumber(coupon.getIndex());
			if (counter.compareTo(maximum) > 0) {
				counter = maximum;
				limit = coupon.getIndex();
			}
		}

		allLines.add(allocateItem(ruleItem, candidate, counter.multiply(ruleItem.getQuantity())));
		return new CouponBatch(allLines, new ArrayList(), counter.asInt(), limit);
	}

    /**
     * Only entries priced above the rule price are taken; each adds (price − rule price) ×
     * quantity, rounded to 2 places, to the discount and its quantity to df. When the request
     * differs from the total of those quantities, entries are walked in the order
     * sortedByQuantityMatch gives, taking whole entries until one covers the rest; otherwise every
     * such entry is taken whole. Example: rule price 8.00, entries 3 @ 10.00 then 2 @ 9.00,
     * request 4: take 3 for 6.00, then 1 for 1.00, giving 7.00 and df 4.
     */
    public static DiscountAllocation allocateItem(ProductLine4 ruleItem, ItemCollection candidate, INumber candidateInPosition) {
        ArrayList elements = new ArrayList();
        INumber desiredPrice = ruleItem.getPrice();
        INumber cheapAmount = TNumbersFactory.ZERO;
        INumber sum = TNumbersFactory.ZERO;
        Iterator i = candidate.getItems().iterator();
        while (i.hasNext()) {
            DiscountItem3 entry = (DiscountItem3)i.next();
            if (entry.price.compareTo(desiredPrice) > 0) {
                cheapAmount = cheapAmount.add(entry.quantity);
            }
        }
        INumber df = TNumbersFactory.ZERO;
        if (candidateInPosition.compareTo(cheapAmount) != 0) {
            Iterator ii = candidate.sortedByQuantityMatch(candidateInPosition).iterator();
            while (ii.hasNext()) {
                DiscountItem3 entry = (DiscountItem3)ii.next();
                if (entry.price.compareTo(desiredPrice) <= 0) continue;
                // If more is requested than the entries above the rule price hold, the loop ends
                // with the remainder unmet and df smaller than the request.
                if (candidateInPosition.compareTo(entry.quantity) <= 0) {
                    df = df.add(candidateInPosition);
                    sum = sum.add(entry.price.subtract(desiredPrice).multiply(candidateInPosition).round(2));
                    elements.add(new CounterItem(entry.id, candidateInPosition, entry.uuid));
                    candidateInPosition = TNumbersFactory.ZERO;
                    break;
                }
                df = df.add(entry.quantity);
                sum = sum.add(entry.price.subtract(desiredPrice).multiply(entry.quantity).round(2));
                elements.add(new CounterItem(entry.id, entry.quantity, entry.uuid));
                candidateInPosition = candidateInPosition.subtract(entry.quantity);
            }
        } else {
            Iterator ii = candidate.getItems().iterator();
            while (ii.hasNext()) {
                DiscountItem3 entry = (DiscountItem3)ii.next();
                if (entry.price.compareTo(desiredPrice) <= 0) continue;
                elements.add(new CounterItem(entry.id, entry.quantity, entry.uuid));
                sum = sum.add(entry.price.subtract(desiredPrice).multiply(entry.quantity).round(2));
                df = df.add(entry.quantity);
            }
        }

        NumericRule totalAmount =
            RuleFactory.createNumberValue(
                DiscountMode.VALUE,
                    sum
            );


        DiscountAllocation calculationLine = new DiscountAllocation(totalAmount, elements);
        // DF ze wskazań
        calculationLine.setAmount(df);
        return calculationLine;
    }

}
