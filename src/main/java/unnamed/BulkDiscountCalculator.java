/*
 * Applies a multi-pack value rule to receipt lines, one product entry at a time. calculate keeps
 * entries whose matched items have non-zero quantity and allocated amount, orders them by average
 * price, and calls allocateRule for each until it reports PRZELICZONO. A ROZBIJ status first adds
 * the grouped splits to the receipt and registers the new lines in the amount map. allocateRule
 * counts how many packs fit, prices them, allocates that value over the items, and either asks for
 * a split or adds a discount line to each allocated receipt line and zeroes its amount-map entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BulkDiscountCalculator {

    /**
     * Above this many new items from RebateSplitter.countNewItems, calculate stops splitting lines
     * for the entry and retries without splitting.
     */
    private static final int MAX_UNIQUE_ITEMS = 30;

    /**
     * Logs SEVERE and fails when the unit price is missing or zero or the index is 0, but still
     * checks the product list, whose emptiness logs WARNING and fails at once.
     */
    public static boolean validateRule(ReceiptLine7 tempRule, Logger2 log) {

        boolean ok = true;

        if (tempRule.getUnitPrice() == null || tempRule.getUnitPrice().isZero() || tempRule.getIndex() == 0) {
            log.log(Level.SEVERE, "Błędna definicja reguły o id = " + tempRule.getProductRef());
            ok = false;
        }

        // check if list of products is not empty
        if (tempRule.getChildren().size() == 0) {
            log.log(Level.WARNING, "Brak zdefiniowanych towarów dla reguły o id: " + tempRule.getProductRef());
            return false;
        }

        return ok;
    }

    public static SplitResult calculate(ReceiptLine7 tempRule, ReceiptEditor3 receiptEditor, AmountMap amountMap, boolean split, Logger2 log) throws RuleException2, DiscountException3 {

        ArrayList<Object> resultItems = new ArrayList<>();

        SplitResult result = null;

        boolean filterByCode = tempRule.isSelected();
        // A null extra becomes an empty group id, passed to every discount line this rule creates.
        String groupId = tempRule.getExtra() == null ? "" : tempRule.getExtra();

        INumber selectActionsLimit = null;
        // Child 9's text, when present, is the action limit shared by every entry of the rule;
        // null means no limit.
        RuleAttribute limit = tempRule.getChildAt(9);
        if (limit != null) {
            selectActionsLimit = TNumbersFactory.createNumber(limit.getValue());
        }

        // This first pass only gathers and orders entries; items are selected again per entry
        // below.
        List index = new ArrayList();
        for (ProductLine4 item : ((ArrayList<ProductLine4>) tempRule.getChildren())) {
            ArrayList<DiscountItem3> items = Calculator.selectItemsForEntry(receiptEditor, amountMap, filterByCode, item);
            // The group key is the entry code for selected rules, else the product string;
            // allocateRule looks groups up with the same key.
            String id = tempRule.isSelected() ? item.getCode() : item.getProduct().asString();

            ItemCollection collection = (ItemCollection) new PositionIndex(receiptEditor.getPaymentState(), items, receiptEditor.getLineCount()).getGroups().get(id);

            if (collection == null) {
                continue;
            }

            INumber totalPositions = collection.totalQuantity();
            INumber totalAmountAllocated = collection.totalAllocated();

            if (!totalPositions.isZero() && !totalAmountAllocated.isZero()) {
                index.add(new RuleItemPair(collection, item));
            }
        }

        Collections.sort(index, new ItemNameComparator3());

        for (RuleItemPair ruleItemPair : (List<RuleItemPair>) index) {

            ProductLine4 item = ruleItemPair.item;
            // Splitting is allowed only when receiptEditor.isModified() and the split argument are
            // both true.
            boolean processAllItems = receiptEditor.isModified() && split;
            SplitStatus splitStatus = null;

            Object state = null;

            int startIndex = receiptEditor.getLineCount();
            // Items are selected again because earlier entries may have added lines and zeroed
            // amounts.
            ArrayList<DiscountItem3> items = Calculator.selectItemsForEntry(receiptEditor, amountMap, filterByCode, item);

            boolean recalculate;

            do {
                // recalculate is true only on the pass right after a PRZELICZ_JESZCZE_RAZ status
                // while splitting is still allowed.
                recalculate = processAllItems && splitStatus == SplitStatus.PRZELICZ_JESZCZE_RAZ;

                // After a failed split, or once more than MAX_UNIQUE_ITEMS new items appear, the
                // failure is logged, splitting is turned off for this entry and items are
                // reselected, so the next allocateRule call allocates without splitting.
                if (splitStatus == SplitStatus.NIE_UDALO_ROZBIC_SIE_POZYCJI || RebateSplitter.countNewItems(items) > MAX_UNIQUE_ITEMS) {
                    RebateSplitter.logSplitFailure(log, tempRule, splitStatus, items);
                    processAllItems = false;
                    recalculate = false;

                    items = Calculator.selectItemsForEntry(receiptEditor, amountMap, filterByCode, item);
                }

                result = allocateRule(tempRule, selectActionsLimit, receiptEditor, amountMap, groupId, item, items, log, processAllItems, recalculate);

                splitStatus = result.getStatus();

                // PRZELICZONO is the only status that leaves this loop; any other status runs
                // another pass.
                if (splitStatus == SplitStatus.PRZELICZONO) {
                    resultItems.addAll(result.getItems());
                    // The actions counted by this entry's rule (its count) come off the shared limit.
                    for (PointsDocument rule : (List<PointsDocument>) result.getItems()) {
                        if (selectActionsLimit != null) {
                            selectActionsLimit = selectActionsLimit.subtract(TNumbersFactory.createNumber(rule.getCount()));
                        }
                    }
                    break;
                } else if (splitStatus == SplitStatus.ROZBIJ) {

                    // ROZBIJ: the splits grouped from the current items are added to the receipt
                    // before amounts for the new lines are recorded.
                    for (PointsSplit point : RebateSplitter.groupSplits(items).values()) {
                        receiptEditor.addSplit((point));
                    }

                    // Lines added by the split, from startIndex on, get amount-map entries
                    // under their line index; zeroed lines are recorded as zero.
                    for (int pos = startIndex; pos < receiptEditor.getLineCount(); pos++) {

                        if (receiptEditor.isExcluded(pos)) {
                            amountMap.setAmount(pos, TNumbersFactory.ZERO);
                        } else {
                            amountMap.setAmount(pos, receiptEditor.getLineAmount(pos));
                        }
                    }
                    // Moving startIndex means the next split records only the lines it adds.
                    startIndex = receiptEditor.getLineCount();

                    items = Calculator.selectItemsForEntry(receiptEditor, amountMap, filterByCode, item);
                }
            } while (true);
        }

        return new SplitResult(resultItems, false);
    }

    private static SplitResult allocateRule(ReceiptLine7 tempRule, INumber selectActionsLimit, ReceiptEditor3 receiptEditor, AmountMap amountMap, String groupId, ProductLine4 item, ArrayList<DiscountItem3> items, Logger2 log, boolean split, boolean recalculate) throws RuleException2 {

        if (selectActionsLimit != null && selectActionsLimit.isZero()) {
            return new SplitResult();
        }

        // The index is rebuilt from the items passed in, which calculate reselects after each
        // split.
        PositionIndex nameIndex = new PositionIndex(receiptEditor.getPaymentState(), items, receiptEditor.getLineCount());

        String id = tempRule.isSelected() ? item.getCode() : item.getProduct().asString();
        ItemCollection collection = (ItemCollection) nameIndex.getGroups().get(id);

        INumber actions = TNumbersFactory.ZERO;//liczba
        INumber discountQuantity = TNumbersFactory.ZERO;
        INumber discountQuantity1 = TNumbersFactory.ZERO;//ilość związana z liczba wszystkich działań
        INumber totalAmount = TNumbersFactory.ZERO;

        INumber actions1 = TNumbersFactory.ZERO;
        INumber value1;  // wartość wszystkich wielpakietów
        INumber totalPositions = collection.totalQuantity();
        INumber totalAmountAllocated = collection.totalAllocated();
        INumber value3  = TNumbersFactory.ZERO;//wartosc calkowita wszystkich działań
       
        // Simple mode, used when the group index is -1 or 0 or there is no quantity value:
        // actions1 = floor(positions / index), capped by the limit. Example: 7 positions, index 3
        // and unit price 5.00 give actions1 2, discount quantity 6 and value3 10.00; actions stays
        // zero, so the count is actions1 alone.
        if (tempRule.getGroupIndex() == -1 || tempRule.getGroupIndex() == 0 || tempRule.getQuantityValue() == null) {
            actions1 = totalPositions.divide(TNumbersFactory.createNumber(tempRule.getIndex()), 0, NumberRoundingMode.DOWN);  

            if (selectActionsLimit != null && actions1.compareTo(selectActionsLimit) > 0) {
                actions1 = selectActionsLimit;
            }

            discountQuantity1 = actions1.multiply(TNumbersFactory.createNumber(tempRule.getIndex()));    
            value3 = actions1.multiply(tempRule.getUnitPrice());
        } else {

            // Tiered mode: actions full groups of getGroupIndex positions, then actions1
            // index-sized sets from what is left, together capped by the limit. Example: 11
            // positions, group index 4, index 3, unit price 2 and quantity value 1 give actions 2,
            // actions1 1, discount quantity 11 and value3 2·2 + 2·1 + 1·2 = 8.
            actions = totalPositions.divide(TNumbersFactory.createNumber(tempRule.getGroupIndex()), 0, NumberRoundingMode.DOWN);  

            if (selectActionsLimit != null && actions.compareTo(selectActionsLimit) > 0) {
                actions = selectActionsLimit;
            }

            INumber fullPackSizes = actions.multiply(TNumbersFactory.createNumber(tempRule.getGroupIndex()));
            actions1 = totalPositions.subtract(fullPackSizes).divide(TNumbersFactory.createNumber(tempRule.getIndex()), 0, NumberRoundingMode.DOWN);  // ile dodatkowych reguł. 

            if (selectActionsLimit != null && actions1.compareTo(selectActionsLimit.subtract(actions)) > 0) {
                actions1 = selectActionsLimit.subtract(actions);
            }

            discountQuantity1 = fullPackSizes.add(actions1.multiply(TNumbersFactory.createNumber(tempRule.getIndex())));    
            value1 = actions.multiply(tempRule.getUnitPrice());
            INumber value = actions.multiply(tempRule.getQuantityValue());
            INumber value2 = actions1.multiply(tempRule.getUnitPrice());//wartość towarów ujętych w niepełnej czesci wielpakietu

            value3 = value1.add(value).add(value2);//wspólny upust 
        }

        int zliczone = actions.asInt() + actions1.asInt();

        // No full set or a zero value means nothing to discount.
        if (discountQuantity1.asInt() == 0 || value3.isZero()) {
            return new SplitResult();
        }

        // A discount larger than the allocated amount of the matched items is refused with a
        // warning.
        if (value3.compareTo(totalAmountAllocated) == 1) {
            log.log(Level.WARNING, "Upust po przekroczeniu przedziałów wielopaku jest większy od wartości pozycji ");
            return new SplitResult();
        }

        ArrayList<ReceiptPosition2> matchingItems = new ArrayList<>();

        // Items covering the discount quantity are picked from the collection and copied into
        // receipt positions for allocation.
        for (DiscountItem3 tempItem : ((ArrayList<DiscountItem3>) collection.selectItemsFor(discountQuantity1))) {
            matchingItems.add(new ReceiptPosition2(tempItem.quantity, tempItem.price, tempItem.value, tempItem.discount, tempItem.tax, tempItem.id, tempItem.uuid));
        }

        // value3 is spread over the picked positions; the summed discounts of the resulting lines
        // go to buildSplitResult.
        ArrayList<DayLine> allocatedDocuments = Calculator.allocateDiscount(matchingItems, new ArrayList(), value3, receiptEditor.getPaymentState(), true);

        INumber ruleDiscount = TNumbersFactory.ZERO;//wygenerowany upust wynika z alokacji
        for (DayLine tmpRule : allocatedDocuments) {
            ruleDiscount = ruleDiscount.add(tmpRule.computeDiscount());
        }

        // When buildSplitResult returns non-null the positions go to splitPositions; a null split
        // returns NIE_UDALO_ROZBIC_SIE_POZYCJI, which makes calculate retry without splitting.
        if (DiscountDistributor.buildSplitResult(split, ruleDiscount, value3, matchingItems) != null) {
            PointsSplit plist = receiptEditor.splitPositions(matchingItems, value3, TNumbersFactory.ZERO);

            if (plist != null) {
                return RebateSplitter.applySplit(items, nameIndex, plist);
            } else {
                return new SplitResult(SplitStatus.NIE_UDALO_ROZBIC_SIE_POZYCJI);
            }
        }

        // On a recalculation pass ROZBIJ is handed back to calculate instead of adding discount
        // lines.
        if (recalculate) {
            return new SplitResult(SplitStatus.ROZBIJ);
        }

        ArrayList<DiscountSpec> targetItems = new ArrayList<>();

        INumber totalRemaining = TNumbersFactory.ZERO;

        for (DayLine rule : allocatedDocuments) {

            INumber value = TNumbersFactory.ZERO;
            INumber quantityRule = TNumbersFactory.ZERO;

            // Each allocated line takes at most the discount quantity still left. Example: with 6
            // left and lines of 4 and 5, the first takes 4 and the second 2.
            if (discountQuantity1.compareTo(rule.getQuantity()) >= 0) {
                quantityRule = rule.getQuantity();
                discountQuantity1 = discountQuantity1.subtract(rule.getQuantity());
            } else {
                quantityRule = discountQuantity1;
                discountQuantity1 = TNumbersFactory.ZERO;
            }

            // Both limits are read before addLine is called and passed to adjustedAmount
            // afterwards.
            INumber lowLimit = receiptEditor.getLineNet(rule.getItemIndex()).round(2);
            INumber highLimit = receiptEditor.getLineTotal(rule.getItemIndex()).round(2);

            // The recorded discount value is the allocated price times the quantity taken, rounded
            // to cents.
            value = ((rule.getPrice()).multiply(quantityRule)).round(2);  // wartość rabatu ujęta w regule

            NumericRule ruleValue = RuleFactory.createNumberValue(DiscountMode.VALUE, rule.getPrice()); // wartość rodzaju wygenerowanej reguły

            PointsDiscount lineDiscount = DiscountFactory.createDiscount(tempRule.getProductRef(), rule.getPrice(), ruleValue, groupId, DiscountTrigger.DISCOUNTED, RuleType.Regula_Wielopak);
            receiptEditor.addLine(rule.getItemIndex(), lineDiscount, true, true, true);

            INumber totalItemPrice = Calculator.adjustedAmount(receiptEditor, rule.getItemIndex(), rule.getQuantity(), lowLimit, highLimit);

            UUID tycketId = receiptEditor.getLineUuid(rule.getItemIndex());
            DiscountSpec receiptItem = RuleFactory2.createReceiptItem(rule.getItemIndex(), tycketId, DiscountMode2.DISCOUNT, DiscountMode.VALUE, totalItemPrice, value, quantityRule, TNumbersFactory.ZERO);
            targetItems.add(receiptItem);
            totalRemaining = totalRemaining.add(totalItemPrice);

            amountMap.setAmount(rule.getItemIndex(), TNumbersFactory.ZERO);
        }

        if (totalRemaining.isZero()) {
            return new SplitResult();
        }

        ArrayList<Object> resultItems = new ArrayList<>();

        // One result item carries the rule's adjusted total, value3, the per-line targets, the
        // combined count and both action counts.
        resultItems.add(RuleFactory2.createRuleWithParams(tempRule, totalRemaining, value3, null, TNumbersFactory.ZERO, RuleType.Regula_Wielopak, targetItems, zliczone, 0, actions1.asInt(), actions.asInt()));

        return new SplitResult(resultItems, false);

    }
}
