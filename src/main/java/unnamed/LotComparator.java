/*
 * Orders lots by start date, then by lot id. If the id comparison throws DataException, the trace
 * is printed and the two lots count as equal.
 */
package unnamed;

import java.util.Comparator;

public class LotComparator implements Comparator {

    public int compareLots(Lot2 pa1, Lot2 pa2) {
        int result = pa1.getStartDate().compareDates(pa2.getStartDate());
        if (result == 0) {
            try {
                result = pa1.getLotId().compareTo(pa2.getLotId());
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareLots((Lot2) o1, (Lot2) o2);
    }
}
