/*
 * Static entry points for coupon handling that pass straight through to PointsCouponEngine,
 * ValueCouponEngine or CouponFactory. The apply and issue methods log failures at SEVERE through
 * the given logger and return an empty SplitResult or CouponIssueResult instead of throwing, while
 * buildValueCoupon and buildVoucher let errors reach the caller. hasThreshold only checks that a
 * line carries a unit price.
 */
package unnamed;

import java.util.logging.Level;

public class DiscountService {

    public static SplitResult applyPointsDiscount(ReceiptEditor3 vreceipt, AmountMap original, DiscountResult3[] items, ReceiptLine7 line, boolean repeatIfModified, Logger2 logger) throws DiscountException3 {
        try {
            return PointsCouponEngine.applyPoints(vreceipt, original, items, line, repeatIfModified, logger);
        } catch (RuleException2 ex) {
            // Only RuleException2 is caught here; DiscountException3 from the engine still
            // propagates to the caller.
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            return new SplitResult();
        }
    }
    //---------------------------------------------------------------------------------------------

    public static CouponIssueResult issueValueCoupon(ReceiptLine7 line, ReceiptEditor3 transaction, String bcValue, Logger2 logger) {
        try {
            return ValueCouponEngine.createValueCoupon(line, transaction, bcValue);
        } catch (Exception ex) {
            // Catches Exception, so unchecked errors are also logged and turned into an empty
            // result.
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            return new CouponIssueResult();
        }
    }
    //---------------------------------------------------------------------------------------------

    public static SplitResult applyValueDiscount(ReceiptLine7 line, ReceiptEditor3 vreceipt, AmountMap original, DiscountResult3[] items, boolean repeatIfModified, Logger2 logger) {
        try {
            return ValueCouponEngine.applyValueCoupon(line, vreceipt, original, items, repeatIfModified, logger);
        } catch (Exception ex) {
            // As in issueValueCoupon, any exception is logged and becomes an empty SplitResult.
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            return new SplitResult();
        }
    }
    //---------------------------------------------------------------------------------------------    

    public static boolean hasThreshold(ReceiptLine7 line) {
        //-- sprawdź, czy UnitPrice nie jest NULL
        boolean ok = true;
        // A zero unit price still counts as present; only null yields false.
        if (line.getUnitPrice() == null) {
            ok = false;
        }
        return ok;
    }
    //---------------------------------------------------------------------------------------------    

    public static CouponIssueResult buildValueCoupon(ReceiptLine7 line, ReceiptEditor3 transaction, String bcValue) throws RuleException2 {
        // No catch here: a RuleException2 from the factory reaches the caller, unlike
        // issueValueCoupon.
        return CouponFactory.createCoupon(line, transaction, bcValue);
    }
    //---------------------------------------------------------------------------------------------

    public static PaymentValue buildVoucher(ReceiptLine7 line, PriceLine priceLine, ReceiptEditor3 receipt) {
        return CouponFactory.redeemCoupon(line, priceLine, receipt);
    }
}
