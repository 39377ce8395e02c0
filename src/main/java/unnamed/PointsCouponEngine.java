/*
 * Spreads the combined value of points coupons over receipt lines. applyPoints sums the coupons,
 * selects discountable lines and calls distributePoints in a loop; a status asking for splits adds
 * the split lines to the receipt, records them in original and selects again, until a pass returns
 * PRZELICZONO. distributePoints allocates the amount across lines, adds a discount line to each,
 * then charges that discount back to individual coupons and builds one consumption document per
 * coupon that received anything.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PointsCouponEngine {

    static SplitResult applyPoints(ReceiptEditor3 vreceipt, AmountMap original, DiscountResult3[] items, ReceiptLine7 line, boolean repeatIfModified, Logger2 logger) throws RuleException2, DiscountException3 {

        //-- zsumuj wartości wszystkich kuponów
        INumber total = TNumbersFactory.ZERO;
        // Example: coupons of 10 and 20 give a total of 30 to distribute.
        for (int i = 0; i < items.length; i++) {
            DiscountResult3 item = items[i];
            total = total.add(item.getMaxAmount());
        }

        // A zero or negative total means nothing to spend, so an empty result is returned before
        // the receipt is touched.
        if (!total.isPositive()) {
            return new SplitResult();
        }

        String ruleName = null;
        String id = null;
        Value2 product = UdrIdFactoryProvider.create().nullId();

        boolean selectedRecalced = false;


        // Without a line, product stays the null id, code and rule name stay null, and selection
        // runs with selectedRecalced false.
        if (line != null) {
            product = line.getProductRef();
            id = line.getCode();
            ruleName = line.getSourceName();
            selectedRecalced = true;
        }


        ArrayList selected = null;
        SplitStatus result = null;

        // Lines at or past this count are created by splits during this call and still have to be
        // recorded in original.
        int itemToRecalc = vreceipt.getLineCount();

        selected = Calculator.selectItems(vreceipt, original, selectedRecalced);

        // Recalculation is allowed only when the receipt was modified and the caller asked for
        // repeats.
        boolean recalculate = vreceipt.isModified() && repeatIfModified;
        while (true) {

            // True only right after a pass returned PRZELICZ_JESZCZE_RAZ while recalculate is
            // still on.
            boolean repeatRecalc = (recalculate && (result == SplitStatus.PRZELICZ_JESZCZE_RAZ));

            //-- jeżeli rozbijanie się nie udało, to zrób przeliczenie od zera 
            if ((result == SplitStatus.NIE_UDALO_ROZBIC_SIE_POZYCJI) || (RebateSplitter.countNewItems(selected) > 30)) {
                // After a failed split, or once the selection holds more than 30 new items, the
                // failure is logged, recalculation is switched off for the rest of the call and
                // the selection is rebuilt from the receipt.
                RebateSplitter.logSplitFailure(logger, line, result, selected);
                recalculate = false;
                repeatRecalc = (recalculate && (result == SplitStatus.PRZELICZ_JESZCZE_RAZ));
                selected = Calculator.selectItems(vreceipt, original, selectedRecalced);
            }

            // The caller's recalculate fills the parameter named repeatIfModified and repeatRecalc
            // fills the one named recalculate.
            SplitResult sr = distributePoints(vreceipt, selected, original, items, total, product, id, ruleName, recalculate, repeatRecalc);

            result = sr.getStatus();
            //-- skończone, idziemy spać 
            if (result == SplitStatus.PRZELICZONO) {
                return sr;
            } else if (result == SplitStatus.ROZBIJ) {
                //-- odłóż rozbite pozycje
                HashMap sss = RebateSplitter.groupSplits(selected);
                // Splits recorded on the selected items are grouped and each group is added to the
                // receipt, which creates new lines.
                Collection<PointsSplit> splits = sss.values();
                for (Iterator<PointsSplit> it = splits.iterator(); it.hasNext(); ) {
                    vreceipt.addSplit(it.next());
                }
                //-- zaktualizuj listę danych wejściowych 
                for (int ig = itemToRecalc; ig < vreceipt.getLineCount(); ig++) {
                    // Each line created since itemToRecalc gets an entry keyed by original's
                    // current count, holding zero for a voided line and the line value otherwise.
                    int ii = original.getCount();
                    if (vreceipt.isVoided(ig)) {
                        original.setAmount(ii, TNumbersFactory.ZERO);
                    } else {
                        original.setAmount(ii, vreceipt.getLineValue(ig));
                    }
                }
                itemToRecalc = vreceipt.getLineCount();
                selected = Calculator.selectItems(vreceipt, original, selectedRecalced);
            } else {
                // Any other status reruns the pass with the same selection, and that status then
                // sets repeatRecalc or triggers the rebuild; the loop is left only by returning
                // PRZELICZONO or by an exception.
                continue;
            }
        }
    }
    //---------------------------------------------------------------------------------------------

    private static SplitResult distributePoints(ReceiptEditor3 vreceipt, ArrayList selected, AmountMap original, DiscountResult3[] items, INumber amount, Value2 product, String id, String ruleName, boolean repeatIfModified, boolean recalculate) throws RuleException2, DiscountException3 {

        ArrayList unverified = new ArrayList();
        ArrayList verified = new ArrayList();

        // A line whose price equals its discount goes to unverified, any other to verified; only
        // unverified lines are handed to the split steps below.
        for (int i = 0; i < selected.size(); i++) {
            DiscountItem3 e = (DiscountItem3) selected.get(i);
            ReceiptPosition2 pos2 = new ReceiptPosition2(e.quantity, e.price, e.value, e.discount, e.tax, e.id, e.uuid);

            if (e.price.compareTo(e.discount) == 0) {
                unverified.add(pos2);
            } else {
                verified.add(pos2);
            }
        }

        //-- rozdziel rabat na linie 
        ArrayList<DayLine> allocation = Calculator.allocateDiscount(unverified, verified, amount, vreceipt.getPaymentState(), true);

        //-- podsumuj rabat
        INumber allocatedAmount = TNumbersFactory.ZERO;
        // allocatedAmount is what the allocation actually placed; buildSplitResult weighs it
        // against the requested amount.
        for (DayLine a : allocation) {
            allocatedAmount = allocatedAmount.add(a.computeDiscount());
        }

        //--- spawnuj spliterator jeśli to konieczne 
        SplitResult sr = DiscountDistributor.buildSplitResult(repeatIfModified, allocatedAmount, amount, unverified);

        // A non-null result from buildSplitResult sends this pass down the split path; if
        // splitPositions then returns null, the method ends with NIE_UDALO_ROZBIC_SIE_POZYCJI.
        if (sr != null) {
            //--- buduj indeks 
            PositionIndex index = new PositionIndex(vreceipt.getPaymentState(), selected, vreceipt.getLineCount());
            //-- rozbij na linie 
            PointsSplit split = vreceipt.splitPositions(unverified, amount, TNumbersFactory.ZERO);

            if (split != null) {
                return RebateSplitter.applySplit(selected, index, split);
            }
        } else {

            // While the caller repeats a recalculation nothing is written, and ROZBIJ makes the
            // loop store splits and select again.
            if (recalculate) {
                return new SplitResult(SplitStatus.ROZBIJ);
            }

            //--- wyczyść pozycje rabatowane i ustaw uwagi
            ArrayList<PointsDiscountLine> verified2 = new ArrayList();
            INumber con = TNumbersFactory.ZERO;
            for (DayLine a : allocation) {
                int p = a.getItemIndex();

                // Price and position value are rounded to two places before adjustedAmount uses
                // them.
                INumber price = vreceipt.getLinePrice(p);
                price = price.round(2);

                INumber pv = vreceipt.getPositionValue(p);
                pv = pv.round(2);

                INumber qty1 = a.getPrice();
                INumber qty = a.getQuantity();
                // a.getPrice() serves both as the VALUE rule and as the discount amount, and times
                // quantity it gives the line total.
                NumericRule rule = RuleFactory.createNumberValue(DiscountMode.VALUE, a.getPrice());
                PointsDiscount dr = DiscountFactory.createDiscount(product, (ruleName != null ? ruleName : ""), qty1, rule, DiscountTrigger.DISCOUNTED, RuleType.Regula_KuponPunktowy);

                vreceipt.addLine(p, dr, true, false, true);

                // The line's entry in original is set to zero once its discount has been added.
                original.setAmount(p, TNumbersFactory.ZERO);

                INumber cpv = Calculator.adjustedAmount(vreceipt, p, qty, price, pv);
                // Example: 2.50 on quantity 3 gives 7.50; the constructor stores cpv as the line's
                // total and this value as its cap.
                INumber total = qty1.multiply(qty).round(2);
                verified2.add(new PointsDiscountLine(p, cpv, total));

                // con sums the adjusted amounts, which is all the coupons can be charged with
                // below.
                con = con.add(cpv);
            }

            //-- rozdziel to co zostało 
            INumber remaining = con;
            DiscountResult3[] itemsa = items;

            // Every coupon is marked applied with OK_NOT_FULL_USED first, so coupons that
            // selectItems leaves out keep that status.
            for (DiscountResult3 d : itemsa) {
                d.setApplied(true);
                d.setStatus(DiscountResult2.OK_NOT_FULL_USED);
            }

            // amount, the sum of all coupons, is passed as total, so when con reaches it every
            // coupon is picked.
            ArrayList items2 = ItemSelector3.selectItems(itemsa, remaining, amount);

            ArrayList<PointsDocument> rules = new ArrayList();

            if (con.isPositive()) {

                for (DiscountResult3 j : (ArrayList<DiscountResult3>)items2) {

                    INumber gotAmount = j.getMaxAmount();

                    ArrayList its = new ArrayList();

                    INumber collected = TNumbersFactory.ZERO;
                    // Lines are drained in allocation order, each coupon taking until it reaches
                    // its max amount. Example: coupons 10 and 20 against lines of 15 and 12: the
                    // first takes 10 from line one; the second takes 5 from line one and 12 from
                    // line two, ending at 17 with OK_NOT_FULL_USED.
                    for (PointsDiscountLine u : verified2) {
                        INumber left = u.getTotal().subtract(u.getApplied());
                        //-- już coś do niej zostało przypięte, omaiajemy 
                        if (!left.isPositive()) {
                            continue;
                        }

                        UUID pu = vreceipt.getLineUuid(u.getPosition());
                        INumber pp = vreceipt.getLineValue(u.getPosition());

                        // store is the coupon's unfilled part; when the line can cover it, this
                        // coupon is finished and the inner loop stops.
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

                    // A partial take between zero and the max keeps OK_NOT_FULL_USED.
                    if (collected.compareTo(j.getMaxAmount()) == 0) {
                        //-- gitara na pozycji 
                        j.setStatus(DiscountResult2.OK);
                    } else if (collected.isZero()) {
                        //-- nic nie dał :(
                        j.setStatus(DiscountResult2.NO_ITEMS_TO_DISCOUNT);
                    }

                    //-- jeśli cokolwiek wisi, to skleić
                    if (collected.isPositive()) {
                        // Only coupons that collected something get a consumption document,
                        // carrying the collected value, the max amount and the per-line entries.
                        PointsDocument rr = RuleFactory2.createConsumptionRule(product, id, ruleName, j.getBody().getName(), j.getBody(), RuleType.Regula_KuponPunktowy, collected, gotAmount, its);
                        rules.add(rr);
                    }
                }
            }

            //-- ok, zrób wpis.
            return new SplitResult(rules, true);
        }
        // Reached only when splitPositions returned null.
        return new SplitResult(SplitStatus.NIE_UDALO_ROZBIC_SIE_POZYCJI);
    }
}
