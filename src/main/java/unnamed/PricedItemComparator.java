/*
 * Orders ReceiptPosition2 objects by net amount, lowest first, with gross amount breaking ties.
 * For example, equal nets with grosses 6 and 7 put the 6 first.
 */
package unnamed;

import java.util.Comparator;

class PricedItemComparator implements Comparator {
    public int compareByKeys(ReceiptPosition2 position1, ReceiptPosition2 position2) {
        int result = position1.netAmount.compareTo(position2.netAmount);
        if(result == 0) {
            result = position1.grossAmount.compareTo(position2.grossAmount);
        }

        return result;
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareByKeys((ReceiptPosition2)first, (ReceiptPosition2)second);
    }
}
