/*
 * Checks that a fixed-width import line whose product id is padded with leading spaces is read
 * back with ProductExtId as the bare id.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportBatchTest {

    @Test
    void barcodeLineWithSpacePaddedProductIdIsImported(@TempDir Path dir) throws Exception {
        // Fields are joined without separators, so "42" right-aligned in 6 becomes four spaces
        // then 42, and the whole line runs 133 characters.
        String line = "A" + String.format("%6s", "42") + String.format("%-55s", "Name")
                + String.format("%-20s", "5900000000001") + String.format("%10s", "1")
                + "1" + String.format("%10s", "1.00").repeat(4);
        Path file = dir.resolve("import.txt");
        Files.writeString(file, line + "\r\n");

        ImportBatch batch = new ImportBatch(null);
        batch.open(file.toString());
        ImportRecord record = batch.getCustomerItem();

        assertEquals("42", record.getValue().getString("ProductExtId"));
    }
}
