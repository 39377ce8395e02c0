package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CalculatorTest {

    private static INumber n(String s) {
        return TNumbersFactory.createNumber(s);
    }

    private static ReceiptPosition2 line(int index, String qty, String price) {
        INumber value = n(price).multiply(n(qty)).round(2);
        return new ReceiptPosition2(n(qty), n(price), value, n(price), n(price), index, UUID.randomUUID());
    }

    @Test
    void valueDiscountIsSplitInProportionAndSumsToTheTarget() {
        ArrayList positions = new ArrayList();
        positions.add(line(0, "2", "5.00"));
        positions.add(line(1, "3", "10.00"));

        ArrayList lines = Calculator.allocateDiscount(positions, new ArrayList(), n("4.00"), VdprMode.VDPR_STANDARD, true);

        // 4.00 over line values 10.00 and 30.00: 1.00 and 3.00, i.e. 0.50 and 1.00 a unit
        assertEquals(0, Calculator.sumDayAmounts(lines).compareTo(n("4.00")), Calculator.sumDayAmounts(lines).toString());
        for (Object o : lines) {
            DayLine dayLine = (DayLine) o;
            assertEquals(dayLine.itemIndex == 0 ? "0.50" : "1.00", dayLine.price.toStringFormatted("0.00"));
        }
    }
}
