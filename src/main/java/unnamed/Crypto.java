/*
 * Static entry points for the package's block encryption. DesCipher encrypts byte arrays in 8-byte
 * blocks and writes them as text of three decimal digits per byte, then decrypts them back from
 * that text. encryptText and decryptText add a length-prefixed, randomly padded frame, and
 * deriveCardCode folds the digit text into an eight-letter code. readRecords loads records from an
 * encrypted file through EncFileReader.
 */
package unnamed;

import java.util.Random;

public final class Crypto {

    public static DataRecord2 newRecord(String number, String name, String surname, boolean active) {
        return new DataRecordImpl(number, name, surname, active);
    }

    public static DataRecord2[] readRecords(String fileName, String privateKey) throws CryptoException {
        return (new EncFileReader(privateKey)).readAll(fileName);
    }

    public static String encryptBytes(boolean reset, String keyseed, String keyseed2, byte[] data, boolean padd) throws CryptoException {
        return (new DesCipher(reset, keyseed, keyseed2)).encryptToText(data, padd);
    }

    public static byte[] decryptBytes(boolean reset, String keyseed, String keyseed2, String data) throws CryptoException {
        return (new DesCipher(reset, keyseed, keyseed2)).decryptFromText(data);
    }

    /**
     * Rejects lengths that are not a multiple of 8, so no zero fill is added; each block gives 24
     * digits, e.g. 48 bytes become 144 digits.
     */
    public static String encodeData(String privateKey, byte[] data) throws CryptoException {
        if (data.length % 8 != 0)
            throw new CryptoException("Ilość bajtów do zakodowania musi być wielokrotnością 8");
        return (new DesCipher(true, privateKey, "")).encryptToText(data, false);
    }

    public static byte[] decodeData(String privateKey, String data) throws CryptoException {
        return (new DesCipher(true, privateKey, "")).decryptFromText(data);
    }

    /**
     * Frames the text as one length byte, the text bytes, then random padding up to whole 8-byte
     * blocks, with at least 6 blocks. A 10-byte text needs 11 bytes, which is 2 blocks raised to
     * 6, giving 144 digits; a 100-byte text needs 13 blocks. The random padding makes the output
     * differ between calls for the same input.
     */
    public static String encryptText(String text, String key) throws CryptoException {
        Random rand = new Random();
        byte[] textBytes = text.getBytes();
        int sizeInBlocks = textBytes.length + 1;
        int size = (sizeInBlocks + 8 - 1) / 8;
        if (size < 6) size = 6;
        // length byte, text, then random padding up to the block size
        byte[] data = new byte[Integer.valueOf(size * 8).intValue()];
        // The length must fit in the single length byte, so it can be at most 255.
        if (textBytes.length > 255)
            throw new CryptoException("Tekst do zakodowania nie może przekraczać 255 bajtów");
        data[0] = (new Integer(textBytes.length)).byteValue();
        int i;
        for (i = 0; i < textBytes.length; i++) data[i + 1] = textBytes[i];
        byte[] padding = new byte[data.length - (textBytes.length + 1)];
        rand.nextBytes(padding);
        for (i = 0; i < padding.length; i++) data[textBytes.length + 1 + i] = padding[i];
        return encodeData(key, data);
    }

    /**
     * Takes the length from the first decrypted byte and returns that many following bytes,
     * decoded with the platform charset. Empty input decodes to no bytes and returns an empty
     * string.
     */
    public static String decryptText(String text, String key) throws CryptoException {
        byte[] data = decodeData(key, text);
        if (data.length == 0)
            return "";
        int size = data[0] & 0xFF;
        byte[] textBytes = new byte[size];
        for (int i = 1; i < size + 1; i++)
            textBytes[i - 1] = data[i];
        return new String(textBytes);
    }

    /**
     * Encrypts the password with two fixed key seeds and pads the digits with '0' to at least 48.
     * Letter i is (group i + group i+8) mod 26, where the groups are 3-digit numbers from the
     * first and second 24 digits; e.g. 123 + 045 = 168, 168 mod 26 = 12, giving 'M'. Only the
     * first 48 digits count, and an empty password still yields one encrypted block.
     */
    public static String deriveCardCode(String passwd) throws CryptoException {
        String password = passwd;
        String temp = encryptBytes(true, "KEY_SEED_1_PLACEHOLDER", "KEY_SEED_2_PLACEHOLDER", password.getBytes(), false);
        char[] letters = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };
        String returnCode = "";
        String tempString = new String(temp);
        for (int i = tempString.length(); i < 48; i++)
            tempString = tempString + "0";
        // each letter comes from the sum of two 3-digit groups of the encrypted text
        for (int i = 0; i < 8; i++) {
            int sum = 0;
            sum = ((tempString.charAt(3 * i) - 48)) * 100 + ((tempString.charAt(3 * i + 1) - 48)) * 10 + ((tempString.charAt(3 * i + 2) - 48));
            sum += ((tempString.charAt(24 + 3 * i) - 48)) * 100 + ((tempString.charAt(24 + 3 * i + 1) - 48)) * 10 + ((tempString.charAt(24 + 3 * i + 2) - 48));
            returnCode = returnCode + letters[sum % letters.length];
        }
        return returnCode;
    }

    /**
     * Uses the same fixed key as encryptWithDefaultKey, so each reverses the other.
     */
    public static String decryptWithDefaultKey(String cryptedText) throws CryptoException {
        return decryptText(cryptedText, "DEFAULT_KEY_PLACEHOLDER");
    }

    public static String encryptWithDefaultKey(String plainText) throws CryptoException {
        return encryptText(plainText, "DEFAULT_KEY_PLACEHOLDER");
    }
}
