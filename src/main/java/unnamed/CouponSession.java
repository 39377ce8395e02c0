/*
 * One working session with a coupon service: payments are created or looked up by coupon number,
 * then the whole session is committed or rolled back.
 */
package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

public interface CouponSession {
    CouponService getService();
    PromotionEntry createPayment(CouponValueResolver resolver, String couponNo, SaleDocument document, INumber amount, UUID paymentId) throws CouponException;
    PromotionEntry findPayment(String couponNo) throws CouponException;
    void commit() throws CouponException;
    void rollback() throws FlaggedException;
}
