/*
 * A session bound to a NoCouponService, which getService returns. rollback does nothing, while
 * commit, createPayment and findPayment each throw CouponException. That exception carries the
 * same unsupported-function text from CouponMessages, with false as its second argument.
 */
package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

class SpoofCouponsSession implements CouponSession {

    final NoCouponService device;

    SpoofCouponsSession(NoCouponService device) {
        super();
        this.device = device;
    }

    @Override
    public CouponService getService() {
        return this.device;
    }

    @Override
    public void rollback() {
    }

    @Override
    public void commit() throws CouponException {
        throw new CouponException(CouponMessages.getInstance().getString("TCouponsPmtServiceSpoof.Funkcja_nieobslugiwana"), false);
    }

    @Override
    public PromotionEntry createPayment(CouponValueResolver sellPos, String couponCode, SaleDocument sale, INumber maxPaymentValue, UUID uuid) throws CouponException {
        throw new CouponException(CouponMessages.getInstance().getString("TCouponsPmtServiceSpoof.Funkcja_nieobslugiwana"), false);
    }

    @Override
    public PromotionEntry findPayment(String transactionUuidStr) throws CouponException {
        throw new CouponException(CouponMessages.getInstance().getString("TCouponsPmtServiceSpoof.Funkcja_nieobslugiwana"), false);
    }

}
