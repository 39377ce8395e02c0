/*
 * Coupon set fixed at construction: getLines returns the very array it was given, and getKind
 * always reports a standard coupon.
 */
package unnamed;

class CouponsSource implements CouponSet {

    final CouponLine[] coupons;
    final NcrPosHandler owner;

    CouponsSource(NcrPosHandler owner, CouponLine[] coupons) {
        this.owner = owner;
        this.coupons = coupons;
    }

    @Override
    public CouponLine[] getLines() {
        return coupons;
    }

    @Override
    public CouponKind getKind() {
        return CouponKind.StandardCoupon;
    }
}
