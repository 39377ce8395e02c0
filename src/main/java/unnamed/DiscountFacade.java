package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Provides a simplified API for discount-related calculations.
 * <p>
 * The class acts as a high-level entry point over lower-level discount calculation
 * and rule handling mechanisms. It delegates all domain logic to
 * {@link DiscountCalculator} and {@link PointsDiscountCalculator}, logging
 * a {@link RuleException2} raised by the latter.
 */
public class DiscountFacade {

    /**
     * Calculates the discount for a given rule line
     * based on the current editor state and the selected VDPR mode.
     *
     * @param line          rule line for which the discount is calculated.
     * @param edytor        current receipt editor instance.
     * @param kwotaPodstawy base amount the discount is calculated from.
     * @param ReportAmounts amounts passed on to the result.
     * @param PLmode        VDPR distribution mode.
     * @return the computed discount value.
     */
    public static AmountSummary2 calculateDiscount(ReceiptLine7 line, ReceiptEditor3 edytor, INumber kwotaPodstawy, Amounts ReportAmounts, VdprMode PLmode) {
        // Pure delegation; a null result means the rule did not activate.
        return DiscountCalculator.buildDiscount(line,edytor,kwotaPodstawy,ReportAmounts,PLmode);
    }

    /**
     * Executes a points discount rule.
     * <p>
     * This method delegates to {@link PointsDiscountCalculator} and converts
     * the lower-level {@link RuleException2} into a logged SEVERE event.
     *
     * @param line           rule configuration.
     * @param kwoty          current amount values and reference totals.
     * @param edytor         receipt editor.
     * @param kwotyAggregate amounts per receipt line.
     * @param logger         logger for reporting errors.
     * @return the resulting discount, or {@code null} if the rule failed.
     */
    public static CouponBatch calculateRule(ReceiptLine7 line, Amounts kwoty, ReceiptEditor3 edytor, AmountMap kwotyAggregate, Logger2 logger) throws RuleException, DiscountException3 {
        // Only a RuleException2 is caught; other runtime exceptions propagate to the caller.
        try {
            return PointsDiscountCalculator.applyPointsDiscount(line,kwoty,edytor,kwotyAggregate, logger);
        } catch (RuleException2 ex) {
            // Logged at SEVERE with the stack trace, so the failure is not lost even though the
            // caller sees only null.
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            // Callers must treat null as a failed rule, not as a zero discount.
            return null;
        }
    }
}
