/*
 * Sorts PC Loyalty rules into ten lists, one per rule type, keeping the input order within each
 * list. Rules whose type is null or not mapped are dropped. The constructor fills the lists once.
 * Both counting methods walk the same ten lists through groups().
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * PC Loyalty rules of a receipt grouped by rule type, one list per panel of LoyaltySummaryWindow.
 * The types are the ones for which the receipt shows its PC Loyalty button; any other type is left
 * out.
 */
class LoyaltyRuleGroups {

    final ArrayList freeGoods = new ArrayList();
    final ArrayList quantityDiscounts = new ArrayList();
    final ArrayList multiPacks = new ArrayList();
    final ArrayList setsForAmount = new ArrayList();
    final ArrayList receiptValueDiscounts = new ArrayList();
    final ArrayList cheapestDiscounts = new ArrayList();
    final ArrayList pointsDiscounts = new ArrayList();
    final ArrayList amountCoupons = new ArrayList();
    final ArrayList percentCoupons = new ArrayList();
    final ArrayList discountCoupons = new ArrayList();

    /**
     * Each element is cast to PointsDocument, so any other element type throws ClassCastException;
     * a null list throws NullPointerException.
     */
    LoyaltyRuleGroups(ArrayList rules) {
        Iterator iterator = rules.iterator();
        while (iterator.hasNext()) {
            PointsDocument rule = (PointsDocument) iterator.next();
            ArrayList group = groupOf(rule.getRuleType());
            if (group != null) {
                group.add(rule);
            }
        }
    }

    private ArrayList groupOf(RuleType type) {
        // Needed because a switch on a null enum throws NullPointerException.
        if (type == null) {
            return null;
        }
        switch (type) {
            case Regula_Towary_plus_gratis:
                return freeGoods;
            case Regula_RabatOdIlosciTow:
                return quantityDiscounts;
            case Regula_Wielopak:
                return multiPacks;
            case Regula_ZestawZaKwote:
                return setsForAmount;
            case Regula_RabatOdWartosciPar:
                return receiptValueDiscounts;
            case Regula_Rabat_na_najtansze:
                return cheapestDiscounts;
            case Regula_RabatZaPunkty:
                return pointsDiscounts;
            case Regula_KuponKwotowyRealizacja:
                return amountCoupons;
            case Regula_KuponProcentowyRealizacja:
                return percentCoupons;
            // Online amount coupon redemptions go to discountCoupons, not to amountCoupons.
            case Regula_KuponKwotowyOnlineRealizacja:
                return discountCoupons;
            default:
                return null;
        }
    }

    private ArrayList[] groups() {
        // Must list the same fields as groupOf returns; a group left out here is filled but not
        // counted.
        return new ArrayList[] {freeGoods, quantityDiscounts, multiPacks, setsForAmount, receiptValueDiscounts,
                cheapestDiscounts, pointsDiscounts, amountCoupons, percentCoupons, discountCoupons};
    }

    /** Number of rule types that have at least one rule. */
    int getRuleTypeCount() {
        // Example: two free-goods rules and one points-discount rule give a type count of 2 and a
        // rule count of 3.
        int count = 0;
        for (ArrayList group : groups()) {
            if (group.size() > 0) {
                count++;
            }
        }
        return count;
    }

    /** Number of rules in all groups. */
    int getRuleCount() {
        int count = 0;
        for (ArrayList group : groups()) {
            count += group.size();
        }
        return count;
    }
}
