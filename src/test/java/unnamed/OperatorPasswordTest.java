package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * An operator whose code holds a Polish letter logs in with the password stored for that code.
 */
class OperatorPasswordTest {

    @Test
    void passwordOfCodeWithPolishLetterChecksOut() throws Exception {
        String hash = ConnectionFactory.encryptPassword("\u017bANETA", "1234");
        assertTrue(ConnectionFactory.checkPassword("\u017bANETA", hash, "1234", false));
    }
}
