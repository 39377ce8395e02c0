/*
 * Sorts payment types into a fixed order of payment methods and, within one method, by name
 * ignoring case.
 */
package unnamed;

import java.util.Comparator;

class PaymentTypeComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        return compareTypes((PaymentForm3) o1, (PaymentForm3) o2);
    }

    // orders by payment method first, then by name ignoring case
    public int compareTypes(PaymentForm3 p1, PaymentForm3 p2) {
        int pe1 = 0;
        int pe2 = 0;
        int pe3 = 0;
        int result = 0;
        // Each method maps to a rank: CASH 0, CARD 1, CREDIT 2, COUPON 3, MONEY_TRANSFER 4, CHECK
        // 5 and any other method 6, so all unlisted methods share one rank and are ordered among
        // themselves only by name.
        switch (p1.getMethod()) {
        case CASH: {
            pe1 = 0;
            break;
        }
        case CARD: {
            pe1 = 1;
            break;
        }
        case CREDIT: {
            pe1 = 2;
            break;
        }
        case COUPON: {
            pe1 = 3;
            break;
        }
        case MONEY_TRANSFER: {
            pe1 = 4;
            break;
        }
        case CHECK: {
            pe1 = 5;
            break;
        }
        default: {
            pe1 = 6;
            break;
        }
        }
        switch (p2.getMethod()) {
        case CASH: {
            pe2 = 0;
            break;
        }
        case CARD: {
            pe2 = 1;
            break;
        }
        case CREDIT: {
            pe2 = 2;
            break;
        }
        case COUPON: {
            pe2 = 3;
            break;
        }
        case MONEY_TRANSFER: {
            pe2 = 4;
            break;
        }
        case CHECK: {
            pe2 = 5;
            break;
        }
        default: {
            pe2 = 6;
            break;
        }
        }
        // For example, CARD against COUPON compares 1 with 3 and gives -1, and two CASH types
        // named "cash" and "Cash" give 0.
        if (pe1 > pe2) {
            result = 1;
        } else if (pe1 < pe2) {
            result = -1;
        } else {
            result = p1.getName().compareToIgnoreCase(p2.getName());
        }
        return result;
    }

    PaymentTypeComparator(ReceiptPayments owner) {
        super();
        this.owner = owner;
    }

    final ReceiptPayments owner;
}
