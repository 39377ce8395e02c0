/*
 * Checks BigDecimal values against fixed bounds of ±99999999999.9999, or ±999999.9999 for the
 * small range. An out-of-range value is logged at SEVERE through the given Logger2, or printed to
 * standard error when the logger is null. The clamp methods return the bound on the value's side,
 * and isInRange returns false. A null counts as in range and is returned unchanged.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class NumberRange2 {

    private final static INumber max = TNumbersFactory.createNumber("99999999999.9999");
    private final static INumber min = TNumbersFactory.createNumber("-99999999999.9999");
    private final static INumber smallMax = TNumbersFactory.createNumber("999999.9999");
    private final static INumber smallMin = TNumbersFactory.createNumber("-999999.9999");

    /**
     * Declares DataException but never throws it here; out-of-range input is clamped instead.
     */
    public static BigDecimal clampToRange(BigDecimal value, Logger2 logger) throws DataException {
        if (value == null) {
            return value;
        }
        if (value.compareTo(max.asBigDecimal()) > 0 || value.compareTo(min.asBigDecimal()) < 0) {
            String errorText = "Wartość [" + value.toString() + "] jest poza pola zakresem od " + min.toStringFormatted("0.00") + " do " + max.toStringFormatted("0.00");
            if (logger != null) {
                logger.log(Level.SEVERE, errorText);
            } else {
                System.err.println(errorText);
            }
            // The sign of the integer part picks the bound: -100000000000 clamps to the minimum
            // and 100000000000 to the maximum.
            return value.toBigInteger().signum() < 0 ? min.asBigDecimal() : max.asBigDecimal();
        } else {
            return value;
        }
    }

    public static boolean isInRange(BigDecimal value, Logger2 logger) {
        if (value == null) {
            return true;
        }
        if (value.compareTo(max.asBigDecimal()) > 0 || value.compareTo(min.asBigDecimal()) < 0) {
            String errorText = "Wartość [" + value.toString() + "] jest poza zakresem od " + min.toStringFormatted("0.00") + " do " + max.toStringFormatted("0.00");
            if (logger != null) {
                logger.log(Level.SEVERE, errorText);
            } else {
                System.err.println(errorText);
            }
            return false;
        } else {
            return true;
        }
    }

    public static BigDecimal clampToSmallRange(BigDecimal value, Logger2 logger) {
        if (value == null) {
            return value;
        }
        if (value.compareTo(smallMax.asBigDecimal()) > 0 || value.compareTo(smallMin.asBigDecimal()) < 0) {
            String errorText = "Wartość [" + value.toString() + "] jest poza pola zakresem od " + smallMin.toStringFormatted("0.00") + " do " + smallMax.toStringFormatted("0.00");
            if (logger != null) {
                logger.log(Level.SEVERE, errorText);
            } else {
                System.err.println(errorText);
            }
            // Same rule with the small bounds: 1000000 becomes 999999.9999 and -1000000 becomes
            // -999999.9999.
            return value.toBigInteger().signum() < 0 ? smallMin.asBigDecimal() : smallMax.asBigDecimal();
        } else {
            return value;
        }
    }
}
