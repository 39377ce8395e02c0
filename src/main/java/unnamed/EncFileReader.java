/*
 * Reads a file of fixed 1055-byte slots into DataRecord2 objects, opening the file for each
 * readAll call and closing it in finally. In each slot, 920 content bytes are followed, from
 * offset 921, by flag bytes marking content stored as hex digit characters. parseRecord restores
 * those bytes, XORs the buffer with a repeating table, drops its first 8 bytes and decrypts the
 * rest as digit text with the reader's key. DataRecordImpl then parses the decrypted bytes.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

final class EncFileReader {
    private final String key;

    EncFileReader(String key) {
        this.key = key;
    }

    /**
     * Held only during readAll; openFile returns early when it is already set.
     */
    private RandomAccessFile file = null;

    // Zero-terminated XOR key
    private static final int[] XOR_TABLE =
            {
                    0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x88, 0
            };

    /**
     * The slot count is the file length divided by 1055 and rounded down, so a partial trailing
     * slot is ignored; e.g. 2200 bytes give 2 records. Each slot's first and last byte are
     * skipped. Any failure aborts the whole read as a CryptoException.
     */
    DataRecord2[] readAll(String fileName)
            throws CryptoException {
        ArrayList<DataRecord2> records = new ArrayList<>();
        openFile(fileName, true);
        try {
            int N = (int) (file.length() / 1055L);
            byte[] rec = new byte[1053];
            file.seek(0L);
            for (int i = 0; i < N; i++) {
                file.readByte();
                file.read(rec);
                file.readByte();
                records.add(parseRecord(rec));
            }
        } catch (Exception ex) {
            throw new CryptoException(ex.getMessage(), ex);
        } finally {
            closeFile();
        }
        return records.toArray(new DataRecord2[records.size()]);
    }

    /**
     * One flag byte covers 7 content bytes, starting at 921; e.g. content byte 10 uses bit 3 of
     * byte 922. A flagged byte must be '0'-'9' or 'A'-'F' and becomes 0-15, and any other flagged
     * byte throws.
     */
    private DataRecord2 parseRecord(byte[] cryptedDesKey) throws CryptoException {
        byte[] encryptedTextBuffer = new byte[920];
        int i;
        for (i = 0; i < encryptedTextBuffer.length; i++) {
            // flag bits after the data mark bytes stored as hex digit characters
            int escapementCounter = i / 7;
            if ((cryptedDesKey[921 + escapementCounter] & 1 << i - escapementCounter * 7) != 0) {
                if (cryptedDesKey[i] < 48 || cryptedDesKey[i] > 57) {
                    if (cryptedDesKey[i] < 65 || cryptedDesKey[i] > 70) throw new CryptoException("Błąd podczas dekodowania pliku ENC");
                    encryptedTextBuffer[i] = (byte) (cryptedDesKey[i] - 65 + 10);
                    continue;
                }
                encryptedTextBuffer[i] = (byte) (cryptedDesKey[i] - 48);
                continue;
            }
            encryptedTextBuffer[i] = cryptedDesKey[i];
        }
        // After the XOR, 912 bytes remain once the first 8 are dropped, and they are read as
        // characters with the platform charset. 912 digits make 38 blocks of 24, which decrypt to
        // 304 bytes, enough for DataRecordImpl's 301.
        byte[] recordBytes = xorDecode(encryptedTextBuffer);
        byte[] tmp2 = StringUtils.subArray(recordBytes, 8, recordBytes.length - 8);
        DesCipher decryptor = new DesCipher(true, this.key, "");
        byte[] record = decryptor.decryptFromText(new String(tmp2));
        return new DataRecordImpl(record);
    }

    /**
     * Finds the table length by scanning to the terminating 0, so that entry is never applied;
     * byte i is XORed with entry i mod that length.
     */
    private byte[] xorDecode(byte[] buffer) {
        byte[] out = new byte[buffer.length];
        int xorTableLen = 0;
        while (XOR_TABLE[xorTableLen] != 0)
            xorTableLen++;
        for (int i = 0; i < buffer.length; i++) {
            int tablePos = i % xorTableLen;
            out[i] = (byte) (buffer[i] ^ XOR_TABLE[tablePos]);
        }
        return out;
    }

    /**
     * Opens read-only with "r"; otherwise it opens with "rws", which writes content and metadata
     * synchronously.
     */
    private void openFile(String fileName, boolean readonly)
            throws CryptoException {
        if (this.file != null)
            return;
        try {
            String access = readonly ? "r" : "rws";
            this.file = new RandomAccessFile(new File(fileName), access);
        } catch (Exception ex) {
            throw new CryptoException("Błąd otwarcia pliku \"" + fileName + "\"", ex);
        }
    }

    /**
     * Close errors are printed and ignored; the field is cleared either way, so a later readAll
     * reopens the file.
     */
    private void closeFile() {
        if (this.file != null) {
            try {
                this.file.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            this.file = null;
        }
    }
}
