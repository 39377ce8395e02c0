/*
 * Coupon set that reads its lines from the owner session's discounts on each getLines call instead
 * of storing them, and always reports a standard coupon.
 */
package unnamed;

class SaleCouponsSource implements CouponSet {

    final NcrPosHandler owner;

    SaleCouponsSource(NcrPosHandler owner) throws ReceiptEditingException {
        this.owner = owner;
    }
    @Override
    public CouponLine[] getLines() {   
        return owner.session.getDiscounts();
    }

    @Override
    public CouponKind getKind() {
        return CouponKind.StandardCoupon;
    }
}
