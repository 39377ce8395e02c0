package pl.com.galnolix.utilities.numbers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Rounding an amount to a number of decimal places in a chosen mode (INumber.round).
 */
class NumberRoundingTest {

    @Test
    void roundingKeepsTheModeAndTheSign() {
        assertEquals("2.4", rounded("2.46", NumberRoundingMode.FLOOR));
        assertEquals("2.5", rounded("2.41", NumberRoundingMode.CEILING));
        assertEquals("-2.4", rounded("-2.46", NumberRoundingMode.CEILING));
        assertEquals("2.4", rounded("2.45", NumberRoundingMode.HALF_DOWN));
        assertEquals("-0.1", rounded("-0.001", NumberRoundingMode.UP));
    }

    /** The amount rounded to one decimal place. */
    private static String rounded(String amount, NumberRoundingMode mode) {
        return TNumbersFactory.createNumber(amount).round(1, mode).asBigDecimal().stripTrailingZeros().toPlainString();
    }
}
