package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Totals of a transaction, passed as an array to createReport on the printer.
 */
public interface Payment4 {

    String getNumber();

    INumber getTotal();

    boolean isCancelled();

    INumber getGross();

    INumber getNet();

    INumber getTax();

    INumber getDiscount();

    INumber getRounding();

    INumber getChange();

    /**
     * Entries and lines are two separate item arrays; each getter returns its own set.
     */
    PaymentItem[] getEntries();

    String getCurrencyCode();

    INumber getPaid();

    INumber getDue();

    String getCustomerName();

    INumber getDeposit();

    INumber getCredit();

    String getCustomerTaxId();

    INumber getCardPayment();

    INumber getCashPayment();

    PaymentItem[] getLines();

    INumber getCoupon();

    INumber getVoucher();

    INumber getPrepayment();

    INumber getAdvance();

    INumber getLoyalty();

    INumber getRefund();

    INumber getReturns();

    INumber getDiscountTotal();

    INumber getServiceFee();

    INumber getTip();

    INumber getBonus();

    INumber getPoints();

    INumber getBalance();

}
