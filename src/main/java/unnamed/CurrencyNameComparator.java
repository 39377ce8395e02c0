/*
 * Orders Currency4 objects by their codes ignoring case, so "usd" and "USD" compare equal; both
 * arguments must be Currency4 or the cast fails.
 */
package unnamed;

import java.util.Comparator;

class CurrencyNameComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        return compareNames((Currency4) o1, (Currency4) o2);
    }

    public int compareNames(Currency4 c1, Currency4 c2) {
        return c1.getCode().compareToIgnoreCase(c2.getCode());
    }

    CurrencyNameComparator(ReceiptPayments owner) {
        super();
        this.owner = owner;
    }

    final ReceiptPayments owner;
}
