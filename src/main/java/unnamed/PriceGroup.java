/*
 * Holds the AllocationEntry2 entries sharing one name and hands out quantities from them in entry
 * order. getTotal sums what is still unallocated, and take allocates the requested quantity across
 * entries, returning the slices as PackPortions with their summed rounded value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PriceGroup {

    String name = null;
    private ArrayList entries = new ArrayList();

    public PriceGroup(String name) {
        this.name = name;
    }

    public ArrayList getEntries() {
        return entries;
    }

    /**
     * Mean of entry prices to two places; an empty group gives zero instead of dividing by zero.
     */
    public INumber getAverage() {

        INumber sum = TNumbersFactory.ZERO;
        for (AllocationEntry2 e : (ArrayList<AllocationEntry2>) entries) {
            sum = sum.add(e.price);
        }

        if (entries.size() > 0) {
            sum = sum.divideStd(TNumbersFactory.createNumber(entries.size()), 2);
        } else {
            sum = TNumbersFactory.ZERO;
        }

        return sum;

    }

    public INumber getTotal() {

        INumber sum = TNumbersFactory.ZERO;
        for (AllocationEntry2 e : (ArrayList<AllocationEntry2>) entries) {
            sum = sum.add(e.remaining());
        }

        return sum;

    }

    /**
     * Each entry gives at most its remaining quantity and at most what is still missing. Example:
     * asking 3 from entries with 2 and 5 left takes 2 then 1 and returns two portions. Returns
     * null when the entries run out before the quantity is met.
     */
    public ItemTotals take(INumber quantity) {

        INumber total = TNumbersFactory.ZERO;
        INumber totalValue = TNumbersFactory.ZERO;

        ArrayList list = new ArrayList();

        for (AllocationEntry2 tempItem : (ArrayList<AllocationEntry2>) entries) {
            if (!tempItem.remaining().isPositive()) {
                continue;
            }

            INumber q = null;
            if (tempItem.remaining().compareTo(quantity) > 0) {
                q = quantity;
            } else {
                q = tempItem.remaining();
            }

            if (q.compareTo(quantity.subtract(total)) > 0) {
                q = quantity.subtract(total);
            }

            // The total sums per-entry values rounded to cents, while each portion keeps the
            // unrounded price times quantity.
            totalValue = totalValue.add(tempItem.price.multiply(q).round(2));
            total = total.add(q);
            tempItem.allocate(q);
            list.add(new PackPortion(tempItem.index, q, tempItem.price.multiply(q), tempItem.itemId));

            if (total.compareTo(quantity) == 0) {
                return list.size() > 0 ? new ItemTotals(list, totalValue) : null;
            }
        }
        return null;

    }

    public void sortEntries() {
        Collections.sort(entries, new EntryAverageComparator(this));
    }

}
