package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * An active card whose validity date has passed: rejected while date checks run, accepted when
 * the validator is told to skip them, as the card-object overload does.
 */
class CustomerCardValidatorTest {

    @Test
    void expiredRowPassesWhenDateChecksAreSkipped() throws Exception {
        CalendarDate expiry = DateFactory.of(2000, 1, 1);
        RecordSet cards = (RecordSet) Proxy.newProxyInstance(RecordSet.class.getClassLoader(),
                new Class<?>[] { RecordSet.class }, (proxy, method, args) -> {
                    if (method.getName().equals("isNullAt")) return true; // card active
                    if (method.getName().equals("getDecimalValue")) return expiry;
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        assertFalse(new CustomerCardValidator(false, false).isValid(cards, 0));
        assertTrue(new CustomerCardValidator(false, true).isValid(cards, 0));
        assertTrue(new CustomerCardValidator(false, true).validateRow(cards, 0));
    }
}
