/*
 * Static factory methods that each build one window or panel from their arguments and return it.
 * Most pass their arguments straight through to a constructor; createIndexedView first indexes the
 * receipt lines of the sale that are not marked storno.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import pl.com.galnolix.keyboard.Key2;

public class ViewFactory {

    
    public static WindowHandle createPrimaryView(
            PromotionEntry left,
            PromotionEntry[] a1,
            PromotionEntry[] a2,
            PosWindow win,
            Key2 k,
            IconProvider icons
    ) {

        return new CouponEmissionPanel(left, a1, a2, win, k, icons);

    }

    public static WindowHandle createListView(
            PosWindow win,
            Key2 k,
            IconProvider icons,
            ArrayList list
    ) {

        return new ImportedRulesPanel(win, k, icons, list);

    }

    
    public static WindowHandle createGridView(
            PosWindow win,
            Key2 k,
            final ItemDescriptor2 descriptor,
            HashSet flags,
            int columns,
            int start
    ) {

        return new PcLoyaltyNotificationPanel(win, k, descriptor, flags, columns, start);

    }

    
    public static WindowHandle createIndexedView(
            PosWindow win,
            Key2 k,
            IconProvider icons,
            SaleTransaction saleTransaction
    ) {
        // maps each remaining receipt line key to its position
        HashMap<String, Integer> indexMap = new HashMap<>();
        try {
            ReceiptRepository receiptView = saleTransaction.getLines();
            for (int p = 0; p < receiptView.count(); ++p) {
                if (!receiptView.isStornoAt(p)) {
                    indexMap.put(receiptView.getUuidAt(p).toString(), p);
                }
            }
        } catch (Exception ex) {
            // A failure while reading lines is only printed; the window is still built with the
            // entries added before it.
            ex.printStackTrace();
        }

        return new LoyaltySummaryWindow(win, k, icons, saleTransaction, indexMap);

    }

    public static Flagged createSimpleView(PosWindow win, RuleSet ruleSet) {

        return new CouponWarningPanel(win, ruleSet);

    }

    public static RuleListPanel2 createPairView(PosWindow leftWindow, Key2 leftRules, Key2 rightRules) {

        return new RuleListPanel2(leftWindow, leftRules, rightRules);

    }


}
