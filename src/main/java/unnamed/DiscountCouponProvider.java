/*
 * Coupon set that returns the coupon-line array it was built with and always reports its kind as
 * DiscountCoupon.
 */
package unnamed;

class DiscountCouponProvider implements CouponSet {

    @Override
    public CouponLine[] getLines() {
        return coupons;
    }

    @Override
    public CouponKind getKind() {
        return CouponKind.DiscountCoupon;
    }

    DiscountCouponProvider(GastroReceiptPanel owner, CouponLine[] coupons) {
        this.owner = owner;
        this.coupons = coupons;
    }

    final CouponLine[] coupons;
    final GastroReceiptPanel owner;
}
