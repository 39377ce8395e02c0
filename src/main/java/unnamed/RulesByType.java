/*
 * Sorts a list of PointsDocument rules into seven lists, one per M/platform rule type, in a single
 * pass in the constructor; getRuleCount then adds up their sizes. Rules with a null type or any
 * other type are dropped, so the count can be lower than the input size. The lists are filled only
 * while constructing, so a later change to the input list is not reflected.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The receipt's M/platform rules sorted into one list per rule type, as ReceiptRulesPanel shows
 * them; rules of other types are left out.
 */
class RulesByType {

    final ReceiptRulesPanel owner;

    ArrayList periodicDiscountRules = new ArrayList();
    ArrayList percentRules = new ArrayList();
    ArrayList promoPriceRules = new ArrayList();
    ArrayList promoProductRules = new ArrayList();
    ArrayList virtualSetRules = new ArrayList();
    ArrayList promoMixRules = new ArrayList();
    ArrayList rad3Rules = new ArrayList();

    RulesByType(ReceiptRulesPanel owner, List rules) {
        this.owner = owner;
        // A null list leaves all seven lists empty, so getRuleCount gives zero.
        if (rules == null)
            return;
        for (Iterator it = rules.iterator(); it.hasNext();) {
            // Each element must be a PointsDocument, or the cast throws ClassCastException.
            PointsDocument doc = (PointsDocument) it.next();
            // Switching on a null enum would throw NullPointerException, so rules without a type
            // are skipped.
            if (doc.getRuleType() == null)
                continue;
            switch (doc.getRuleType()) {
            case Regula_MPlatform_OkresowaObnizka:
                periodicDiscountRules.add(doc);
                break;
            case Regula_MPlatform_Procentowa:
                percentRules.add(doc);
                break;
            case Regula_MPlatform_PromosztukaZaCene:
                promoPriceRules.add(doc);
                break;
            case Regula_MPlatform_PromosztukaZProduktem:
                promoProductRules.add(doc);
                break;
            case Regula_MPlatform_ZestawWirtualny:
                virtualSetRules.add(doc);
                break;
            case Regula_MPlatform_Promo_MIX:
                promoMixRules.add(doc);
                break;
            case Regula_MPlatform_RAD3:
                rad3Rules.add(doc);
                break;
            default:
                break;
            }
        }
    }

    /** Number of rules shown, over all types. */
    int getRuleCount() {
        // For example, two percent rules and one RAD3 rule give 3.
        return periodicDiscountRules.size() + percentRules.size() + promoPriceRules.size() + promoProductRules.size()
                + virtualSetRules.size() + promoMixRules.size() + rad3Rules.size();
    }
}
