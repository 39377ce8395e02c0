/*
 * Encodes sample values as EAN-13, Code 128 and MSI and checks the module string, built one module
 * per position, against known patterns and labels.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BarcodeEncoderTest {

    private static String modules(BarcodeSource source) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.getCount(); i++) {
            sb.append(source.getCountAt(i));
        }
        return sb.toString();
    }

    @Test
    void ean13HasGuardsAndParityOfFirstDigit() throws Exception {
        BarcodeSource source = BarcodeFactory.createBarcode(BarcodeType3.ID_EAN_13, "5901234123457");
        String bits = modules(source);
        // 3 start, 6×7 left, 5 centre, 6×7 right and 3 end modules give 95.
        assertEquals(95, source.getCount());
        // start guard, then 9 (L), 0 (G), 1 (G): first digit 5 selects parity LGGLLG
        assertEquals("101" + "0001011" + "0100111" + "0110011", bits.substring(0, 24));
        // The centre guard follows the start guard and six seven-module digits: 3 + 42 = 45.
        assertEquals("01010", bits.substring(45, 50));
        // The end guard takes the last three modules, 92 to 94.
        assertEquals("101", bits.substring(92));
        assertEquals("5901234123457", source.getLabel());
    }

    @Test
    void code128StartsWithStartBAndEndsWithStop() throws Exception {
        String bits = modules(BarcodeFactory.createBarcode(BarcodeType3.ID_CODE_128, "ABC123"));
        // The first eleven modules are the Start B pattern.
        assertEquals("11010010000", bits.substring(0, 11));
        assertEquals("1100011101011", bits.substring(bits.length() - 13));
    }

    @Test
    void msiCheckDigitOfATotalDivisibleByTenIsZero() throws Exception {
        // 9 doubled is 18, 1 + 8 + 1 = 10, so the check digit is 0
        BarcodeSource source = BarcodeFactory.createBarcode(BarcodeType3.ID_MSI, "19");
        // The label carries the appended check digit.
        assertEquals("190", source.getLabel());
    }
}
