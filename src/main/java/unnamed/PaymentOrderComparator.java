/*
 * Sorts payment entries by the type of their payment form, following a fixed rank order.
 */
package unnamed;

import java.util.Comparator;

class PaymentOrderComparator implements Comparator {

    final InvoiceEditor invoiceEditor;

    PaymentOrderComparator(InvoiceEditor invoiceEditor) {
        this.invoiceEditor = invoiceEditor;
    }

    public int comparePayments(PaymentFormValue payment1, PaymentFormValue payment2) {
        // Returns 0 for equal ranks, so two payments of the same type compare as equal.
        return Integer.compare(paymentRank(payment1.getPaymentForm().getType()), paymentRank(payment2.getPaymentForm().getType()));
    }

    /**
     * Cash, card, credit, check and coupon rank 0 to 4, then money transfer 100, other 200 and any
     * remaining type 500; a transfer against a card thus gives a positive result and the card
     * sorts first.
     */
    private int paymentRank(PaymentFormType paymentType) {
        switch (paymentType) {
            case CASH:
                return 0;
            case CARD:
                return 1;
            case CREDIT:
                return 2;
            case CHECK:
                return 3;
            case COUPON:
                return 4;
            case MONEY_TRANSFER:
                return 100;
            case OTHER:
                return 200;
            default:
                return 500;
        }
    }

    @Override
    public int compare(Object o, Object o1) {
        return comparePayments((PaymentFormValue) o, (PaymentFormValue) o1);
    }
}
