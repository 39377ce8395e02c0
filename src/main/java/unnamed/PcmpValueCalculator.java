/*
 * Allocates a coupon whose children split into single items (type 1) and other items. Single items
 * get price discounts through PcmpLimitCalculator.allocateItem; the other items only have their
 * quantities consumed from their groups. The counter is the minimum whole-times count over the
 * multi items, capped by the coupon index, then lowered further by the single items. The batch
 * returns discount lines for the single items and taken amounts for the multi items, or is empty
 * if any group is missing or short.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PcmpValueCalculator {


    public static CouponBatch allocate(ReceiptLine7 coupon, PositionIndex context, ReceiptEditor3 options, AmountMap coupons, Logger2 logger) {
        HashMap groups = context.getGroups();
        ArrayList multiItems = new ArrayList();
        ArrayList singleItems = new ArrayList();

        for (ProductLine4 ruleItem : (ArrayList<ProductLine4>) coupon.getChildren()) {
            if (ruleItem.getType().intValue() == 1) {
                singleItems.add(ruleItem);
            } else {
                multiItems.add(ruleItem);
            }
        }

        INumber counter = null;

        for (ProductLine4 ruleItem : (ArrayList<ProductLine4>) multiItems) {
            if (groups.containsKey(ruleItem.getCode()) == false) return new CouponBatch(new ArrayList(), new ArrayList(), 0, 0);
            ItemCollection candidate = (ItemCollection)groups.get(ruleItem.getCode());
            if (candidate.totalQuantity().compareTo(ruleItem.getQuantity()) < 0) return new CouponBatch(new ArrayList(), new ArrayList(), 0, 0);

            INumber available = candidate.totalQuantity().divideAndRemainder(ruleItem.getQuantity())[0];
            if (counter == null || available.compareTo(counter) < 0) {
                counter = available;
            }
        }

        int limit = 0;

        // Example: a multi item needing 2, with 6 in its group, gives 3; index 2 lowers the
        // counter to 2 and sets limit 2.
        if (coupon.getIndex() != -1) {
            INumber maximum = TNumbersFactory.createNumber(coupon.getIndex());
            // With no multi items the counter is still null here, so an index other than -1 sets
            // it to the cap.
            if (counter == null || counter.compareTo(maximum) > 0) {
                counter = maximum;
                limit = coupon.getIndex();
            }
        }

        for (ProductLine4 ruleItem : (ArrayList<ProductLine4>) singleItems) {
            if (groups.containsKey(ruleItem.getCode()) == false) return new CouponBatch(new ArrayList(), new ArrayList(), 0, 0);

            ItemCollection candidate = (ItemCollection)groups.get(ruleItem.getCode());
            if (candidate.totalQuantity().compareTo(ruleItem.getQuantity()) < 0) return new CouponBatch(new ArrayList(), new ArrayList(), 0, 0);

            INumber available = candidate.totalQuantity().divideAndRemainder(ruleItem.getQuantity())[0];
            // The counter may still be null here when no multi item exists and no cap applied;
            // the first available value is then taken.
            if (counter == null || available.compareTo(counter) < 0) {
                counter = available;
            }
        }

        // A final copy is needed because the lambda below can only capture an effectively final
        // variable, and counter is reassigned above.
        final INumber remainingCountCopy = counter;

        ArrayList allLines = new ArrayList();

        singleItems.forEach(elem -> {
            ItemCollection candidate = (ItemCollection)groups.get(((ProductLine4)elem).getCode());
            INumber candidateInPosition = remainingCountCopy.multiply(((ProductLine4)elem).getQuantity());

            DiscountAllocation calculationLine = PcmpLimitCalculator.allocateItem((ProductLine4)elem, candidate, candidateInPosition);
            allLines.add(calculationLine);
        });

        ArrayList allAmounts = new ArrayList();
        for (ProductLine4 ruleItem : (ArrayList<ProductLine4>) multiItems) {
            // Example: a rule quantity of 2 with counter 2 asks takeFromItems for 4; returned
            // entries of 3 and 5 then yield taken amounts 3 and 1.
            INumber candidateInPosition = ruleItem.getQuantity().multiply(counter);
            ItemCollection candidate = (ItemCollection)groups.get(ruleItem.getCode());
            ArrayList items = candidate.takeFromItems(candidateInPosition);
            for (DiscountItem3 ii : (ArrayList<DiscountItem3>)items) {
                INumber taken = TNumbersFactory.ZERO;
                // An entry that covers what remains takes only that much; a smaller one is taken
                // whole.
                if (ii.quantity.compareTo(candidateInPosition) >= 0) {
                    taken = candidateInPosition;
                } else {
                    taken = ii.quantity;
                }
                candidateInPosition = candidateInPosition.subtract(taken);
                allAmounts.add(new CounterItem(ii.id, taken, ii.uuid));
            }
        }

        return new CouponBatch(allLines, allAmounts, counter.asInt(), limit);
    }
}
