package unnamed;

/**
 * The coupons of one kind that a document or a loyalty provider holds.
 */
public interface CouponSet {
    CouponKind getKind();

    CouponLine[] getLines();

    default CouponLine[] getCoupons() {
        return getLines();
    }
}
