package unnamed;

/**
 * Kinds of loyalty coupons a receipt can carry; None means no coupon. The names are stored in the
 * receipt's AdditionalLoyaltyCouponType column and read back with valueOf.
 */
public enum CouponKind {
    None,
    StandardCoupon,
    ShellCoupon,
    PcloyaltyCoupon,
    DiscountCoupon
}
