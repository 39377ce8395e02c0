/*
 * Orders ReceiptRecords by getNumber ascending, which ItemFormula uses as tree depth, so
 * setAmounts visits parents before their children.
 */
package unnamed;

import java.util.Comparator;

class DepthAscComparator implements Comparator {
    final ItemFormula owner;

    DepthAscComparator(ItemFormula formula) {
        owner = formula;
    }

    public int compareDepthAsc(ReceiptRecord first, ReceiptRecord second) {
        return first.getNumber() - second.getNumber();
    }

    @Override
    public int compare(Object first, Object second) {
        return compareDepthAsc((ReceiptRecord) first, (ReceiptRecord) second);
    }
}
