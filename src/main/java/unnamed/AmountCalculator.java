/*
 * Works out a fixed-price coupon discount: each eligible position priced above the coupon price is
 * brought down to it, and the per-position differences, rounded to two decimals, are summed into
 * one value discount. When the coupon set carries a limit (an index other than -1), only that many
 * units are taken, in the order returned by the collection's quantity-matching sort; otherwise
 * every qualifying position is used in full. The result is a single allocation wrapped in a
 * CouponBatch, together with the discounted unit count and the limit reported as used.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AmountCalculator {
    public static CouponBatch calculate(ReceiptLine7 couponSet, String selfBarcode, ItemCollection eligiblePositions, ReceiptEditor3 receipt, AmountMap prices) {
        // The node matched by the caller's own barcode supplies only the minimum-quantity check
        // below; the coupon price comes from the set's first child instead.
        ProductLine4 couponNode = couponSet.findChild(selfBarcode);

        ArrayList discountList = new ArrayList();

        // Too few eligible units to meet the coupon's quantity gives an empty batch with zero
        // count and zero limit.
        if(eligiblePositions.totalQuantity().compareTo(couponNode.getQuantity()) < 0) {
            return new CouponBatch(discountList, new ArrayList(), 0, 0);
        }

        int indexUsed = 0;
        INumber totalDiffValue = TNumbersFactory.ZERO;
        INumber discountedQuantity = TNumbersFactory.ZERO;
        INumber couponPrice = ((ProductLine4) couponSet.getChildren().get(0)).getPrice();
        ArrayList associatedEntries = new ArrayList();

        // A limit of -1 means unlimited, so the else branch takes every qualifying unit.
        if(couponSet.getIndex() != -1) {
            INumber remaining = TNumbersFactory.createNumber(couponSet.getIndex());
            INumber accumulated = TNumbersFactory.ZERO;

            // only items priced above the coupon price count towards the limit
            for(DiscountItem3 entry : (ArrayList<DiscountItem3>) eligiblePositions.sortedByQuantityMatch(remaining)) {
                if(entry.price.compareTo(couponPrice) > 0) {
                    accumulated = accumulated.add(entry.quantity);
                    // The limit is reported as used only when the qualifying quantity strictly
                    // exceeds it. With limit 3, quantities 2 and 2 reach 4 > 3, but a qualifying
                    // total of exactly 3 leaves indexUsed at 0.
                    if(accumulated.compareTo(remaining) > 0) {
                        indexUsed = couponSet.getIndex();
                        break;
                    }
                }
            }

            // A second pass in the same sorted order does the actual drawing; positions at or
            // below the coupon price are skipped and use up none of the limit.
            for(DiscountItem3 entry : (ArrayList<DiscountItem3>) eligiblePositions.sortedByQuantityMatch(remaining)) {
                if(entry.price.compareTo(couponPrice) > 0) {
                    // The position that covers the rest contributes only the remainder. Example
                    // with limit 3, coupon price 5 and positions 2×10 then 2×8: the first adds 2
                    // units and 10.00, then the remaining 1 unit adds 3.00, for 13.00 over 3
                    // units.
                    if(remaining.compareTo(entry.quantity) <= 0) {
                        discountedQuantity = discountedQuantity.add(remaining);
                        totalDiffValue = totalDiffValue.add(entry.price.subtract(couponPrice).multiply(remaining).round(2));
                        associatedEntries.add(new CounterItem(entry.id, remaining, entry.uuid));
                        remaining = TNumbersFactory.ZERO;
                        break;
                    }

                    discountedQuantity = discountedQuantity.add(entry.quantity);
                    totalDiffValue = totalDiffValue.add(entry.price.subtract(couponPrice).multiply(entry.quantity).round(2));
                    associatedEntries.add(new CounterItem(entry.id, entry.quantity, entry.uuid));
                    remaining = remaining.subtract(entry.quantity);
                }
            }
        } else {
            for(DiscountItem3 entry : (ArrayList<DiscountItem3>) eligiblePositions.getItems()) {
                if(entry.price.compareTo(couponPrice) > 0) {
                    associatedEntries.add(new CounterItem(entry.id, entry.quantity, entry.uuid));
                    totalDiffValue = totalDiffValue.add(entry.price.subtract(couponPrice).multiply(entry.quantity).round(2));
                    discountedQuantity = discountedQuantity.add(entry.quantity);
                }
            }
        }

        NumericRule valueRule = RuleFactory.createNumberValue(DiscountMode.VALUE, totalDiffValue);
        DiscountAllocation allocation = new DiscountAllocation(valueRule, associatedEntries);

        // The allocation's quantity is set only in the limited case.
        if(couponSet.getIndex() != -1) {
            allocation.setAmount(discountedQuantity);
        }

        discountList.add(allocation);
        return new CouponBatch(discountList, new ArrayList(), discountedQuantity.asInt(), indexUsed);
    }
}
