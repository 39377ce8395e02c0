package unnamed;

/**
 * Kupon lub bon
 */
public enum CouponKind2 {
    /**
     * Only kupon is produced by the coupon classes shown.
     */
    kupon, bon;
}
