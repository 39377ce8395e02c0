package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Asks the operator the payment questions a coupon registration needs: whether a receipt counts as paid
 * with a payment form, and which voucher value to take.
 */
interface PriceResolver extends CouponValueResolver {

    boolean isPaid(String saleReceiptId, String paymentFormName);

    /**
     * Returns null when the operator gives no value.
     */
    INumber requestVoucherValue(String amountLabel, int applyWithSign, boolean down);

    /**
     * The coupon sessions ask for a number (a PIN, a value) under this name: the label, the
     * digits and whether no decimals are taken.
     */
    @Override
    default INumber resolveAmount(String label, int digits, boolean noDecimals) {
        return requestVoucherValue(label, digits, noDecimals);
    }

    /**
     * The coupon sessions ask a yes/no question under this name (e.g. whether to take the card's
     * remaining balance); asked as a coupon payment question.
     */
    @Override
    default boolean isValidBarcode(String question) {
        return isPaid("Płatność bonem", question);
    }
}
