package pl.com.galnolix.petrol.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The order of two dispensers that differ only in a hose number: one sorts before the other, and
 * the reverse comparison gives the opposite sign.
 */
class TDispenserTest {

    private static TDispenser dispenser(int... hoseNumbers) {
        TDispenser dispenser = new TDispenser(IDispenser.DispenserType.LIQUID, 1, "1", 3);
        for (int hoseNumber : hoseNumbers) {
            dispenser.setHose(new TDispenserHose(hoseNumber, 1, 1, "PB95", TNumbersFactory.createNumber(5)));
        }
        return dispenser;
    }

    @Test
    void differingHoseNumbersCompareInOppositeOrders() {
        TDispenser first = dispenser(1, 2);
        TDispenser second = dispenser(1, 3);

        int forward = first.compareTo(second);
        int backward = second.compareTo(first);

        assertNotEquals(0, forward);
        assertEquals(-Integer.signum(forward), Integer.signum(backward));
        assertEquals(0, first.compareTo(dispenser(1, 2)));
    }
}
