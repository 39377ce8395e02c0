/*
 * Orders stations by ascending number, for example 2 before 5, and equal numbers compare as 0.
 * compare casts both arguments to PaymentForm5, so other types throw.
 */
package unnamed;

import java.util.Comparator;

class StationComparator implements Comparator {

    public int compareStations(PaymentForm5 station1, PaymentForm5 station2) {
        if (station1.getNumber() < station2.getNumber()) {
            return -1;
        } else if (station1.getNumber() == station2.getNumber()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareStations((PaymentForm5) o1, (PaymentForm5) o2);
    }
}
