/*
 * Checks two round trips: LogDecryptor's encryptLine and decryptLine give the line back only under
 * the same password and leave a line that was never encrypted as it is, while CryptoUtil's encrypt
 * and decrypt give a token back under the same key and salt and give an empty string back for an
 * empty string.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

/**
 * Lines of an encrypted event log, as the log viewer reads them back with the password.
 */
class LogDecryptorTest {

    @Test
    void encryptedLineComesBackWithTheRightPassword() {
        LogDecryptor decryptor = new LogDecryptor();
        decryptor.setPassword("1234-5678");
        String line = decryptor.encryptLine("INFO: Rozpoczęcie pracy");
        assertNotEquals("INFO: Rozpoczęcie pracy", line);
        assertEquals("INFO: Rozpoczęcie pracy", decryptor.decryptLine(line));

        // A separate instance with another password, so nothing set on the first decryptor carries
        // over to this decryption.
        LogDecryptor wrong = new LogDecryptor();
        wrong.setPassword("0000");
        assertNotEquals("INFO: Rozpoczęcie pracy", wrong.decryptLine(line));
    }

    @Test
    void plainLinesPassUnchanged() {
        LogDecryptor decryptor = new LogDecryptor();
        decryptor.setPassword("x");
        assertEquals("plain text", decryptor.decryptLine("plain text"));
    }

    @Test
    void storedKeysAndTokensRoundTrip() {
        String stored = CryptoUtil.encrypt("token-abc", "key", "salt");
        assertNotEquals("token-abc", stored);
        assertEquals("token-abc", CryptoUtil.decrypt(stored, "key", "salt"));
        assertEquals("", CryptoUtil.decrypt("", "key", "salt"));
    }
}
