/*
 * Plain holder of four int counters that start at zero, with a toString that renders them on one
 * line.
 */
package unnamed;

public class ReceiptCounters {

    int receiptCount;
    int shiftCount;
    int sessionCount;
    int clearingCount;

    public ReceiptCounters() {
        receiptCount = 0;
        shiftCount = 0;
        sessionCount = 0;
        clearingCount = 0;
    }

    @Override
    public String toString() {
        // For example, counts 3, 1, 2 and 0 give "Receipt: 3 Shift: 1 Session: 2 Clearing: 0".
        String result = "";
        result += "Receipt: ";
        result += Integer.toString(receiptCount);
        result += " Shift: ";
        result += Integer.toString(shiftCount);
        result += " Session: ";
        result += Integer.toString(sessionCount);
        result += " Clearing: ";
        result += Integer.toString(clearingCount);
        return result;
    }

}
