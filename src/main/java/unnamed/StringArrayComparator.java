package unnamed;

import java.util.Comparator;

/**
 * Orders String[] rows by their element at index 1 using String.compareTo, which is lexicographic
 * and case-sensitive. For example, ["x","b"] sorts before ["a","c"].
 */
class StringArrayComparator implements Comparator {
    final RowList owner;

    StringArrayComparator(RowList owner) {
        super();
        this.owner = owner;
    }

    public int compareSecondColumn(final String[] a1, final String[] a2) {
        return a1[1].compareTo(a2[1]);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareSecondColumn( (String[]) o1, (String[]) o2);
    }
}
