/*
 * Checks coupon codes against the loyalty service and spreads the accepted coupons' total value
 * over discountable receipt positions. buildCouponResults turns each code into an accepted or
 * refused DiscountLine2. calculateReceipt sums the coupons, collects eligible positions and
 * repeatedly runs applyDiscountRound. A round either splits positions, asks for a re-split, or
 * adds a value discount to each allocated position and then fills coupons from those per-position
 * discounts. The receipt and AmountMap are changed in place, so positions are collected again
 * after each split.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptCalculator {

    /**
     * Upper limit on the number of accepted coupons before a further coupon is refused.
     */
    private static int maxCoupons = 3;

    /**
     * Each code is looked up as a card, and the result list keeps input order with one
     * DiscountLine2 per line. Accepted coupons carry a new DiscountItem2 with the card's discount
     * amount and expiry date. Refusals carry the original line and a message.
     */
    public static List buildCouponResults(CouponSet lines, PimRestClient client, Logger2 log) {
        List results = new ArrayList();
        int accepted = 0;
        for (CouponLine line : lines.getLines()) {

            String code = line.getCode();

            try {
                LoyaltyCard3 card = client.getCardInfo(code);
                // Any card type other than 9 is refused with a message.
                if (card.getCardType().intValue() != 9) {
                    log.log(Level.WARNING, "Kod " + code + " nie jest kodem kuponu rabatowego.");
                    results.add(new DiscountLine2(line, false, "Kod " + code + " nie jest kodem kuponu rabatowego."));
                } else if (card.getExpiryDate().compareDates(DateFactory.now().copy()) < 0) {
                    log.log(Level.WARNING, "Kupon z kodem " + code + " nie został dodany.");
                    log.log(Level.WARNING, " Data ważności kuponu: " + card.getExpiryDate().format2("dd.MM.yyyy"));
                    results.add(new DiscountLine2(line, false, "Kupon z kodem " + code + " nie został dodany. Data ważności kuponu: " + card.getExpiryDate().format2("dd.MM.yyyy")));
                } else {
                    DiscountItem2 coupon = new DiscountItem2(code, 0, card.getDiscountAmount(), null, card.getExpiryDate(), Integer.valueOf(-1));

                    // Only accepted coupons count toward the limit.
                    if (accepted < maxCoupons) {
                        results.add(new DiscountLine2(coupon, true, ""));
                        accepted++;
                    } else {
                        // Example: for codes A valid, B expired, then C, D and E valid, the
                        // coupons A, C and D are accepted and E is refused.
                        log.log(Level.WARNING, "Kupon z kodem " + code + " nie został dodany.");
                        log.log(Level.WARNING, "Maksymalna ilość kuponów na paragonie = " + maxCoupons + ".");
                        results.add(new DiscountLine2(line, false, "Kupon z kodem " + code + " nie został dodany. Maksymalna ilość kuponów na paragonie = " + maxCoupons + "."));
                    }
                }

            } catch (Exception ex) {
                // Any failure in the lookup or the checks refuses only this code, and the loop
                // continues. This includes a null card type or a null expiry date.
                ex.printStackTrace();
                log.log(Level.WARNING, "Kupon z kodem " + code + " nie został dodany. " + ex.getMessage());
                results.add(new DiscountLine2(line, false, "Kupon z kodem " + code + " nie został dodany. " + ex.getMessage() + "."));
            }
        }

        return results;
    }

    /**
     * Sums positions that are not excluded and are discountable, using getTotal when useTotal is
     * set and getBaseTotal otherwise. The amounts go into packaging, prepaid and other buckets. A
     * position whose checks throw RuleException2 is skipped after its stack trace is printed.
     */
    private static INumber sumAmounts(ReceiptEditor3 receipt, boolean useTotal) {

        INumber sumaZap = TNumbersFactory.ZERO;
        INumber sumaNiezap = TNumbersFactory.ZERO;
        INumber jPakietowa = TNumbersFactory.ZERO;
        for (int i = 0; i < receipt.getItemCount(); i++) {
            try {
                if (receipt.isExcluded(i) || !receipt.isLineDiscountable(i))
                {
                    continue;
                }

                INumber suma = TNumbersFactory.ZERO;
                if (useTotal) {
                    suma = receipt.getTotal(i);
                } else {
                    suma = receipt.getBaseTotal(i);
                }

                if (receipt.isLinePackaging(i)) {
                    jPakietowa = jPakietowa.add(suma);

                } else if (receipt.isPrepaid(i)) {
                    sumaZap = sumaZap.add(suma);

                } else {
                    sumaNiezap = sumaNiezap.add(suma);
                }
            } catch (RuleException2 ex) {
                ex.printStackTrace();
            }
        }

        // package amounts are taken off the prepaid sum, never below zero
        INumber response = TNumbersFactory.ZERO;
        // Example: prepaid 10, packaging 4 and other 20 give 20 + 6 = 26. With packaging 12, the
        // prepaid part counts as zero and the result is 20.
        if (sumaZap.compareTo(jPakietowa) >= 0)
            response = sumaZap.subtract(jPakietowa);

        return sumaNiezap.add(response);
    }

    /**
     * Builds a DiscountItem3 for each position that has a positive counter amount and is not
     * excluded, packaging, locked, prepaid or non-discountable. It records the position's index
     * and receipt values. The key is the line key when useAltCode is set, otherwise the primary
     * value as text.
     */
    private static ArrayList collectItems(ReceiptEditor3 receipt, AmountMap counter, boolean useAltCode) throws DiscountException3, RuleException2 {
        ArrayList r_wyjIndeksy = new ArrayList();
        for (int i = 0; i < receipt.getItemCount(); i++) {
            if (!counter.isPositive(i) || receipt.isExcluded(i) || receipt.isLinePackaging(i) || receipt.isLineLocked(i) || !receipt.isLineDiscountable(i) || receipt.isPrepaid(i))
                continue;

            String idx = useAltCode ? receipt.getLineKey(i) : receipt.getPrimaryValue(i).asString();
            r_wyjIndeksy.add(new DiscountItem3(idx, i, receipt.getLineAmount(i), receipt.getLineNet(i), receipt.getLineTotal(i), receipt.getLinePrice(i), receipt.getTotal(i), receipt.getLineTax(i), receipt.getLineUuid(i), receipt.isLineDiscountable(i)));
        }

        return r_wyjIndeksy;
    }

    /**
     * With no coupons it returns an empty SplitResult at once. Otherwise it sums the coupon
     * amounts and wraps each coupon in a DiscountResult3 whose discount starts at its full amount.
     * It then loops until a round reports PRZELICZONO and returns that result. Re-split
     * optimisation is tried only when the receipt is modified and callAgain is set.
     */
    public static SplitResult calculateReceipt(ReceiptEditor3 receipt, AmountMap counter, ArrayList skladInCoupons, boolean callAgain, Logger2 log) throws DiscountException3, RuleException2 {
        if (skladInCoupons.size() == 0)
            return new SplitResult();

        INumber sumSpecEcr = sumAmounts(receipt, false);

        int quantityRecipe = skladInCoupons.size();
        INumber sumRecipes = TNumbersFactory.ZERO;
        ArrayList couponsE = new ArrayList();
        for (int r = 0; r < quantityRecipe; r++) {
            CouponLine recipeInfo = (CouponLine) skladInCoupons.get(r);
            if (r < quantityRecipe) {
                // Example: coupons of 5 and 10 give sumRecipes 15, the total that each round tries
                // to place.
                sumRecipes = sumRecipes.add(recipeInfo.getValueRecord().getAmount());

                DiscountResult3 pKupon = new DiscountResult3(recipeInfo);
                pKupon.setDiscount(recipeInfo.getValueRecord().getAmount());
                couponsE.add(pKupon);
            }
        }

        ArrayList collectItems = null;
        // Once isOptimize is switched off below, nothing turns it back on.
        boolean isOptimize = receipt.isModified() && callAgain;
        int size = receipt.getItemCount();

        collectItems = collectItems(receipt, counter, false);

        SplitStatus calculationStatus = null;

        // repeats until the discount is recalculated, splitting positions whenever asked to
        while (true) {
            // nowaCalosc is true only after a round returned PRZELICZ_JESZCZE_RAZ while
            // optimisation was on. applyDiscountRound then answers ROZBIJ instead of writing
            // discounts, unless the split rule fires first.
            boolean nowaCalosc = isOptimize && calculationStatus == SplitStatus.PRZELICZ_JESZCZE_RAZ;

            // After a failed split, or once more than 30 new items are pending, optimisation is
            // turned off for good and positions are collected afresh. Later rounds then cannot ask
            // for ROZBIJ.
            if (calculationStatus == SplitStatus.NIE_UDALO_ROZBIC_SIE_POZYCJI || RebateSplitter.countNewItems(collectItems) > 30) {
                isOptimize = false;
                nowaCalosc = false;
                collectItems = collectItems(receipt, counter, false);
            }

            SplitResult linTransakcji = applyDiscountRound(receipt, collectItems, counter, sumSpecEcr, sumRecipes, couponsE, isOptimize, nowaCalosc);
            calculationStatus = linTransakcji.getStatus();

            // Any other status, such as PRZELICZ_JESZCZE_RAZ or NIE_UDALO_ROZBIC_SIE_POZYCJI, runs
            // another round with the flags adjusted at the top. Returning here is the loop's only
            // normal exit.
            if (calculationStatus == SplitStatus.PRZELICZONO) {
                return linTransakcji;

            } else if (calculationStatus == SplitStatus.ROZBIJ) {

                // The split groups built from the current items are each handed to
                // receipt.addSplit.
                Map splits = RebateSplitter.groupSplits(collectItems);
                for (PointsSplit rozb : (Collection<PointsSplit>) splits.values()) {
                    receipt.addSplit(rozb);
                }

                // size is the count before this split, so this walks the positions it added.
                for (int i = size; i < receipt.getItemCount(); i++) {
                    // The entry written is the one at counter.getCount() at that moment. It is set
                    // to zero for an excluded position, otherwise to the position's line amount.
                    int cnt = counter.getCount();

                    if (receipt.isExcluded(i)) {
                        counter.setAmount(cnt, TNumbersFactory.ZERO);
                    } else {
                        counter.setAmount(cnt, receipt.getLineAmount(i));
                    }
                }
                size = receipt.getItemCount();

                // Items are collected again so the next round sees the split positions and their
                // counter amounts.
                collectItems = collectItems(receipt, counter, false);
            }
        } 
    }

    /**
     * One allocation round: it turns the items into discount lines, lets Calculator allocate the
     * coupon total and sums each allocation's discount. There are three outcomes. It splits
     * positions when DiscountDistributor returns a result, returns ROZBIJ when a fresh re-split is
     * wanted, or otherwise writes the discounts and fills the coupons.
     */
    private static SplitResult applyDiscountRound(ReceiptEditor3 receipt, ArrayList collectItems, AmountMap counter, INumber sumSpecEcr, INumber sumInCoupons, ArrayList skladInCoupons, boolean isEnabledSplitRule, boolean nowaCalosc) throws DiscountException3, RuleException2 {
        ArrayList nComponents = Calculator.toDiscountLines(collectItems);

        ArrayList zOplaty = new ArrayList();

        ArrayList rozliczenia = Calculator.allocateDiscount(nComponents, zOplaty, sumInCoupons, receipt.getPaymentState(), true);
        INumber sumaZap = TNumbersFactory.ZERO;
        for (DayLine r : (ArrayList<DayLine>) rozliczenia) {
            sumaZap = sumaZap.add(r.computeDiscount());
        }

        if (DiscountDistributor.buildSplitResult(isEnabledSplitRule, sumaZap, sumInCoupons, nComponents) != null) {

            PositionIndex context = new PositionIndex(receipt.getPaymentState(), collectItems, receipt.getItemCount());
            PointsSplit split = receipt.splitPositions(nComponents, sumInCoupons, TNumbersFactory.ZERO);
            // If the receipt cannot split the positions, NIE_UDALO_ROZBIC_SIE_POZYCJI makes
            // calculateReceipt drop optimisation and collect the positions again.
            if (split != null)
                return RebateSplitter.applySplit(collectItems, context, split);
            else
                return new SplitResult(SplitStatus.NIE_UDALO_ROZBIC_SIE_POZYCJI);

        } else if (nowaCalosc) {

            return new SplitResult(SplitStatus.ROZBIJ);

        } else {

            ArrayList skladOutCoupons = new ArrayList();

            INumber sumRabat = TNumbersFactory.ZERO;
            for (DayLine r : (ArrayList<DayLine>) rozliczenia) {

                // The net and final line values are read and rounded to 2 places before addLine
                // below, then passed to adjustedAmount.
                INumber cena_poz = receipt.getLineNet(r.getItemIndex().intValue()).round(2);
                INumber cena_kon = receipt.getLineTotal(r.getItemIndex().intValue()).round(2);

                INumber rabatP = r.getPrice();

                INumber iloscKup = r.getQuantity();

                NumericRule wartosc = RuleFactory.createNumberValue(DiscountMode.VALUE, rabatP);

                PointsDiscount rabat = DiscountFactory.createDiscount(UdrIdFactoryProvider.create().nextId(), "", rabatP, wartosc, DiscountTrigger.DISCOUNTED, RuleType.Regula_KuponKwotowyOnlineRealizacja);
                // Adds the per-unit value discount to the position, then zeroes its counter amount
                // so collectItems skips it on later passes.
                receipt.addLine(r.getItemIndex().intValue(), rabat, true, false, true);
                counter.setAmount(r.getItemIndex().intValue(), TNumbersFactory.ZERO);

                INumber rabatBrA = Calculator.adjustedAmount(receipt, r.getItemIndex().intValue(), iloscKup, cena_poz, cena_kon);
                // The per-unit discount times the quantity, rounded to 2 places; for example,
                // 0.333 × 3 = 0.999 becomes 1.00. It is stored as the price of the
                // PositionDiscount.
                INumber czesc1 = rabatP.multiply(iloscKup).round(2);

                // rabatBrA, the amount from adjustedAmount, is what the coupons later draw from
                // for this position.
                skladOutCoupons.add(new PositionDiscount(r.getItemIndex().intValue(), rabatBrA, czesc1));

                sumRabat = sumRabat.add(rabatBrA);
            }

            // ItemSelector3 returns the coupons to fill. Each one is first marked
            // NO_ITEMS_TO_DISCOUNT when nothing was discounted and OK_NOT_FULL_USED otherwise, and
            // the loop below may upgrade that status.
            ArrayList choseCoupons = ItemSelector3.selectItems((DiscountResult3[]) skladInCoupons.toArray(new DiscountResult3[skladInCoupons.size()]), sumRabat, sumInCoupons);

            for (DiscountResult3 pKupon : (ArrayList<DiscountResult3>) choseCoupons) {
                pKupon.setStatus(sumRabat.isZero() ? DiscountResult2.NO_ITEMS_TO_DISCOUNT : DiscountResult2.OK_NOT_FULL_USED);
            }

            ArrayList rabaty = new ArrayList();

            if (sumRabat.isPositive()) {

                // Coupons are filled in the returned order. Each takes from the positions in order
                // until its maxAmount is reached, and a position's leftover passes to the next
                // coupon through applied.
                for (DiscountResult3 pKupon : (ArrayList<DiscountResult3>) choseCoupons) {

                    INumber maxAmount = pKupon.getMaxAmount();
                    ArrayList receiptItems = new ArrayList();

                    INumber suma = TNumbersFactory.ZERO;
                    for (PositionDiscount poz : (ArrayList<PositionDiscount>) skladOutCoupons) {
                        INumber remaining = poz.getDiscount().subtract(poz.getApplied());

                        if (!remaining.isPositive())
                            continue;

                        UUID id_rab = receipt.getLineUuid(poz.getIndex());
                        INumber quantity = receipt.getLineAmount(poz.getIndex());
                        INumber missing = maxAmount.subtract(suma);

                        // Example: a coupon with max 10 and positions of 6 and 8 takes 6 from the
                        // first, then 4 from the second and stops. That leaves 4 on the second
                        // position for the next coupon.
                        if (remaining.compareTo(missing) >= 0) {

                            suma = suma.add(missing);
                            poz.setApplied(poz.getApplied().add(missing));

                            receiptItems.add(RuleFactory2.createReceiptItem(poz.getIndex(), id_rab, DiscountMode2.DISCOUNT, DiscountMode.VALUE, missing, missing, quantity, TNumbersFactory.ZERO));
                            break;
                        } else {

                            suma = suma.add(remaining);
                            poz.setApplied(poz.getApplied().add(remaining));

                            receiptItems.add(RuleFactory2.createReceiptItem(poz.getIndex(), id_rab, DiscountMode2.DISCOUNT, DiscountMode.VALUE, remaining, remaining, quantity, TNumbersFactory.ZERO));
                        }
                    }

                    pKupon.setValue(suma);
                    // A coupon filled to exactly maxAmount becomes OK and an empty one
                    // NO_ITEMS_TO_DISCOUNT. A partly filled coupon keeps OK_NOT_FULL_USED from
                    // above.
                    if (suma.compareTo(pKupon.getMaxAmount()) == 0) {
                        pKupon.setStatus(DiscountResult2.OK);
                    } else if (suma.isZero()) {
                        pKupon.setStatus(DiscountResult2.NO_ITEMS_TO_DISCOUNT);
                    }
                }
            }

            // The rabaty list is always empty here, and the coupon outcome is carried by the
            // DiscountResult3 objects instead.
            return new SplitResult(rabaty, false);
        }
    }
}
