/*
 * Coupon service that provides nothing real. It reports itself unavailable and simulated, offers
 * no cancellation or logo, and opens SpoofCouponsSession objects bound to itself, ignoring the
 * sales place.
 */
package unnamed;

class NoCouponService implements CouponService {

    @Override
    public String getName() {
        return "Spoof";
    }

    @Override
    public String getDescription() {
        return CouponMessages.getInstance().getString("TCouponsPmtServiceSpoof.brak_serwisu");
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * Nothing to release.
     */
    @Override
    public void close() {
    }

    @Override
    public CouponSession openSession(String s) {
        return new SpoofCouponsSession(this);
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
        return true;
    }
}
