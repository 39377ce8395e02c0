/*
 * Keeps card-payment amounts for a ReceiptPaymentDialog's receipt, keyed by payment type code.
 * loadCardAmounts copies the amounts of card payments in the receipt's default currency into the
 * map, and putAmount edits entries. total sums the entries. applyCardAmounts cancels coupons,
 * calls closeAll on the receipt, and then writes the non-zero entries back onto the matching card
 * payments.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CardPaymentTotals {

    /**
     * Raw map from payment type code (String) to INumber; total and getAmount cast the values back
     * to INumber, so only INumber values may be put.
     */
    private HashMap amounts;

    CardPaymentTotals(ReceiptPaymentDialog owner) {
        owner_ = owner;
        amounts = new HashMap();
    }

    /**
     * Sums starting from ZERO, so an empty map yields ZERO; e.g. entries 10 and 5 give 15.
     */
    INumber total() {

        INumber result = TNumbersFactory.ZERO;

        for (INumber amount : (Collection<INumber>) amounts.values()) {
            result = result.add(amount);
        }

        return result;
    }

    void loadCardAmounts() {

        int count = owner_.receipt.getDefaultCurrency().getPaymentCount();

        for (int i = 0; i < count; i++) {
            try {
                SaleItemState m = owner_.receipt.getDefaultCurrency().getPayment(i);
                if (m.getPaymentType().getPaymentType() == PaymentFormType.CARD) {
                    // Two card payments with the same code overwrite each other, so the last one
                    // in payment order wins.
                    amounts.put(m.getPaymentType().getCode(), m.getAmount());
                }
            } catch (PhoneException e) {
                MainApplication.getLogger().log(Level.SEVERE, "");
            } catch (Exception e) {
                MainApplication.getLogger().log(Level.SEVERE, "");
            }
        }

    }

    void applyCardAmounts() {

        // Coupon cancelling and closeAll run before the loop, so they happen even when no card
        // amount is written back.
        owner_.cancelCoupons();
        owner_.receipt.closeAll();
        int count = owner_.receipt.getDefaultCurrency().getPaymentCount();

        for (int i = 0; i < count; i++) {
            try {
                SaleItemState m = owner_.receipt.getDefaultCurrency().getPayment(i);
                if (m.getPaymentType().getPaymentType() == PaymentFormType.CARD) {
                    INumber amount = getAmount(m.getPaymentType().getCode());
                    // Zero amounts, including codes missing from the map, leave the payment's
                    // existing amount unchanged.
                    if (!amount.isZero()) {
                        m.setAmount(amount);
                    }
                }
            } catch (PhoneException e) {
                MainApplication.getLogger().log(Level.SEVERE, "");
            } catch (Exception e) {
                MainApplication.getLogger().log(Level.SEVERE, "");
            }
        }

    }

    /**
     * An unknown alias yields ZERO rather than null, so callers can call isZero or add on the
     * result directly.
     */
    INumber getAmount(String alias) throws PhoneException {

        INumber n = (INumber) amounts.get(alias);
        if (n == null) {
            n = TNumbersFactory.ZERO;
        }
        return n;

    }

    void putAmount(String alias, INumber amount) {
        amounts.put(alias, amount);
    }

    final ReceiptPaymentDialog owner_;

}
