package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The program's NIP check: weights 6,5,7,2,3,4,5,6,7 on the first nine digits, their sum modulo 11
 * is the tenth digit. The invoice's payer by NIP asks it through validateNip (a wrong one gets
 * "Numer NIP jest nieprawidłowy"), the receipt's NIP button through isValidNipChecksum.
 */
class NipCheckTest {

    @Test
    void rightNipPassesAndWrongCheckDigitFails() {
        // 1*6+2*5+3*7+4*2+5*3+6*4+3*5+2*6+1*7 = 118, 118 mod 11 = 8
        assertTrue(NipValidator.isValidNipChecksum("1234563218"));
        assertFalse(NipValidator.isValidNipChecksum("1234563219"));

        CustomerSearchOptions right = DocumentFactory4.validateNip("PL 123-456-32-18");
        assertTrue(right.useFilter);
        assertTrue(right.exactMatch);
        assertEquals("PL1234563218", right.searchText);
        CustomerSearchOptions wrong = DocumentFactory4.validateNip("1234563219");
        assertTrue(wrong.useFilter);
        assertFalse(wrong.exactMatch);
        // a name is searched, not checked as a NIP
        assertFalse(DocumentFactory4.validateNip("Kowalski").useFilter);
    }

    @Test
    void tenCharactersWithLettersAreSearchedAsText() {
        // starts with a digit, has a letter inside: not a NIP, an ordinary search
        CustomerSearchOptions options = DocumentFactory4.validateNip("12345A7890");
        assertFalse(options.useFilter);
        assertEquals("12345A7890", options.searchText);
    }
}
