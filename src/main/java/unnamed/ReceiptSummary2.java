/*
 * Holds the loyalty data a receipt gathers before it is saved: points entries, rule lines with
 * their running total, and the account that total is credited to. The total starts at zero.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

   class ReceiptSummary2 {

        public ReceiptSummary2() {
            this.points = new ArrayList();
            this.ruleLines = new ArrayList();
            this.ruleTotal = TNumbersFactory.ZERO;
        }

        boolean hasRuleLines = false;
        ArrayList points;
        Integer accountId = null;
        INumber ruleTotal = null;
        ArrayList ruleLines;
        boolean hasRuleTotal = false;
    }
