/*
 * Round-trips secrets through the program's cipher and checks that each is bound to its key. A
 * text encrypted under one key decrypts only under that key, and a 200-character text comes back
 * whole. A database user created with the key built from serial 12345 accepts a connection for
 * that serial and refuses 12346.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/**
 * The program's own secrets round-trip through the cipher stand-in: a settings password, and the
 * database password that ConnectionFactory builds from the serial number.
 */
class CryptoTest {

    @Test
    void settingsPasswordComesBackOnlyWithItsKey() throws Exception {
        String stored = Crypto.encryptText("Haslo-Kasjera 7", "POS1");
        assertEquals("Haslo-Kasjera 7", Crypto.decryptText(stored, "POS1"));
        String other;
        try {
            other = Crypto.decryptText(stored, "POS2");
        } catch (RuntimeException | CryptoException e) {
            other = null;
        }
        assertNotEquals("Haslo-Kasjera 7", other);
    }

    @Test
    void textOfTwoHundredBytesComesBackWhole() throws Exception {
        String text = "x".repeat(200);
        assertEquals(text, Crypto.decryptText(Crypto.encryptText(text, "POS1"), "POS1"));
    }

    @Test
    void databaseRoleOpensOnlyForItsSerialNumber() throws Exception {
        String url = "jdbc:mariadb://127.0.0.1:3306/";
        // The suffix of at most five digits keeps the user name distinct between runs.
        String user = "pos_key_test_" + System.nanoTime() % 100000;
        try (Connection root = DriverManager.getConnection(url, "root", "");
                Statement st = root.createStatement()) {
            // The password is the key built from serial 12345, which connect must derive again
            // from the serial it is given.
            st.execute("CREATE USER '" + user + "'@'%' IDENTIFIED BY '" + ConnectionFactory.buildKey("12345") + "'");
            try {
                try (Connection c = ConnectionFactory.connect(url, user, "12345")) {
                    assertEquals(true, c.isValid(5));
                }
                // A serial one digit off must give a different key, so the login fails with
                // SQLException.
                assertThrows(SQLException.class, () -> ConnectionFactory.connect(url, user, "12346"));
            } finally {
                st.execute("DROP USER '" + user + "'@'%'");
            }
        }
    }
}
