/*
 * Spreads a coupon's discount over weighted groups of items. Each child list demands a weighted
 * total, formed from group quantities times rule-item factors, and carries a price per set
 * (getPaid). The counter is the minimum whole-times count over the child lists, optionally capped.
 * Each item of a list then gets its own discount line in proportion to its value, until the list's
 * weighted demand for counter sets is used up. It returns null, not an empty batch, when there are
 * fewer groups than child lists or a list cannot be met even once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PcmpWeightCalculator {

    public static CouponBatch allocate(ReceiptLine7 coupon, PositionIndex context, ReceiptEditor3 options, AmountMap coupons, Logger2 logger) {
        if (context.getGroups().size() < coupon.getChildList().size()) {
            return null;
        }
        HashMap itemAmounts = new HashMap<>();

        INumber counter = null;

        for (AmountsResult it : (List<AmountsResult>) coupon.getChildList()) {
            INumber requiredQty = it.getTotal();
            INumber availableQty = TNumbersFactory.ZERO;
            for (ProductLine4 ruleItem : (List<ProductLine4>) it.getItems()) {
                ItemCollection group = (ItemCollection) context.getGroups().get(ruleItem.getCode());
                if (group == null) continue;
                // Example: a rule factor of 1 and a group holding 5 give availableQty 5; with
                // getTotal 2 the list can be met 2 times.
                availableQty = availableQty.add(group.totalQuantity().multiply(ruleItem.getQuantity()));
            }
            if (availableQty.compareTo(requiredQty) < 0) return null;

            INumber available = availableQty.divideAndRemainder(requiredQty)[0];
            if (counter == null || available.compareTo(counter) < 0) {
                counter = available;
            }
            itemAmounts.put(it.getCount(), available);
        }

        int limit = 0;

        if (coupon.getIndex() != -1) {
            INumber maximum = TNumbersFactory.createNumber(coupon.getIndex());
            if (counter.compareTo(maximum) > 0) {
                counter = maximum;
                limit = coupon.getIndex();
            }
        }

        INumber totalPrice = TNumbersFactory.ZERO;
        INumber counterForItem = TNumbersFactory.ZERO;
        INumber totalItems = TNumbersFactory.ZERO;
        INumber df = TNumbersFactory.ZERO;
        INumber checkPaid = TNumbersFactory.ZERO;
        INumber checkTotal = TNumbersFactory.ZERO;
        INumber differ = TNumbersFactory.ZERO;

        ArrayList allLines = new ArrayList();

        for (AmountsResult amount : (List<AmountsResult>) coupon.getChildList()) {
            // toPay is the price of all sets, e.g. paid 5.00 × counter 2 = 10.00, and is used only
            // when the last item closes the list.
            INumber toPay = amount.getPaid().multiply(counter).round(2);
            INumber promoBase = TNumbersFactory.ZERO;
            INumber amountLimit = TNumbersFactory.ZERO;
            INumber amountWithLimit = TNumbersFactory.ZERO;
            INumber countedAmount = TNumbersFactory.ZERO;
            INumber foundAmount = amount.getTotal();
            INumber candidateInPositions = foundAmount.multiply(counter);
            INumber amountPaid = amount.getPaid();

            ArrayList itemsList = new ArrayList();
            for (ProductLine4 current : (List<ProductLine4>) amount.getItems()) {
                ItemCollection cg = (ItemCollection) context.getGroups().get(current.getCode());
                if (cg == null) continue;
                for (DiscountItem3 ii : (ArrayList<DiscountItem3>) cg.getItems()) {
                    // promoBase sums item values and amountWithLimit sums price × quantity over
                    // the same items, while amountLimit sums group quantity × rule factor, the
                    // weighted quantity those items represent.
                    promoBase = promoBase.add(ii.value);
                    itemsList.add(ii);
                }
                INumber promoPrice = current.getQuantity();
                amountLimit = amountLimit.add(cg.totalQuantity().multiply(promoPrice));
            }

            HashSet topLevelNames = new HashSet();
            for (DiscountItem3 ii : (ArrayList<DiscountItem3>) itemsList) {
                topLevelNames.add(ii.name);
                amountWithLimit = amountWithLimit.add(ii.getPrice().multiply(ii.quantity));
            }

            INumber total = TNumbersFactory.ZERO;
            for (int j = 0; j < itemsList.size(); j++) {
                DiscountItem3 current = (DiscountItem3) itemsList.get(j);

                INumber currentTotalValueInPositions = current.price
                        .multiply(current.quantity);
                INumber minimumRequired = amount.findAmount(current.name);
                INumber promoItemPrice = current.getQuantity();


                boolean checkIfPaid = true;
                INumber taken;
                INumber candidateInPosition = minimumRequired.multiply(promoItemPrice);
                // Each item takes its own weighted demand (findAmount of its name times its
                // quantity), or whatever is left if that is less; the last item, when its demand
                // equals exactly what is left, switches to the closing formula below.
                if (candidateInPositions.compareTo(candidateInPosition) >= 0) {
                    taken = candidateInPosition;
                    if (j == itemsList.size()-1) {
                        if (candidateInPositions.compareTo(candidateInPosition) == 0) {
                            checkIfPaid = false;
                        }
                    }
                } else {
                    taken = candidateInPositions;
                }

                candidateInPositions = candidateInPositions.subtract(taken);

                INumber fixDF = TNumbersFactory.ZERO;
                INumber diff;
                if (checkIfPaid) {
                    // reduction is the regular value of one set (average price per weighted unit ×
                    // getTotal); the item's discount is (reduction − paid) × its value × taken ÷
                    // (reduction × its demand). Example: reduction 8.00, paid 5.00 and an item
                    // worth 8.00 taken in full give 3.00.
                    INumber reduction = amountWithLimit.multiply(foundAmount).divideStd(amountLimit, 2);
                    diff = reduction.subtract(amountPaid)
                            .multiply(currentTotalValueInPositions)
                            .multiply(taken)
                            .divideStd(reduction.multiply(candidateInPosition), 2);
                } else {
                    // ostatnia pozycja przejmuje pozostałą część rabatu
                    diff = promoBase.subtract(toPay).subtract(total);
                }

                // The running total lets the closing formula subtract what earlier items received,
                // so the discounts of a closed list sum exactly to promoBase − toPay.
                total = total.add(diff);

                ArrayList allAmounts = new ArrayList();
                allAmounts.add(new CounterItem(
                        current.id,
                        current.quantity,
                        current.uuid,
                        taken,
                        minimumRequired
                ));

                DiscountAllocation line = new DiscountAllocation(
                        RuleFactory.createNumberValue(
                                DiscountMode.VALUE,
                                diff
                        ), allAmounts
                );


                allLines.add(line);
                // Stops once the weighted demand for counter sets is used up; the list's remaining
                // items get no line.
                if (candidateInPositions.isZero()) break;
            }
        }
        return new CouponBatch(allLines, new ArrayList(), counter.asInt(), limit);
    }

}
