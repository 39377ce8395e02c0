/*
 * Issues and redeems amount-based coupons. createValueCoupon works out a coupon value from the
 * matching part of a transaction and builds a payment and an emission document for it.
 * applyValueCoupon picks the unused coupons whose source matches the line, limits their number by
 * how many times the transaction value covers the threshold, then runs the same select, distribute
 * and split loop as the points engine through distributeValue, which adds discount lines and
 * yields a consumption document per coupon that collected anything.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ValueCouponEngine {

    static CouponIssueResult createValueCoupon(ReceiptLine7 line, ReceiptEditor3 transaction, String bcValue) throws DataException, RuleException2 {
        //-- wyciągnij parametry
        CouponInfo2 info = new CouponInfo2(line);
        // amount becomes the coupon value; elements counts how many whole times the matching value
        // covers the quantity value.
        INumber amount = TNumbersFactory.ZERO;
        INumber w = TNumbersFactory.ZERO;
        INumber elements = TNumbersFactory.ZERO;

        // Only receipt amounts that the line's matcher accepts count toward the coupon.
        RuleMatcher filter = RuleMatcherFactory.createMatcher(line);
        //-- zastanów się, jaką kwotę liczymy, i jak wpływa na to próg
        INumber transactionValue = Calculator.sumMatchingAmounts(transaction, filter, true);
        //-- oblicz, ile razy można zastosować takie związanie
        if ((line.getQuantityValue() != null) && (!line.getQuantityValue().isZero())) {
            // elements is computed only when the quantity value and the line discount are both
            // present and non-zero; example: a matching value of 120 with a quantity value of 30
            // gives 4.
            if (line.getLineDiscount() != null && (!line.getLineDiscount().isZero())) {
                elements = transactionValue.divide(line.getQuantityValue(), 0, NumberRoundingMode.DOWN);
            }
        }
        //-- policz ile sztuk rabatowanych
        if (elements.isZero()) {
            //--- nie ma ograniczenia
            if (line.getUnitPrice().isZero()) {
                // Without elements, a zero unit price grants the line total unconditionally; the
                // unit price must be non-null on this path.
                amount = line.getLineTotal();
            } else {
                // The unit price acts as a threshold: 120 over 50 gives 2 and grants the line
                // total, while 40 over 50 gives 0 and leaves amount zero.
                INumber divided = transactionValue.divide(line.getUnitPrice(), 0, NumberRoundingMode.DOWN);
                if (divided.isPositive()) {
                    amount = line.getLineTotal();
                } else {
                    amount = TNumbersFactory.ZERO;
                }
            }
        } else {
            // With elements above zero the coupon is worth the line discount once, whatever the
            // count.
            amount = line.getLineDiscount();
        }
        // A zero or negative value issues nothing and returns an empty result.
        if (!amount.isPositive()) {
            return new CouponIssueResult();
        }
        INumber amount2 = amount;
        String name = line.getSourceName();
        //--- oblicz
        int itemid = UdrIdFactoryProvider.create().getIntValue(line.getProductRef());
        int ruleid = AbstractRule.codeOfRuleType(line.getRuleType());
        // Label and note come from CouponInfo2's attribute types 70 and 71.
        CouponDetails info2 = CouponsFactory.createCouponInfo(itemid, line.getCode(), name, info.getLabel(), info.getNote(), ruleid);
        // Each issued coupon gets a fresh random UUID and carries the given barcode value.
        PromotionEntry navi = CouponsFactory.createCouponPaymentOfType(CouponKind2.kupon, amount2, UUID.randomUUID().toString(), info.getDescription(), bcValue, info2);

        //-- zrób kwit
        PointsDocument doc = RuleFactory2.createEmissionRule(line.getProductRef(), navi.getCode(), navi.getAmount(), line.getRuleType());
        // The emission document uses the payment's own code and amount, so it matches what was
        // issued.
        return new CouponIssueResult(doc, navi);
    }
    //---------------------------------------------------------------------------------------------    

    private static ArrayList selectMatching(DiscountResult3[] items, ReceiptLine7 line) {
        ArrayList possible = new ArrayList();
        // Already applied coupons are left untouched, status included.
        for (DiscountResult3 item : items) {
            //-- jeżeli pozycja jest już zamknięta, to ignoruj
            if (!item.isApplied()) {
                //-- sprawdź odpowiedniki
                String last = String.valueOf(item.getBody().getSourceId());
                // A coupon matches when the line's source name equals its body's source id as
                // text; a mismatch is marked RULE_NOT_FIND.
                if (!line.getSourceName().equals(last)) {
                    item.setStatus(DiscountResult2.RULE_NOT_FIND);
                } else {
                    //-- ok wrzucaj
                    item.setApplied(true);
                    // A match is marked applied right away, even if applyValueCoupon later drops
                    // it as over the limit.
                    possible.add(item);
                }
            }
        }
        // Smallest coupons first, so the count limit below keeps the cheapest ones.
        Collections.sort(possible, new ItemAmountComparator());
        return possible;
    }
    //---------------------------------------------------------------------------------------------    

    static SplitResult applyValueCoupon(ReceiptLine7 line, ReceiptEditor3 vreceipt, AmountMap original, DiscountResult3[] items, boolean repeatIfModified, Logger2 logger) throws RuleException2, DiscountException3 {
        //--- wybieranie pozycji
        ArrayList possible = selectMatching(items, line);
        //-- sprawdź, czy udało się coś znaleźć
        if (possible.size() == 0) {
            // With no matching coupon the receipt is left unchanged.
            return new SplitResult();
        }
        RuleMatcher filter = RuleMatcherFactory.createMatcher(line);
        // The matching value is summed with the flag false here, while createValueCoupon passes
        // true.
        INumber transactionValue = Calculator.sumMatchingAmounts(vreceipt, filter, false);
        // Below the threshold every candidate is marked TRANSACTIONVALUE_IS_TOO_LOW and nothing is
        // applied.
        if (transactionValue.compareTo(line.getUnitPrice()) == -1) {
            for (DiscountResult3 d : (ArrayList<DiscountResult3>)possible) {
                d.setStatus(DiscountResult2.TRANSACTIONVALUE_IS_TOO_LOW);
            }
            return new SplitResult();
        }
        int cop = possible.size(); //jeśli nie ma progu niech to będzie ile się da
        // Example: a value of 130 with a threshold of 50 allows 2 coupons, so of 4 candidates only
        // the 2 smallest are used; a zero threshold keeps every candidate.
        if (!line.getUnitPrice().isZero()) {
            INumber divided = transactionValue.divide(line.getUnitPrice(), 0, NumberRoundingMode.DOWN);
            int maxCop = divided.asInt();
            cop = maxCop > cop ? cop : maxCop;
        } 
        //-- szukaj pozycji do związania
        INumber amount = TNumbersFactory.ZERO;
        ArrayList used = new ArrayList();
        // amount sums the max amounts of the used coupons; candidates past the limit are marked
        // TRANSACTIONVALUE_IS_TOO_LOW.
        for (int i = 0; i < possible.size(); i++) {
            DiscountResult3 e0 = (DiscountResult3)possible.get(i);
            if (i < cop) {
                amount = amount.add(e0.getMaxAmount());
                used.add(e0);
            } else {
                e0.setStatus(DiscountResult2.TRANSACTIONVALUE_IS_TOO_LOW);
            }
        }

        //-- pozycje z kuponu muszą być złączone z otrzymaną wartością
        RuleMatcher m = RuleMatcherFactory.createMatcher(line, true);

        ArrayList split = null;
        SplitStatus result = null;
        boolean recalculate = vreceipt.isModified() && repeatIfModified;
        // Lines at or past this count were created by splits during this call and are not yet
        // appended to original below.
        int itemToRecalc = vreceipt.getLineCount();
        // Lines are chosen through the second matcher, built with true, and by whether the line is
        // marked selected; filter above only measured the transaction value.
        split = Calculator.selectItemsByFilter(vreceipt, original, line.isSelected(), m);
        //--- ponawiaj przeliczanie, aż się uda
        while (true) {
            boolean repeatRecalc = (recalculate && (result == SplitStatus.PRZELICZ_JESZCZE_RAZ));
            //-- jeżeli rozbijanie się nie udało, to zrób przeliczenie od zera
            if ((result == SplitStatus.NIE_UDALO_ROZBIC_SIE_POZYCJI) || (RebateSplitter.countNewItems(split) > 30)) {
                // After a failed split or more than 30 new items, the failure is logged,
                // recalculation is switched off for good and lines are selected again from
                // scratch.
                RebateSplitter.logSplitFailure(logger, line, result, split);
                repeatRecalc = false;
                recalculate = false;
                split = Calculator.selectItemsByFilter(vreceipt, original, line.isSelected(), m);
            }
            // transactionValue goes in as value and used as items; as in the points engine,
            // recalculate fills the parameter named repeatIfModified and repeatRecalc the one
            // named recalculate.
            SplitResult sr = distributeValue(line, vreceipt, split, original, transactionValue, amount, used, m, recalculate, repeatRecalc);
            result = sr.getStatus();
            //-- skończone, idziemy spać
            if (result == SplitStatus.PRZELICZONO) {
                return sr;
            } else if (result == SplitStatus.ROZBIJ) {
                //-- odłóż rozbite pozycje
                HashMap sss = RebateSplitter.groupSplits(split);
                // Splits recorded on the selection are stored on the receipt, the new lines get
                // entries in original, zero when voided, and selection restarts on the enlarged
                // receipt.
                Collection<PointsSplit> splits = sss.values();
                for (Iterator<PointsSplit> it = splits.iterator(); it.hasNext(); ) {
                    vreceipt.addSplit(it.next());
                }
                //-- zaktualizuj listę danych wejściowych 
                for (int ig = itemToRecalc; ig < vreceipt.getLineCount(); ig++) {
                    int ii = original.getCount();
                    if (vreceipt.isVoided(ig)) {
                        original.setAmount(ii, TNumbersFactory.ZERO);
                    } else {
                        original.setAmount(ii, vreceipt.getLineValue(ig));
                    }
                }
                itemToRecalc = vreceipt.getLineCount();
                split = Calculator.selectItemsByFilter(vreceipt, original, line.isSelected(), m);
            } else {
                // Other statuses rerun the pass with the same selection; only PRZELICZONO or an
                // exception leaves the loop.
                continue;
            }
        }
    }
    //---------------------------------------------------------------------------------------------    

    private static SplitResult distributeValue(ReceiptLine7 line, ReceiptEditor3 vreceipt, ArrayList possible, AmountMap original, INumber value, INumber amount, ArrayList items, RuleMatcher filter, boolean repeatIfModified, boolean recalculate) throws RuleException2, DiscountException3 {
        // All selected lines go to unverified and verified stays empty, unlike the points engine,
        // which splits them by price.
        ArrayList unverified = Calculator.toDiscountLines(possible);
        ArrayList verified = new ArrayList();
        //-- rozdziel rabat na linie 
        ArrayList<DayLine> allocation = Calculator.allocateDiscount(unverified, verified, amount, vreceipt.getPaymentState(), true);
        //-- podsumuj 
        INumber allocatedAmount = TNumbersFactory.ZERO;
        for (DayLine a : allocation) {
            allocatedAmount = allocatedAmount.add(a.computeDiscount());
        }
        //--- spawnuj spliterator jeśli to konieczne
        SplitResult sr = DiscountDistributor.buildSplitResult(repeatIfModified, allocatedAmount, amount, unverified);
        // A non-null result means the split path; a null from splitPositions ends with
        // NIE_UDALO_ROZBIC_SIE_POZYCJI.
        if (sr != null) {
            //--- buduj indeks
            PositionIndex index = new PositionIndex(vreceipt.getPaymentState(), possible, vreceipt.getLineCount());
            //-- rozbij na linie
            PointsSplit split = vreceipt.splitPositions(unverified, amount, TNumbersFactory.ZERO);
            if (split != null) {
                return RebateSplitter.applySplit(possible, index, split);
            }
        } else {
            // While the caller repeats a recalculation, ROZBIJ is returned without writing
            // discounts.
            if (recalculate) {
                return new SplitResult(SplitStatus.ROZBIJ);
            }
            //--- wyczyść pozycje rabatowane i ustaw uwagi
            ArrayList<ValueDiscountLine> verified2 = new ArrayList();
            INumber con = TNumbersFactory.ZERO;
            for (DayLine a : allocation) {
                int p = a.getItemIndex();
                INumber price = vreceipt.getLinePrice(p);
                price = price.round(2);
                INumber pv = vreceipt.getPositionValue(p);
                pv = pv.round(2);
                INumber qty1 = a.getPrice();
                INumber qty = a.getQuantity();
                NumericRule rule2 = RuleFactory.createNumberValue(DiscountMode.VALUE, qty1);
                // Discounts here carry the null product id and the line's source name, under the
                // online value-coupon rule type.
                PointsDiscount dr3 = DiscountFactory.createDiscount(UdrIdFactoryProvider.create().nullId(), line.getSourceName(), qty1,
                        rule2, DiscountTrigger.DISCOUNTED, RuleType.Regula_KuponKwotowyOnlineRealizacja);
                vreceipt.addLine(p, dr3, true, false, true);
                // Zeroing the line in original records that its discount has been added.
                original.setAmount(p, TNumbersFactory.ZERO);
                INumber cpv = Calculator.adjustedAmount(vreceipt, p, qty, price, pv);
                // Example: 1.20 on quantity 5 gives 6.00, which becomes the line's cap while cpv
                // becomes its total.
                INumber total = qty1.multiply(qty).round(2);
                verified2.add(new ValueDiscountLine(p, cpv, total));
                con = con.add(cpv);
            }
            //-- rozdziel to co zostało 
            INumber remaining = con;
            // Only the coupons kept within the limit compete for the adjusted amount.
            DiscountResult3[] itemsa = new DiscountResult3[items.size()];
            items.toArray(itemsa);
            ArrayList items2 = ItemSelector3.selectItems(itemsa, remaining, amount);
            for (DiscountResult3 d : (ArrayList<DiscountResult3>)items2) {
                // Only picked coupons get a status here; used coupons left unpicked keep their
                // earlier status.
                d.setStatus(con.isZero() ? DiscountResult2.NO_ITEMS_TO_DISCOUNT : DiscountResult2.OK_NOT_FULL_USED);
            }
            //---- rozdziel wartość na pozycje
            ArrayList<PointsDocument> rules = new ArrayList();
            if (con.isPositive()) {
                for (DiscountResult3 j : (ArrayList<DiscountResult3>)items2) {
                    INumber gotAmount = j.getMaxAmount();
                    ArrayList its = new ArrayList();
                    INumber collected = TNumbersFactory.ZERO;
                    // Each coupon drains lines in allocation order up to its max amount; e.g. a
                    // coupon of 10 against a line with 15 left takes 10 and stops, leaving 5 for
                    // the next coupon.
                    for (ValueDiscountLine u : verified2) {
                        INumber left = u.getTotal().subtract(u.getApplied());
                        //-- już coś do niej zostało przypięte, omaiajemy
                        if (!left.isPositive()) {
                            continue;
                        }
                        UUID pu = vreceipt.getLineUuid(u.getPosition());
                        INumber pp = vreceipt.getLineValue(u.getPosition());
                        INumber store = gotAmount.subtract(collected);
                        //-- jeśli starczy
                        if (left.compareTo(store) >= 0) {
                            collected = collected.add(store);
                            //--- koniec pozycji, ale zrób z niej wpis
                            u.setApplied(u.getApplied().add(store));
                            //--- kilknij i zrób pozycję
                            DiscountSpec tap = RuleFactory2.createReceiptItem(u.getPosition(), pu, DiscountMode2.DISCOUNT, DiscountMode.VALUE, store, store, pp, TNumbersFactory.ZERO);
                            its.add(tap);
                            break;
                        } else {
                            collected = collected.add(left);
                            u.setApplied(u.getApplied().add(left));
                            //--- tyle ile miało zostać
                            DiscountSpec tap = RuleFactory2.createReceiptItem(u.getPosition(), pu, DiscountMode2.DISCOUNT, DiscountMode.VALUE, left, left, pp, TNumbersFactory.ZERO);
                            its.add(tap);
                        }
                    }
                    j.setValue(collected);
                    // A partial take keeps OK_NOT_FULL_USED from above.
                    if (collected.compareTo(j.getMaxAmount()) == 0) {
                        //-- gitara na pozycji
                        j.setStatus(DiscountResult2.OK);
                    } else if (collected.isZero()) {
                        //-- nic nie dał :(
                        j.setStatus(DiscountResult2.NO_ITEMS_TO_DISCOUNT);
                    }
                    //-- jeśli cokolwiek wisi, to skleić
                    if (collected.isPositive()) {
                        // The consumption document is built from the line itself, with the
                        // collected and max amounts and the per-line entries.
                        PointsDocument rr = RuleFactory2.createConsumptionRuleFromTx(line, j.getBody().getName(),j.getBody(), RuleType.Regula_KuponKwotowyOnlineRealizacja, collected, null, null, gotAmount, its);
                        rules.add(rr);
                    }
                }
            }
            //-- ok, zrób wpis
            return new SplitResult(rules, false);
        }
        // Reached only when splitPositions returned null.
        return new SplitResult(SplitStatus.NIE_UDALO_ROZBIC_SIE_POZYCJI);

    }
    //---------------------------------------------------------------------------------------------
}
