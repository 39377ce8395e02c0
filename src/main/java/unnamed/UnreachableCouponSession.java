package unnamed;

import java.util.UUID;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Session of the stand-in coupon service: no coupon can be checked or paid, so both lookups are
 * refused and there is nothing to commit or roll back.
 */
class UnreachableCouponSession implements CouponSession {
    private final UnreachableCouponService service;

    UnreachableCouponSession(UnreachableCouponService service) {
        this.service = service;
    }

    @Override
    public CouponService getService() {
        return service;
    }

    @Override
    public PromotionEntry createPayment(CouponValueResolver resolver, String couponNo, SaleDocument document,
            INumber amount, UUID paymentId) throws CouponException {
        throw refused(couponNo);
    }

    @Override
    public PromotionEntry findPayment(String couponNo) throws CouponException {
        throw refused(couponNo);
    }

    @Override
    public void commit() throws CouponException {
    }

    @Override
    public void rollback() throws FlaggedException {
    }

    private CouponException refused(String couponNo) {
        String message = "Serwis bonów " + service.getDescription() + " jest niedostępny, bon " + couponNo
                + " nie może zostać przyjęty";
        if (service.getLogger() != null) {
            service.getLogger().log(Level.WARNING, message);
        }
        return new CouponException(message, false);
    }
}
