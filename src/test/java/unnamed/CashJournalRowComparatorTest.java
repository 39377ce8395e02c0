/*
 * Two identical journal rows, with the same time, cashier and start description, must compare as 0
 * in both directions.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

class CashJournalRowComparatorTest {

    @Test
    void twoStartsOfOneCashierAtOneTimeCompareEqualBothWays() {
        Date at = new Date(0);
        Object[] first = {at, "Kasjer", "Początek"};
        Object[] second = {at, "Kasjer", "Początek"};
        // Compares rows by column 0, the date, with the boolean set to true.
        CashJournalRowComparator byDate = new CashJournalRowComparator(null, 0, true);
        assertEquals(0, byDate.compare(first, second));
        assertEquals(0, byDate.compare(second, first));
    }
}
