/*
 * Wraps a DesEngine keyed from two seed strings and converts between byte arrays and digit text,
 * three decimal digits per encrypted byte, 8-byte blocks at a time. The constructor keys the
 * engine before any block is processed. encryptToText zero-fills the last block, and
 * decryptFromText returns whole blocks, so that fill comes back with the data.
 */
package unnamed;

final class DesCipher {
    private final DesEngine engine = new DesEngine();

    DesCipher(boolean reset, String keyseed, String keyseed2) {
        if (reset) {
            this.engine.reset();
        } else {
            this.engine.prepare();
        }
        setKey(keyseed, keyseed2);
    }

    // Each encrypted byte is written as three decimal digits
    String encryptToText(byte[] data, boolean padd) throws CryptoException {
        byte[] bufferIn = new byte[8];
        String textCryped = "";
        // Rounds up to whole blocks, e.g. 10 bytes give 2 blocks and 48 digits. Empty data still
        // gives one zero block when padd is false, and an empty string when padd is true.
        int textCryptedBlocks = (data.length + 8 - 1) / 8;
        if (textCryptedBlocks == 0 && !padd)
            textCryptedBlocks = 1;
        String binaryCryptedText = "";
        for (int i = 0; i < textCryptedBlocks; i++) {
            for (int j = 0; j < 8; j++) {
                int pos = i * 8 + j;
                if (pos < data.length) {
                    bufferIn[j] = data[pos];
                    continue;
                }
                bufferIn[j] = 0;
            }
            // The result is read back from bufferIn, and masking with 0xFF before %03d gives 000
            // to 255.
            this.engine.encryptBlock(bufferIn, null);
            for (int j = 0; j < 8; j++)
                binaryCryptedText = binaryCryptedText + String.format("%03d", bufferIn[j] & 0xFF);
        }
        return binaryCryptedText;
    }

    /**
     * The length must be a multiple of 24, one block. Each 3-digit group is parsed and masked to a
     * byte, so "300" becomes 44, while non-digits throw. The output is length/3 bytes.
     */
    byte[] decryptFromText(String cryptedText) throws CryptoException {
        int blockSize = 8;
        byte[] bufferIn = new byte[8];
        if (cryptedText.length() % 24 != 0)
            throw new CryptoException("Rozmiar bloku do zdekodowania musi być podzielny przez 24 (3 cyfry * 8 bajtów)");
        byte[] text = new byte[cryptedText.length() / 3];
        int pos = 0;
        int counter = pos;
        int blocks = cryptedText.length() / 24;
        for (int i = 0; i < blocks; i++) {
            for (int j = 0; j < blockSize; j++) {
                int posit = i * blockSize + j; try {
                    bufferIn[j] = (byte) (Integer.valueOf(cryptedText.substring(3 * posit, 3 * posit + 3)).intValue() & 0xFF);
                } catch (NumberFormatException nfe) {
                    throw new CryptoException("Nieprawidłowy ciąg do zdekodowania");
                }
            }
            this.engine.decryptBlock(bufferIn, null);
            for (int k = 0; k < blockSize; k++)
                text[(counter++)] = bufferIn[k];
        }
        return text;
    }

    /**
     * XORs the upper-cased characters of both seeds position by position into 16 bytes; positions
     * beyond a seed's length add nothing and characters past 16 are ignored. Bytes 0-7 and 8-15
     * are passed to setKeys as two keys, so an empty second seed leaves the first seed alone.
     */
    private void setKey(String keyseed, String keyseed2) {
        byte[] allKey = new byte[16];
        for (int i = 0; i < 16; i++) {
            allKey[i] = 0;
            if (keyseed.length() > i)
                allKey[i] ^= charToByte(keyseed.charAt(i));
            if (keyseed2.length() > i)
                allKey[i] ^= charToByte(keyseed2.charAt(i));
        }
        this.engine.reset();

        this.engine.setKeys(StringUtils.subArray(allKey, 0, 8), StringUtils.subArray(allKey, 8, 8));
    }

    /**
     * Upper-cases one character, converts it from UTF-8 to the WINDOWS encoding and keeps the
     * first resulting byte.
     */
    private byte charToByte(char ch) {
        return StringUtils.toBytes(StringUtils.convertEncoding(String.valueOf(Character.toUpperCase(ch)), Encoding.UTF8, Encoding.WINDOWS))[0];
    }
}
