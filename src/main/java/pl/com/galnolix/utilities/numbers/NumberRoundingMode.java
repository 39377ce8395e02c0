package pl.com.galnolix.utilities.numbers;

/**
 * Rounding modes which can be applied
 */
public enum NumberRoundingMode {
    /**Rounds towards positive infinity.
     * If the result is positive, behaves as for ROUND_UP; if negative, behaves as for ROUND_DOWN
     */
    CEILING,
    /**Rounds towards zero.
     * Never increments the digit prior to a discarded fraction (i.e., truncates)
     * Note that this rounding mode never increases the magnitude of the calculated value.
     */
    DOWN,
    /**Rounds towards negative infinity.
     * If the result is positive, behaves as for ROUND_DOWN; if negative, behaves as for ROUND_UP
     */
    FLOOR,
    /**
     * Rounds towards nearest neighbor, unless both neighbors are equidistant, in which case it rounds down
     */
    HALF_DOWN,
    /**
     * Rounds towards nearest neighbor, unless both neighbors are equidistant, in which case it rounds up
     */
    HALF_UP,
    /**
     * Rounds away from zero.
     * Always increments the digit prior to a non-zero discarded fraction.
     * Note that this rounding mode never decreases the magnitude of the calculated value.
     */
    UP
}
