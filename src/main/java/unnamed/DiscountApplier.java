/*
 * Turns a coupon batch's stored discount allocations into discount lines on the receipt, and into
 * one rule entry that sums them up. If asked, applyDiscounts first calls reconcileDiscounts. That
 * call fits each allocation to the current receipt lines, splitting lines where needed, and
 * rewrites the allocation items and the batch vouchers in place; applyDiscounts then reads those
 * same objects. Value allocations are spread over their items through Calculator.allocateDiscount.
 * Rate allocations act on their first item alone. Triggering vouchers are recorded with zero
 * amounts. findItemById and combinationsOfSize are list helpers used during reconciliation.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DiscountApplier {

    /**
     * Applies the discount allocations of the batch to the receipt.
     *
     * When isAfter is set, the stored allocations are first reconciled with the current receipt lines.
     * Every allocated item gets a discount line on the receipt, and one rule entry holding the
     * per-item breakdown is returned.
     *
     * @param batch   discount batch holding the allocations
     * @param es      receipt editor
     * @param isAfter true to reconcile the allocations before applying them
     * @param line    the discount line being applied
     * @param counter amounts per receipt line, reset to zero for every item in the rule
     * @return list with the rule entry, empty on error
     */
    public static ArrayList applyDiscounts(CouponBatch batch,
                                           ReceiptEditor3 es,
                                           boolean isAfter,
                                           ReceiptLine7 line,
                                           AmountMap counter) {
        // Gets its single entry only at the end of the try block. If any step throws first, the
        // catch just prints the stack trace and the list comes back empty. Discount lines already
        // added to the receipt by then stay on it.
        ArrayList rules = new ArrayList();
        try {
            //Reconcile the stored allocations with the current receipt lines first
            if (isAfter) {
                // Must run before the loop below. It rewrites the allocation items, their receipt
                // positions and the vouchers that the loop and the trigger pass then read.
                reconcileDiscounts(batch, es, line);
            }

            //Accumulate all of the allocations into per-item rule lines and the rule totals
            INumber amountAll = TNumbersFactory.ZERO;
            // Sums only the source amounts of value allocations. Rate allocations add to amountAll
            // but never to valueAll.
            INumber valueAll = TNumbersFactory.ZERO;
            // Collects DISCOUNT entries for discounted lines and TRIGGER entries for vouchers, all
            // handed to the one rule entry.
            final ArrayList allocationItems = new ArrayList();

            //Discount label: the line's extra text, overridden by an allocation's own label
            String label = line.getExtra() != null ? line.getExtra() : "";
            // Read once and passed unchanged into the rule entry.
            final INumber commonRate = batch.getCommonRate();

            final Iterator iterator = batch.getLines().iterator();
            while (iterator.hasNext()) {
                final DiscountAllocation ai = (DiscountAllocation) iterator.next();
                // The label carries over between iterations. A non-empty label replaces it for
                // this allocation and every one after it. A null or empty label keeps the previous
                // one.
                if (ai.getLabel() != null && ai.getLabel().length() > 0) label = ai.getLabel();

                if (ai.getSource().getType() == DiscountMode.VALUE) {
                    final INumber totalValue = ai.getSource().getNumber();
                    final ArrayList items = ai.getItems();

                    // Keyed by the item uuid as a string, so each discounted receipt line can be
                    // matched back to its allocation item by the line's uuid.
                    final HashMap  unitPrices = new HashMap();
                    final ArrayList entries = new ArrayList();

                    for (final Iterator iterator2 = items.iterator(); iterator2.hasNext(); ) {
                        final CounterItem counterItem = (CounterItem)iterator2.next();
                        unitPrices.put(counterItem.getUuid().toString(), counterItem);
                        entries.add(new ReceiptPosition2(es, true, counterItem.getPosition()));
                    }

                    //Allocate the discount
                    final ArrayList lsu = Calculator.allocateDiscount(entries, new ArrayList(), totalValue, es.getPaymentState(), true);

                    // Added once per value allocation, before its lines are handled, however many
                    // entries lsu returns.
                    valueAll = valueAll.add(totalValue);
                    for (final Iterator itLsu = lsu.iterator(); itLsu.hasNext();) {
                        final DayLine du = (DayLine)itLsu.next();
                        // Net, gross and unit price are read before the discount line is added
                        // below. They are the line's values as they stood before this discount,
                        // and adjustedAmount gets them after the line is added.
                        final INumber netUnitPrice = es.getLinePrice(du.getItemIndex().intValue());
                        final INumber basePriceNet = es.getLineNet(du.getItemIndex().intValue()).round(2);
                        final INumber basePriceGross = es.getLineTotal(du.getItemIndex().intValue()).round(2);


                        // The rule is a fixed value equal to this entry's getPrice.
                        NumericRule rule = RuleFactory.createNumberValue(DiscountMode.VALUE, du.getPrice());
                        // getPrice times the line's unit price, rounded to two places. For
                        // example, 0.50 and 3.00 give 1.50. totalGross2 is the same reference and
                        // goes into the receipt item.
                        final INumber totalGross = du.getPrice().multiply(netUnitPrice).round(2);
                        final INumber totalGross2 = totalGross;

                        PointsDiscount rabatz = null;
                        // The points branch runs only for points rules whose allocation total is
                        // set and positive. Otherwise the discount is built without a points
                        // value.
                        if (line.getRuleType() == RuleType.Regula_RabatZaPunkty && ai.getTotal() != null && ai.getTotal().isPositive()) {

                            INumber pointsValue = TNumbersFactory.createNumber(0);
                            // With one entry, that entry takes the allocation's whole total. With
                            // several, each share is computed from the entry's unrounded value,
                            // getPrice times the unit price.
                            if(lsu.size() == 1) pointsValue = ai.getTotal();
                            else {
                                //Several entries: points share of this entry
                                pointsValue = PointsDiscountCalculator.calculatePointsValue(line, du.getPrice().multiply(netUnitPrice));
                            }

                            // Skipped for a zero share. The log for this allocation is closed by
                            // logDiscountTotal after all its entries.
                            if(!pointsValue.isZero()) PointsDiscountCalculator.logDiscountLine(es, du, du.getPrice().multiply(netUnitPrice), pointsValue);

                            rabatz = DiscountFactory.createDiscount(line.getProductRef(), line.getSourceName(), du.getPrice(), rule, label, DiscountTrigger.DISCOUNTED, line.getRuleType(), pointsValue);
                        }
                        else {
                            rabatz = DiscountFactory.createDiscount(line.getProductRef(), du.getPrice(), rule, label, DiscountTrigger.DISCOUNTED, line.getRuleType());
                        }


                        // Added before adjustedAmount is called, so that call sees the line with
                        // the new discount, next to the bases read earlier.
                        es.addLine(du.getItemIndex().intValue(), rabatz, true, false, true);

                        // This branch passes the entry's quantity as the third argument; the rate
                        // branch passes the unit price instead.
                        final INumber discountAmount = Calculator.adjustedAmount(es, du.getItemIndex().intValue(), (du.getQuantity()), basePriceNet, basePriceGross);
                        amountAll = amountAll.add(discountAmount);


                        final UUID iu = es.getLineUuid(du.getItemIndex().intValue());
                        // Looked up by the receipt line's uuid. A line whose uuid is not among the
                        // allocation's items gives null here, and the following call then throws,
                        // which empties the result.
                        final CounterItem aiu = (CounterItem)unitPrices.get(iu.toString());
                        INumber discountValue = aiu.getDiscount();

                        // For points rules, the item records the allocation's whole total instead
                        // of its own discount. The condition is the same as for the points branch
                        // above.
                        if (line.getRuleType() == RuleType.Regula_RabatZaPunkty && ai.getTotal() != null && ai.getTotal().isPositive()) {
                            discountValue = ai.getTotal();
                        }

                        // The quantity comes from the allocation item with that uuid, not from the
                        // DayLine.
                        INumber qty = findItemById(items, iu).getQuantity();
                        allocationItems.add(RuleFactory2.createReceiptItem(du.getItemIndex().intValue(), iu, DiscountMode2.DISCOUNT, DiscountMode.VALUE, discountAmount, totalGross2, qty, discountValue));
                        // Zeroes this line's amount in counter. A line that appears in several
                        // allocations is zeroed each time, with the same result.
                        counter.setAmount(du.getItemIndex().intValue(), TNumbersFactory.ZERO);
                    }

                    // Called once per value allocation for points rules, even when no line was
                    // logged.
                    if(line.getRuleType() == RuleType.Regula_RabatZaPunkty) PointsDiscountCalculator.logDiscountTotal();

                }
                else if (ai.getSource().getType() == DiscountMode.RATE) {
                    final INumber rate = ai.getSource().getNumber();
                    // Rate allocations use their first item only. An empty item list throws and
                    // leaves the result empty.
                    final CounterItem item = (CounterItem)ai.getItems().get(0);

                    final INumber basePriceNet = es.getLineNet(item.getPosition()).round(2);
                    final INumber basePriceGross = es.getLineTotal(item.getPosition()).round(2);
                    final INumber unitPrice = es.getLinePrice(item.getPosition());

                    final NumericRule rule = RuleFactory.createNumberValue(DiscountMode.RATE, rate);
                    // The rule holds the rate. The discount itself is created with a zero value.
                    final PointsDiscount rabatz = DiscountFactory.createDiscount(line.getProductRef(), TNumbersFactory.ZERO, rule, label, DiscountTrigger.DISCOUNTED, line.getRuleType());
                    es.addLine(item.getPosition(), rabatz, true, false, true);

                    final INumber discountAmount = Calculator.adjustedAmount(es, item.getPosition(), unitPrice, basePriceNet, basePriceGross);
                    // Rate lines add their adjusted amount to amountAll, just as value lines do.
                    amountAll = amountAll.add(discountAmount);

                    //Per-item rule line: rate-mode
                    final UUID iu = es.getLineUuid(item.getPosition());
                    // Compared with value entries, this records the rate where they record
                    // totalGross, the unit price where they record quantity, and a zero discount
                    // value.
                    allocationItems.add(RuleFactory2.createReceiptItem(item.getPosition(), iu, DiscountMode2.DISCOUNT, DiscountMode.RATE, discountAmount, rate, unitPrice, TNumbersFactory.ZERO));
                    counter.setAmount(item.getPosition(), TNumbersFactory.ZERO);
                }
            }

            //Per-item rule lines for the triggering items
            for (final Iterator itTrigger = batch.getVoucherMap().values().iterator(); itTrigger.hasNext();) {
                final CounterItem trigger = (CounterItem)itTrigger.next();
                final UUID iu = es.getLineUuid(trigger.getPosition());
                allocationItems.add(RuleFactory2.createReceiptItem(trigger.getPosition(), iu, DiscountMode2.TRIGGER, DiscountMode.VALUE, TNumbersFactory.ZERO, TNumbersFactory.ZERO, trigger.getQuantity(), TNumbersFactory.ZERO));
                counter.setAmount(trigger.getPosition(), TNumbersFactory.ZERO);
            }

            //-----------------------------------------------------------------------
            //Emit ONE rule entry describing the allocation breakdown
            //-----------------------------------------------------------------------
            INumber pointsTotal = TNumbersFactory.createNumber(0);
            // Taken from the batch amount only for points rules with a positive amount; otherwise
            // it stays zero.
            if(line.getRuleType() == RuleType.Regula_RabatZaPunkty && batch.getAmount() != null && batch.getAmount().isPositive()) pointsTotal = batch.getAmount();

            // The single entry holds amountAll, valueAll, the common rate, the points total, every
            // per-item entry, and the batch's priority and limit.
            rules.add(RuleFactory2.createRuleFromTransaction(line, amountAll, valueAll, commonRate, pointsTotal, line.getRuleType(), allocationItems, batch.getPriority(), batch.getLimit()));

        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }

        return rules;
    }


    /**
     * Reconciles the stored discount allocations of the batch with the current receipt lines.
     *
     * Where an allocation is no longer covered by its items, the points are split over the
     * receipt lines again, and the allocation items and the vouchers are updated with the
     * resulting quantities, discounts and receipt positions.
     */
    private static void reconcileDiscounts(final CouponBatch redc,
                                    final ReceiptEditor3 es,
                                    final ReceiptLine7 line) throws RuleException2, RuleException, DiscountException3 {
        // Set once any allocation gets a split plan. It triggers the final position refresh over
        // all allocations.
        boolean found = false;
        // The batch's voucher list is edited in place: quantities are shrunk, vouchers removed and
        // new ones added. It is written back once, after the loop.
        final ArrayList counter = redc.getVouchers();

        //Loop all of the allocations
        final Iterator it = redc.getLines().iterator();
        while (it.hasNext()) {

            final DiscountAllocation ai = (DiscountAllocation)it.next();

            // Both stay null unless the allocation has to be re-split. With a null allocation, all
            // split handling for this allocation is skipped.
            PointsSplit allocation = null;
            ArrayList itemsOriginal = null;

            final ArrayList items = ai.getItems();
            final INumber amount = ai.getSource().getNumber();

            // Only items with a positive discount get a PriceAllocator. Kept or split-off lines of
            // other items get a zero discount below.
            final HashMap  unitPrices = new HashMap();
            if (ai.getSource().getType() == DiscountMode.VALUE) {
                final ArrayList entries = new ArrayList();

                for (final Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                    final CounterItem iu = (CounterItem)iterator.next();

                    if(iu.getDiscount().isPositive()) unitPrices.put(iu.getUuid().toString(), new PriceAllocator(iu.getTotal(), iu.getQuantity(), iu.getDiscount()));

                    entries.add(new ReceiptPosition2(es, true, iu.getPosition()));
                }

                //If it can be allocated within these items, leave them
                boolean badAllocation = Calculator.allocatedTotal(entries, new ArrayList(), amount, VdprMode.VDPR_STANDARD_WITH_SPLIT_ITEMS, true).compareTo(amount) != 0;
                //The cheapest-item rule with a set amount is always reallocated
                if (!badAllocation && line.getRuleType() == RuleType.Regula_Rabat_na_najtansze
                        && ai.getAmount() != null && !ai.getAmount().isZero()) {
                    badAllocation = true;
                }

                if (badAllocation) {
                    //Collect the item ids and receipt line keys of the allocated items
                    final HashSet allItemIds = new HashSet();
                    final HashSet allReceiptLineIds = new HashSet();


                    for (final Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                        CounterItem uu = (CounterItem)iterator.next();
                        allItemIds.add(uu.getUuid().toString());

                        //Look for matching receipt line IDs
                        for (int i = 0; i < es.getLineCount(); ++i) {
                            if (!es.isVoid(i)) {
                                final UUID u = es.getLineUuid(i);
                                // Only the first non-void receipt line with the item's uuid is
                                // taken.
                                if (u.compareTo(uu.getUuid()) == 0) {
                                    allReceiptLineIds.add(es.getLineKey(i).toString());
                                    break;
                                }
                            }
                        }
                    }



                    final ArrayList candidateEntries = new ArrayList();

                    for (int i = 1; i <= candidateEntries.size(); i++) {
                        final ArrayList combinations = combinationsOfSize(candidateEntries, i);

                        for (final Iterator iterator = combinations.iterator(); iterator.hasNext(); ) {
                            final ArrayList combination = (ArrayList)iterator.next();

                            //Check if the items together with the combination cover the amount
                            final ArrayList combinationEntries = new ArrayList();
                            combinationEntries.addAll(entries);
                            combinationEntries.addAll(combination);

                            if (Calculator.allocatedTotal(combinationEntries, new ArrayList(), amount, VdprMode.VDPR_STANDARD_WITH_SPLIT_ITEMS, true).compareTo(amount) == 0) {

                                //Add all of the items in the correct combination
                                for (final Iterator iterator2 = combination.iterator(); iterator2.hasNext(); ) {
                                    final ReceiptPosition2 iu3 = (ReceiptPosition2)iterator2.next();
                                    // Positions in an accepted combination join the allocation as
                                    // new items with zero quantity.
                                    items.add(new CounterItem(iu3.index, TNumbersFactory.ZERO, iu3.itemId));
                                }

                                badAllocation = false;
                                break;
                            }
                        }

                        if (!badAllocation) break;
                    }
                }


                //If still not allocated, split the points
                if (badAllocation) {
                    // Asks the editor for a split plan over the allocation's lines, for the source
                    // amount and the allocation amount. itemsOriginal holds the receipt items the
                    // plan is applied to.
                    allocation = es.splitPositions(entries, amount, ai.getAmount());
                    itemsOriginal = Calculator.selectItemsAt(es, items, line.isSelected());
                }
            }
            else if (ai.getSource().getType() == DiscountMode.RATE) {
                final INumber pointCount = ai.getAmount();
                // A rate allocation is re-split only when its point count is positive.
                if (pointCount.isPositive()) {
                    final CounterItem item = (CounterItem)ai.getItems().get(0);
                    final ReceiptPosition2 itc = new ReceiptPosition2(es, true, item.getPosition());

                    //Split off the points of the single rate item
                    allocation = es.splitItemPoints(itc, pointCount);
                    itemsOriginal = Calculator.selectItem(es, item.getPosition(), line.isSelected());
                }
            }


            if (allocation != null) {
                found = true;
                // applySplit runs before groupSplits because groupSplits reads the same
                // itemsOriginal list after the plan has been applied to it.
                RebateSplitter.applySplit(itemsOriginal, new PositionIndex(es.getPaymentState(), itemsOriginal, es.getLineCount()), allocation);
                //Group the split plans per source position
                final HashMap splits = RebateSplitter.groupSplits(itemsOriginal);

                for (final Iterator splitIterator = splits.values().iterator(); splitIterator.hasNext(); ) {
                    final PointsSplit split = (PointsSplit)splitIterator.next();
                    //Apply the splits (split off items and old ones if needed)
                    es.addSplit(split);

                    //Voucher quantities left over per receipt item
                    final HashMap leftovers = new HashMap();

                    //Items kept with a changed quantity
                    for (final Iterator iterator = split.directEntries.iterator(); iterator.hasNext();) {
                        final PointsEntry dp = (PointsEntry)iterator.next();
                        // The discount share comes from the original item's allocator. With no
                        // allocator, the item had no positive discount and its share stays zero.
                        final PriceAllocator itu = (PriceAllocator)unitPrices.get(dp.originalAccountId.toString());

                        INumber unitPrice = TNumbersFactory.ZERO;
                        if(itu != null) unitPrice = itu.allocate(dp.points);

                        // The allocation item takes the entry's points as its new quantity, along
                        // with its discount share.
                        findItemById(items, dp.accountId).setQuantity(dp.points);
                        findItemById(items, dp.accountId).setDiscount(unitPrice);

                        final CounterItem itu1 = findItemById(counter, dp.accountId);

                        // A voucher is only shrunk, never grown. For example, with a voucher of 5,
                        // a new quantity of 3 records a leftover of 2 and sets the voucher to 3. A
                        // new quantity of 5 sets it to 5 with no leftover. A new quantity of 6
                        // leaves it untouched.
                        if (itu1 != null && dp.points.compareTo(itu1.getQuantity()) <= 0) {
                            if (itu1.getQuantity().subtract(dp.points).isPositive()) {
                                leftovers.put(dp.accountId, itu1.getQuantity().subtract(dp.points));
                            }
                            itu1.setQuantity(dp.points);
                        }
                    }


                    //If the original position is deducted completely, delete the item and voucher
                    for (final Iterator iterator = split.zeroEntries.iterator(); iterator.hasNext();) {
                        final PointsEntry dp1 = (PointsEntry)iterator.next();
                        // A fully deducted item leaves the allocation. Its whole voucher quantity
                        // becomes leftover and the voucher is removed.
                        items.remove(findItemById(items, dp1.accountId));
                        final CounterItem itu1 = findItemById(counter, dp1.accountId);


                        if (itu1 != null){
                            leftovers.put(dp1.accountId, itu1.getQuantity());
                            counter.remove(itu1);
                        }
                    }


                    //Items split off from an original position
                    for (final Iterator iterator = split.deferredEntries.iterator(); iterator.hasNext();) {
                        final PointsEntry dp1 = (PointsEntry)iterator.next();

                        INumber unitPrice = TNumbersFactory.ZERO;
                        INumber originalUnitPrice = TNumbersFactory.ZERO;

                        final PriceAllocator itu = (PriceAllocator)unitPrices.get(dp1.originalAccountId.toString());
                        if(itu != null){
                            unitPrice = itu.allocate(dp1.points);
                            originalUnitPrice = itu.unitPrice;
                        }

                        // The split-off item joins the allocation with its points as quantity, its
                        // discount share and the original unit price.
                        items.add(new CounterItem(dp1.index, dp1.points, dp1.accountId, unitPrice, originalUnitPrice));

                        // Leftover quantity is handed out to split-off items in order. For
                        // example, a leftover of 3 with deferred points 2 and then 4 first gives a
                        // voucher of 2 and leaves 1. It then gives a voucher of 1 and removes the
                        // leftover.
                        if(leftovers.containsKey(dp1.originalAccountId) && ((INumber)leftovers.get(dp1.originalAccountId)).isPositive()){
                            INumber led = (INumber)leftovers.get(dp1.originalAccountId);
                            if(dp1.points.compareTo(led) >= 0){ //Points filled
                                counter.add(new CounterItem(dp1.index, led, dp1.accountId, unitPrice, originalUnitPrice));
                                leftovers.remove(dp1.originalAccountId);
                            }
                            else{   //Fewer points than left over, more split off items may follow
                                leftovers.put(dp1.originalAccountId, led.subtract(dp1.points));
                                counter.add(new CounterItem(dp1.index, dp1.points, dp1.accountId, unitPrice, originalUnitPrice));
                            }
                        }
                    }
                }


                //Update all of the items for every line with the new list of positions
                final Iterator itd11 = redc.getLines().iterator();
                while(itd11.hasNext()){
                    final Iterator itd = ((DiscountAllocation)itd11.next()).getItems().iterator();
                    while(itd.hasNext()){
                        final CounterItem iu = (CounterItem)itd.next();
                        // Each item moves to the first non-void receipt line with its uuid. Items
                        // whose uuid is not found keep their old position.
                        for (int k = 0; k < es.getLineCount(); ++k) {
                            if (!es.isVoid(k) && es.getLineUuid(k).compareTo(iu.getUuid()) == 0){
                                iu.setPosition(k);
                                break;
                            }
                        }
                    }
                }



                //Keep only the item whose quantity matches the allocation amount
                if(ai.getAmount().isPositive() && ai.getSource().getType() == DiscountMode.VALUE){
                    final Iterator itd = ai.getItems().iterator();
                    while(itd.hasNext()){
                        final CounterItem iu = (CounterItem)itd.next();
                        if(iu.getQuantity().compareTo(ai.getAmount()) == 0){
                            items.clear();
                            items.add(iu);
                            break;
                        }
                    }
                }
            }


            // Writes the list back even when the allocation was not split.
            ai.setItems(items);

            //Update the receipt positions of the vouchers
            final Iterator itd11 = counter.iterator();
            while(itd11.hasNext()){
                final CounterItem iu = (CounterItem)itd11.next();
                for (int k = 0; k < es.getLineCount(); ++k) {
                    if (!es.isVoid(k) && es.getLineUuid(k).compareTo(iu.getUuid()) == 0){
                        iu.setPosition(k);
                        break;
                    }
                }
            }
        }
        // Written back once, after all allocations are done.
        redc.setVouchers(counter);



        // Runs only if some allocation was split. It repeats the position refresh over every
        // allocation after all splits are finished.
        if(found){
            final Iterator itd11 = redc.getLines().iterator();
            while(itd11.hasNext()){
                final Iterator itd = ((DiscountAllocation)itd11.next()).getItems().iterator();
                while(itd.hasNext()){
                    final CounterItem iu = (CounterItem)itd.next();
                    for (int k = 0; k < es.getLineCount(); ++k) {
                        if (!es.isVoid(k) && es.getLineUuid(k).compareTo(iu.getUuid()) == 0){
                            iu.setPosition(k);
                            break;
                        }
                    }
                }
            }
        }

    }



    /**
     * Returns every run of i consecutive entries in list order, not every subset. For example,
     * entries a, b, c with i = 2 give [a, b] and [b, c]; the run starting at c is incomplete and
     * dropped. A size of zero, or one above the list length, gives an empty list.
     */
    private static ArrayList combinationsOfSize(ArrayList entries, int i) {
        ArrayList combinations = new ArrayList();
        ArrayList combination = new ArrayList();

        //Consecutive runs of the given size
        for (int j = 0; j < entries.size(); j++) {
            combination.add(entries.get(j));
            boolean complete = true;
            // Extends the run from j until it holds i entries. Reaching the end of the list marks
            // it incomplete.
            for (int k = j; combination.size() != i; k++) {
                if (k + 1 < entries.size()) {
                    combination.add(entries.get(k + 1));
                }
                else {
                    complete = false;
                    break;
                }
            }

            if (complete) {
                combinations.add(combination);
            }
            combination = new ArrayList();
        }

        return combinations;
    }

    /**
     * Returns the first item whose uuid compares equal, or null when none does.
     */
    private static CounterItem findItemById(final ArrayList items, final UUID itemuuid) {
        CounterItem result = null;
        final Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            CounterItem iu = (CounterItem)iterator.next();
            if (iu.getUuid().compareTo(itemuuid) == 0) {
                result = iu;
                break;
            }
        }
        return result;
    }

}
