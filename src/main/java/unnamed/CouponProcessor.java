/*
 * Processes one promotion entry for a given POS identifier; isReady reports whether it can.
 */
package unnamed;

public interface CouponProcessor {
    void process(PromotionEntry sourceCoupon, String posIdentyfier) throws CouponException;
    boolean isReady();
}
