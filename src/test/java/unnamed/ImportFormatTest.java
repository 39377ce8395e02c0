/*
 * Checks that a column mapped to index 100 still lands in the built column pattern, at its last
 * position.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class ImportFormatTest {

    @Test
    void columnAtIndex100IsInThePattern() {
        ArrayList lines = new ArrayList();
        lines.add("separator_in=;");
        lines.add("pBarcode=100");
        String pattern = new ImportFormat(lines).buildColumnPattern();
        // Limit -1 keeps empty pieces, so 101 pieces means indices 0 to 100.
        assertEquals(101, pattern.split(";", -1).length);
        assertEquals("barcode", pattern.substring(pattern.lastIndexOf(';') + 1));
    }
}
