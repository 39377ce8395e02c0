/*
 * Checks that a component read from a stored record with WyliczenieCeny set to 1 writes the same
 * value back when converted to data.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ComponentDataTest {

    @Test
    void savedComponentKeepsItsPriceCalculation() throws Exception {
        FieldStruct stored = new FieldStruct();
        stored.setString("Name", "Frytki");
        stored.setInteger("WyliczenieCeny", 1);

        FieldAccessor saved = new ComponentData(stored).toData();

        assertEquals(Integer.valueOf(1), saved.getInteger("WyliczenieCeny"));
    }
}
