/*
 * Works out a set-based percentage discount: the coupon set lists products with a required
 * quantity and a value, and the receipt positions are grouped by product code. The first pass
 * counts how many complete sets fit, capped by the set's limit. The second pass takes count times
 * the required quantity from each product's positions and prices each unit at the position price
 * times the child's value over 100, rounded to two decimals. One allocation per product goes into
 * the returned CouponBatch, together with the set count and the limit when it capped the result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuantityCalculator {
    public static CouponBatch calculate(ReceiptLine7 couponSet, PositionIndex groupedPositions, ReceiptEditor3 receipt, AmountMap prices, Logger2 logger) {
        // -1 means no product has been seen yet; an empty child list leaves it at -1 and returns
        // that count with no allocations.
        int count = -1;

        // number of complete sets available on the receipt
        for(ProductLine4 seller : (ArrayList<ProductLine4>) couponSet.getChildren()) {
            HashMap groups = groupedPositions.getGroups();
            // A missing product, or too few units of any one product, means no full set, so an
            // empty batch with zero count is returned.
            if(!groups.containsKey(seller.getCode())) {
                return new CouponBatch(new ArrayList(), new ArrayList(), 0, 0);
            }

            ItemCollection relevant = (ItemCollection)groups.get(seller.getCode());
            if(relevant.totalQuantity().compareTo(seller.getQuantity()) < 0) {
                return new CouponBatch(new ArrayList(), new ArrayList(), 0, 0);
            }

            // The sets a product allows are the whole part of its total over the required
            // quantity, and the minimum across products wins. Example: A needs 2 and has 5, giving
            // 2; B needs 1 and has 3, giving 3; so count is 2.
            int matchedVersion = relevant.totalQuantity().divideAndRemainder(seller.getQuantity())[0].asInt();
            if(count == -1 || matchedVersion < count) {
                count = matchedVersion;
            }
        }

        int maxLimit = couponSet.getIndex();
        int chosenLimit = 0;
        // A limit below the set count caps it and is reported back; with limit 1 the example's
        // count becomes 1. A limit equal to or above the count leaves chosenLimit at 0.
        if(maxLimit != -1 && maxLimit < count) {
            count = maxLimit;
            chosenLimit = maxLimit;
        }

        ArrayList allocations = new ArrayList();

        for(ProductLine4 seller : (ArrayList<ProductLine4>) couponSet.getChildren()) {
            ItemCollection relevant = (ItemCollection)groupedPositions.getGroups().get(seller.getCode());
            INumber quantityNeeded = TNumbersFactory.createNumber(count).multiply(seller.getQuantity());
            INumber calculatedAmount = TNumbersFactory.ZERO;
            INumber actualQuantity = TNumbersFactory.ZERO;
            ArrayList sourceItems = new ArrayList();
            INumber productPrice = seller.getPrice();
            // When exactly all units are needed, every position is taken whole; otherwise
            // positions are drawn in the collection's match order until the need is met.
            if(quantityNeeded.compareTo(relevant.totalQuantity()) != 0) {
                for(DiscountItem3 entry : (ArrayList<DiscountItem3>) relevant.sortedByQuantityMatch(quantityNeeded)) {
                    // Per-unit discount, rounded before multiplying: a price of 12.50 with a value
                    // of 20 gives 12.50×20/100 = 2.50, and three units then add 7.50.
                    INumber unitDiscount = entry.price.multiply(productPrice).divideStd(TNumbersFactory.HUNDRED, 2).round(2);
                    // The position that covers the rest contributes only the remaining units,
                    // which ends the draw.
                    if(quantityNeeded.compareTo(entry.quantity) <= 0) {
                        INumber takenQuantity = quantityNeeded;
                        calculatedAmount = calculatedAmount.add(unitDiscount.multiply(takenQuantity).round(2));
                        sourceItems.add(new CounterItem(entry.id, quantityNeeded, entry.uuid));
                        quantityNeeded = TNumbersFactory.ZERO;
                        actualQuantity = actualQuantity.add(takenQuantity);
                        break;
                    }

                    INumber entryQuantity = entry.quantity;
                    calculatedAmount = calculatedAmount.add(unitDiscount.multiply(entryQuantity).round(2));
                    sourceItems.add(new CounterItem(entry.id, entry.quantity, entry.uuid));
                    quantityNeeded = quantityNeeded.subtract(entry.quantity);
                    actualQuantity = actualQuantity.add(entryQuantity);
                }
            } else {
                for(DiscountItem3 entry : (ArrayList<DiscountItem3>) relevant.getItems()) {
                    INumber entryQuantity = entry.quantity;
                    INumber entryAmount = entry.price.multiply(productPrice).divideStd(TNumbersFactory.HUNDRED, 2).round(2).multiply(entryQuantity).round(2);
                    sourceItems.add(new CounterItem(entry.id, entry.quantity, entry.uuid));
                    calculatedAmount = calculatedAmount.add(entryAmount);
                    actualQuantity = actualQuantity.add(entryQuantity);
                }
            }

            NumericRule valueRule = RuleFactory.createNumberValue(DiscountMode.VALUE, calculatedAmount);
            DiscountAllocation allocation = new DiscountAllocation(valueRule, sourceItems);
            // Unlike AmountCalculator, the taken quantity is always set on each allocation.
            allocation.setAmount(actualQuantity);
            allocations.add(allocation);
        }

        return new CouponBatch(allocations, new ArrayList(), count, chosenLimit);
    }
}
