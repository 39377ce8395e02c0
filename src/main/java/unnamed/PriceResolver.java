package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Asks the operator the payment questions a coupon registration needs: whether a receipt counts as paid
 * with a payment form, and which voucher value to take.
 */
interface PriceResolver {

    boolean isPaid(String saleReceiptId, String paymentFormName);

    /**
     * Returns null when the operator gives no value.
     */
    INumber requestVoucherValue(String amountLabel, int applyWithSign, boolean down);
}
