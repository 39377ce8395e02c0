/*
 * Checks that FieldStruct tells a field that was never set from one that was set to null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FieldStructTest {

    @Test
    void recordReportsFieldsItHoldsAndWhichHoldValues() throws Exception {
        FieldStruct record = new FieldStruct();
        record.setString("Nazwa", "Chleb");
        // Set to null, Opis counts as present for hasField but has no value for hasValue.
        record.setString("Opis", null);

        assertTrue(record.hasField("Nazwa"));
        assertTrue(record.hasField("Opis"));
        assertFalse(record.hasField("Cena"));

        assertTrue(record.hasValue("Nazwa"));
        assertFalse(record.hasValue("Opis"));
        assertFalse(record.hasValue("Cena"));
    }
}
