package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Totals of a transaction in one currency, passed as an array to createReport on the printer.
 * Each form of payment (cash, card, check, coupon, credit, money transfer, residual) has its
 * amount in the base currency and, with the InCurrency suffix, in the currency itself; the
 * declared amounts are those the cashier declared at the cash count.
 */
public interface Payment4 {

    String getCurrencyCode();

    INumber getCurrencyRate();

    boolean isDefaultCurrency();

    INumber getCashInCurrency();

    INumber getCash();

    INumber getMoneyTransfer();

    INumber getMoneyTransferInCurrency();

    INumber getCardInCurrency();

    INumber getChange();

    /**
     * Card and coupon descriptions are two separate item arrays; each getter returns its own set.
     */
    CardEntry2[] getCardDescriptions();

    String getCardCode();

    INumber getCard();

    INumber getCheck();

    String getCheckNumber();

    INumber getCheckInCurrency();

    INumber getCredit();

    String getCreditCardCode();

    INumber getCreditInCurrency();

    INumber getChangeInCurrency();

    CardEntry2[] getCouponDescriptions();

    INumber getCoupon();

    INumber getCouponInCurrency();

    INumber getResidual();

    INumber getTotal();

    INumber getResidualInCurrency();

    INumber getTotalInCurrency();

    INumber getDeclaredCash();

    INumber getDeclaredMoneyTransfer();

    INumber getDeclaredCard();

    INumber getDeclaredCheck();

    INumber getDeclaredCredit();

    INumber getDeclaredCoupon();

    INumber getDeclaredResidual();

    /*
     * Advance (advance invoice), bonuses and whole-receipt discount: no payment holds them, so
     * each answers zero or none.
     */

    default INumber getAdvance() {
        return TNumbersFactory.ZERO;
    }

    default INumber getBonusAmount() {
        return TNumbersFactory.ZERO;
    }

    default CardEntry2[] getBonuses() {
        return new CardEntry2[0];
    }

    default INumber getDiscount() {
        return TNumbersFactory.ZERO;
    }

}
