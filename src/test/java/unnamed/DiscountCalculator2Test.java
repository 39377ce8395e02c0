/*
 * Compares the two value-discount modes of DiscountCalculator2 on a line priced below its minimum
 * value.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DiscountCalculator2Test {

    /**
     * Shorthand for building INumber values from text.
     */
    private static INumber n(String s) {
        return TNumbersFactory.createNumber(s);
    }

    @Test
    void secondValueModeRaisesALineBelowItsMinimumToTheMinimumLikeTheFirst() {
        // line 1 x 100.00 whose minimum value is 110.00 (price lowered by hand below the minimum)
        DiscountResult5 first = DiscountCalculator2.calculateDiscount(n("10"), n("100.00"), n("110.00"), n("1"), DiscountType3.DISCOUNT_IN_VALUE_1);
        DiscountResult5 second = DiscountCalculator2.calculateDiscount(n("10"), n("100.00"), n("110.00"), n("1"), DiscountType3.DISCOUNT_IN_VALUE_2);

        assertEquals("110.00", first.getDiscount().toStringFormatted("0.00"));
        assertEquals("110.00", second.getDiscount().toStringFormatted("0.00"));
        // Raising 100.00 to 110.00 is a negative discount: (100 - 110) / 100 = -10 percent, which
        // the second mode must report.
        assertEquals(0, second.getPercent().compareTo(n("-10")), second.getPercent().toString());
    }
}
