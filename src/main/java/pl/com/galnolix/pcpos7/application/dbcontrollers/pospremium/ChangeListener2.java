/*
 * Finds a Dialog2 among the entries kept in the dialogs map by matching its numeric value, and
 * prefers an active entry over an inactive one.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ChangeListener2 {

    /**
     * Raw map whose values must all be Dialog2 instances, because find casts each one; its keys
     * are never read here.
     */
    HashMap dialogs = new HashMap();

    /**
     * Makes two passes over the map values: the first returns an active entry whose value compares
     * equal to level, and the second an inactive one. It returns null when neither pass matches.
     * HashMap order is unspecified, so among several equal matches of the same kind, the one
     * returned is not fixed.
     */
    Dialog2 find(BigDecimal level) {
        INumber discountLevel = TNumbersFactory.createNumber(level);
        Dialog2 activedialog;

        // active entries take precedence over inactive ones with the same value
        Iterator i = dialogs.values().iterator();
        while (i.hasNext()) {
            activedialog = (Dialog2) i.next();
            if (activedialog.isActive() && (activedialog.getValue().compareTo(discountLevel) == 0)) {
                return activedialog;
            }
        }
        i = dialogs.values().iterator();
        while (i.hasNext()) {
            activedialog = (Dialog2) i.next();
            if (!activedialog.isActive() && (activedialog.getValue().compareTo(discountLevel) == 0)) {
                return activedialog;
            }
        }
        return null;
    }
}
