package unnamed;

/**
 * Coupon service that accepts ProfitCard coupons (PRC): each coupon is verified on the ProfitCard
 * server when it is tendered and used up there when the sale's coupon session is settled
 * (CouponTender).
 */
class ProfitCardCouponService implements CouponService {

    final LoyaltyApi processor;
    final Logger2 channel;

    ProfitCardCouponService(LoyaltyApi processor, Logger2 channel) {
        this.processor = processor;
        this.channel = channel;
    }

    @Override
    public String getName() {
        return "PRCCouponsPmtService";
    }

    @Override
    public String getDescription() {
        return "Bony PRC";
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void close() {
    }

    @Override
    public CouponSession openSession(String salesPlace) {
        return new CouponTender(this);
    }

    @Override
    public ImageHolder getLogo() {
        return null;
    }

    @Override
    public boolean supportsCancellation() {
        return false;
    }

    @Override
    public boolean isSimulated() {
        return false;
    }
}
