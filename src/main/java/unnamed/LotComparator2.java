/*
 * Orders lots newest first by date and breaks ties by product id. Each result is negated, which
 * turns ascending comparisons into descending ones.
 */
package unnamed;

import java.util.Comparator;

class LotComparator2 implements Comparator {

    public int compareLots(Lot2 lot1, Lot2 lot2) {
        int comp = lot1.getDate().compareDates(lot2.getDate());
        try {
            if (comp == 0) {
                comp = lot1.getProduct().compareTo(lot2.getProduct());
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return -1 * comp;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareLots((Lot2) o1, (Lot2) o2);
    }
}
