/*
 * Orders ReceiptRecords by getNumber descending, deepest first, so ItemFormula.reset prices inner
 * formulas before the parents that consume their produced lots.
 */
package unnamed;

import java.util.Comparator;

class DepthDescComparator implements Comparator {
    final ItemFormula owner;

    DepthDescComparator(ItemFormula formula) {
        owner = formula;
    }

    public int compareDepthDesc(ReceiptRecord first, ReceiptRecord second) {
        return second.getNumber() - first.getNumber();
    }

    @Override
    public int compare(Object first, Object second) {
        return compareDepthDesc((ReceiptRecord) first, (ReceiptRecord) second);
    }
}
