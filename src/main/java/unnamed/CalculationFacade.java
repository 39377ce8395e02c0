/*
 * Static entry points that pair a yes/no check with a computation, each forwarding its arguments
 * unchanged to one rule or calculator class and keeping no state of its own. Most checks go to the
 * same class as the computation declared right after them; isApplicable is the exception, checking
 * through RuleValidator while calculateDiscounts computes through RebateCalculator. The
 * computations catch failures and log them at SEVERE with the exception attached. They then return
 * null for CouponBatch, ItemDescriptor2 and PointsDocument results, or a newly constructed
 * SplitResult, so callers must handle both kinds of failure result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

public class CalculationFacade {

   public static boolean isApplicable(ReceiptLine7 coupon, Logger2 logger) {
      return RuleValidator.checkRule(coupon, logger);
   }

   public static CouponBatch calculateDiscounts(ReceiptLine7 coupon,
                                                        ReceiptEditor3 options,
                                                        AmountMap amounts,
                                                        boolean fixedDiscount,
                                                        Logger2 logger) {
      try {
         // Catches any Exception, unchecked ones included, so a failure inside RebateCalculator
         // reaches the caller only as a null return and a log entry.
         return RebateCalculator.buildRebate(coupon, options, amounts, fixedDiscount, logger);
      } catch (Exception ex) {
         logger.log(Level.SEVERE, ex.getMessage(), ex);
         return null;
      }
   }

   public static boolean isPromotionApplicable(ReceiptLine7 coupon, Logger2 logger) {
      return BulkDiscountCalculator.validateRule(coupon, logger);
   }

   /**
    * On failure this returns a fresh SplitResult rather than null, unlike the methods
    * returning CouponBatch.
    */
   public static SplitResult applyPromotion(ReceiptLine7 coupon,
                                                  ReceiptEditor3 options,
                                                  AmountMap amounts,
                                                  boolean fixedDiscount,
                                                  Logger2 logger) {
      try {
         return BulkDiscountCalculator.calculate(coupon, options, amounts, fixedDiscount, logger);
      } catch (Exception ex) {
         logger.log(Level.SEVERE, ex.getMessage(), ex);
         return new SplitResult();
      }
   }

   /**
    * Unlike the other checks, isEnabled and isActive take no logger, so their delegates receive
    * only the coupon.
    */
   public static boolean isEnabled(ReceiptLine7 coupon) {
      return RebateSolver.isConfigured(coupon);
   }

   /**
    * Takes fixedDiscount before amounts, as RebateSolver.solve does; calculateDiscounts,
    * applyPromotion and applyBonus take them in the reverse order.
    */
   public static SplitResult applyRebate(ReceiptLine7 coupon,
                                               ReceiptEditor3 options,
                                               boolean fixedDiscount,
                                               AmountMap amounts,
                                               Logger2 logger) throws RuleException2 {
      try {
         return RebateSolver.solve(coupon, options, fixedDiscount, amounts, logger);
      } catch (DiscountException3 ex) {
         // Only DiscountException3 is caught here; RuleException2 is declared on the method and
         // propagates to the caller, as does any unchecked exception, without being logged here.
         logger.log(Level.SEVERE, ex.getMessage(), ex);
         return new SplitResult();
      }
   }

   public static boolean isActive(ReceiptLine7 coupon) {
      return BulkDiscountBuilder.hasPositiveTotals(coupon);
   }

   public static CouponBatch calculateLoyaltyPoints(ReceiptLine7 coupon,
                                                            ReceiptEditor3 options,
                                                            AmountMap amounts,
                                                            ArrayList lines,
                                                            Logger2 logger) {
      try {
         return BulkDiscountBuilder.buildDiscount(coupon, options, amounts, logger);
      } catch (Exception ex) {
         logger.log(Level.SEVERE, ex.getMessage(), ex);
         return null;
      }
   }

   public static boolean isQualifying(ReceiptLine7 coupon, Logger2 logger) {
      return PromoRules.validateRule(coupon, logger);
   }

   /**
    * Like applyRebate, takes fixedDiscount before amounts, matching the argument order of
    * PromoRules.applyRule.
    */
   public static CouponBatch applyCoupon(ReceiptLine7 coupon,
                                                 ReceiptEditor3 options,
                                                 boolean fixedDiscount,
                                                 AmountMap amounts,
                                                 Logger2 logger) {
      try {
         return PromoRules.applyRule(coupon, options, fixedDiscount, amounts, logger);
      } catch (Exception ex) {
         logger.log(Level.SEVERE, ex.getMessage(), ex);
         return null;
      }
   }

   public static boolean isCouponValid(ReceiptLine7 coupon, Logger2 logger) {
      return PromoRuleEvaluator.validateRule(coupon, logger);
   }

   public static CouponBatch applyBonus(ReceiptLine7 coupon,
                                                ReceiptEditor3 options,
                                                AmountMap amounts,
                                                boolean fixedDiscount,
                                                Logger2 logger) {
      try {
         return PromoRuleEvaluator.evaluateRule(coupon, options, amounts, fixedDiscount, logger);
      } catch (Exception ex) {
         logger.log(Level.SEVERE, ex.getMessage(), ex);
         return null;
      }
   }

   public static ItemDescriptor2 buildReceipt(ReceiptLine7 coupon,
                                              ReceiptEditor3 options,
                                              ArrayList lines,
                                              Logger2 logger) {
      try {
         // MessageRuleBuilder gets the coupon, options and lines but no logger, so the only
         // logging on this path is the caught exception.
         return MessageRuleBuilder.buildMessageRule(coupon, options, lines);
      } catch (Exception ex) {
         logger.log(Level.SEVERE, ex.getMessage(), ex);
         return null;
      }
   }

   public static PointsDocument buildSummary(ReceiptLine7 coupon,
                                             ReceiptEditor3 options,
                                             ArrayList lines,
                                             Logger2 logger) {
      try {
         return ClientRuleBuilder.buildClientRule(coupon, options);
      } catch (Exception ex) {
         logger.log(Level.SEVERE, ex.getMessage(), ex);
         return null;
      }
   }
}
