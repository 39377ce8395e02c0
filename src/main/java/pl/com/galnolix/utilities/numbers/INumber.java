package pl.com.galnolix.utilities.numbers;

import java.math.BigDecimal;

/**
 * Interface used for type of number
 */
public interface INumber
{
    /**
     * Formats the number as a string.
     * @param format pattern of the number format. {@link java.text.DecimalFormat}
     * @return The number in string format
     * @throws NumberFormatException if formatting fails
     */
    String toStringFormatted(String format);

    /**
     * Returns the number without trailing zeros
     * For instance:
     * 3.00 -> 3
     * 2.500 -> 2.5
     *
     * @param scaleOverall defines how many digits at most are shown after the
     * decimal point, for instance 2.130000123 -> 2.13 for 2
     */
    String toStringFormattedNoTrailingZeros(int scaleOverall);

    /**
     * Returns absolute value
     * @return the same number but non-negative
     */
    INumber abs();

    /**
     * Adds 2 numbers
     */
    INumber add(INumber num);

    /**
     * @return 0 if equal, -1 if {@code this} is smaller and 1 if greater
     */
    int compareTo(INumber num);

    /**
     * Same as {@link #compareTo(INumber)}.
     */
    default int compare(INumber num) {
        return compareTo(num);
    }

    /**
     * Divides 2 numbers, rounding the result to the given scale
     * @param divisor must not be zero
     * @param scale
     * @param roundingMode down, half_up, etc
     * @return new INumber
     */
    INumber divide(INumber divisor, int scale, NumberRoundingMode roundingMode);

    /**
     * Divides 2 numbers in the standard way (NumberRoundingMode.HALF_UP)
     * @param divisor
     * @param scale
     * @return new INumber
     */
    INumber divideStd(INumber divisor, int scale);

    /**
     * @return value converted to double
     */
    double asDouble();

    /**
     * Value converted to int
     */
    int asInt();

    /**
     * Value converted to long
     */
    long asLong();

    /**
     * Value converted to Integer
     */
    Integer asInteger();

    /**
     * Value converted to BigDecimal
     */
    BigDecimal asBigDecimal();

    /**
     * Returns bigger one
     */
    INumber max(INumber num);

    /**
     * Returns smaller one
     */
    INumber min(INumber num);

    /**
     * Multiplies INumbers
     */
    INumber multiply(INumber num);

    /**
     * Returns the number with the opposite sign
     */
    INumber negate();

    /**
     * @return -1 if num is negative, 0 if zero and 1 if positive
     */
    int signum();

    /**
     * Performs the subtraction of 2 INumbers
     */
    INumber subtract(INumber num);

    /**
     * Returns the negated scale of the number without trailing zeros
     */
    int getPrecission();

    /**
     * Rounds the number (half up)
     * this func first eliminates trailing zeros of the BigDecimal
     * and then checks if the number of digits is too long or not
     * if needed does the rounding, if not just returns the number
     * as it is
     *
     * @param scale how many decimal places should be taken into
     * account
     * @return new, rounded INumber
     *
     */
    INumber round(int scale);

    /**
     * Rounds the number
     * this func first eliminates trailing zeros of the BigDecimal
     * and then checks if the number of digits is too long or not
     * if needed does the rounding, if not just returns the number
     * as it is
     *
     * @param scaleOverall how many decimal places should be taken into
     * account
     * @return new INumber
     * @param roundingMode the rounding mode applied
     *
     */
    INumber round(int scaleOverall, NumberRoundingMode roundingMode);

    /**
     * Divides the number and returns new TNumber Array,
     * of size 2, containing the quotient [0] and the remainder [1]
     * @param divisor divisor of the num
     * @return two-element number array
     */
    INumber[] divideAndRemainder(INumber divisor);

    /**
     * @return true if the num is zero
     */
    boolean isZero();

    /**
     * @return true if the num is greater than zero
     */
    boolean isPositive();

    /**
     * @return true if the num is smaller than zero
     */
    boolean isNegative();

    /**
     * Returns true if the number can be
     * converted into integer without changing value
     */
    boolean isIntegral();

    /**
     * Moves the decimalPoint for the specified number of digits
     * positive value moves the decimalPoint to the right
     * negative value moves the decimalPoint to the left
     * @param places
     */
    INumber moveDecimalPoint(int places);

}
