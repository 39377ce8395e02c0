/*
 * Static entry points that delegate amount, percent and offline coupon work to dedicated issuers.
 * Two helpers sit alongside: a check that a rule has a unit price, and a label builder that reads
 * the value embedded in coupon value codes.
 */
package unnamed;

public class CouponIssuer {

  /**
   * Returns false only when the unit price is absent, so a zero price still passes.
   */
  public static boolean hasMinimumValue(ReceiptLine7 rule) {
    boolean result = true;

    if (rule.getUnitPrice() == null)
      result = false;

    return result;
  }

  /**
   * Reads the five characters ending one before the last of each value code, i.e. positions 7 to
   * 11 of a 13-character code. Several coupons are summed and labelled as currency whatever their
   * mode. A single coupon is labelled by its mode, and an empty array or unhandled mode gives an
   * empty string.
   */
  public static String formatLabel(CouponLine[] coupons) {
    Integer sum = new Integer(0);

    // jesli wiecej niz 1, sumuj
    if (coupons.length > 1) {
      for (CouponLine cl : coupons) {
        sum += Integer.valueOf(cl.getValueCode().substring(cl.getValueCode().length() - 6, cl.getValueCode().length() - 1));
      }
      return sum.toString() + " zł";
    } else if (coupons.length == 1) {
      Integer val = Integer.valueOf(coupons[0].getValueCode().substring(coupons[0].getValueCode().length() - 6, coupons[0].getValueCode().length() - 1));
      switch (coupons[0].getMode()) {
      case RATE:
        return val.toString() + " %";
      case VALUE:
        return val.toString() + " zł";
      }
    }

    return "";
  }

  public static CouponIssueResult issueAmountCoupons(ReceiptLine7 rule, ReceiptEditor3 editor, ReceiptLine7[] rules, Logger2 logger, String loyaltyCardNbr) throws RuleException2 {

    return AmountCouponIssuer.buildAmountCoupons(rule, editor, rules, logger, loyaltyCardNbr);
  }

  public static CouponIssueResult issuePercentCoupons(ReceiptLine7 rule, ReceiptEditor3 editor, ReceiptLine7[] rules, Logger2 logger, String loyaltyCardNbr) throws RuleException2 {

    return PercentCouponIssuer.buildPercentCoupons(rule, editor, rules, logger, loyaltyCardNbr);
  }

  /**
   * A rule error is printed and turned into null, so callers see null both here and when no coupon
   * is used.
   */
  public static CouponBatch issueOfflineValueCoupons(ReceiptLine7 rule, ReceiptEditor3 editor, boolean isSelection, AmountMap amounts, DiscountResult3[] result,
      Logger2 logger) throws DiscountException3 {
    try {
      return OfflineValueCouponIssuer.issueOfflineValueCoupons(rule, editor, isSelection, amounts, result, logger);
    } catch (RuleException2 e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Unlike the value variant, a rule error is rethrown wrapped in the discount exception.
   */
  public static SplitResult issueOfflineRateCoupon(ReceiptLine7 rule, ReceiptEditor3 editor, AmountMap amounts, DiscountResult3 result) throws DiscountException3 {
    try {
      return PercentCouponIssuer.issueOfflineRateCoupon(rule, editor, amounts, result);
    } catch (RuleException2 e1) {
      e1.printStackTrace();
      throw new DiscountException3(e1.getMessage(), e1);
    }
  }

}
