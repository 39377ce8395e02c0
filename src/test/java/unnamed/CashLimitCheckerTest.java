package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class CashLimitCheckerTest {

    @Test
    void aLimitWhoseTurnoverCannotBeReadIsNotReached() {
        // no database: the turnover lookup fails in the constructor
        assertFalse(new CashLimitChecker(500).isCashLimitReached());
    }
}
