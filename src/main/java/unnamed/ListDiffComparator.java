/*
 * Compares two string lists by checking that every entry of the second also appears in the first;
 * compare casts both arguments to List and delegates.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

class ListDiffComparator implements Comparator {

    final ListWorker worker;

    ListDiffComparator(ListWorker listworker) {
        worker = listworker;
    }

    public int compareLists(List okList, List curList) {
        int result = 0;
        for(int i = 0; i < curList.size() && result == 0; i++) {
            boolean found = false;
            for(int j = 0; j < okList.size() && !found; j++) {
                if(((String) curList.get(i)).compareTo((String) okList.get(j)) == 0) {
                    found = true;
                }
            }
            // The first missing entry sets 1 and ends the outer loop, and the result is never
            // negative. Example: ["a"] against ["a","b"] gives 1, and the reverse gives 0.
            result = found ? result : 1;
        }

        return result;
    }

    public int compare(Object o1, Object o2) {
        return compareLists((List) o1, (List) o2);
    }
}
