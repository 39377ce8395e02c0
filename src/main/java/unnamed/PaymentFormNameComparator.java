/*
 * Orders payment forms by name ignoring case, the same equality that the save methods use to
 * reject duplicate names.
 */
package unnamed;

import java.util.Comparator;

/**
 * Komparator do sortowania list form płatności.
 */
class PaymentFormNameComparator implements Comparator {

    final PaymentFormList owner;

    PaymentFormNameComparator(PaymentFormList paymentFormList) {
        this.owner = paymentFormList;
    }

    public int compareNames(PaymentForm3 e1, PaymentForm3 e2) {
        return e1.getName().compareToIgnoreCase(e2.getName());
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Elements must be PaymentForm3; anything else throws ClassCastException.
        return compareNames((PaymentForm3) o1, (PaymentForm3) o2);
    }
}
