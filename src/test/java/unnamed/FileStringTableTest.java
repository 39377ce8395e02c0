package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Localisation tables: a backslash before a character other than \, t, r, n, f is dropped and the
 * character kept; later plain letters stay as they are.
 */
class FileStringTableTest {

    @Test
    void backslashBeforeOtherCharacterDoesNotTurnLaterLetterIntoControl(@TempDir Path dir) throws Exception {
        Files.write(dir.resolve("pl_menu.txt"),
                "promo=Promocja \\-50% na towary\nlines=Linia 1\\nLinia 2\n".getBytes(StandardCharsets.UTF_8));
        FileStringTable table = StringTableFactory.create(dir.toString());

        assertTrue(table.loadLanguage("pl"));
        assertEquals("Promocja -50% na towary", table.get("menu", "PROMO"));
        assertEquals("Linia 1\nLinia 2", table.get("menu", "lines"));
    }
}
