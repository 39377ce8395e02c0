/*
 * Orders table rows by one numeric column, for HourlyTableModel's sorting.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Comparator;

class RowComparator3 implements Comparator {

    private int column = 0;
    private boolean ascending = true;
    final HourlyTableModel owner;

    public RowComparator3(final HourlyTableModel owner, int column, boolean ascending) {
        this.owner = owner;
        this.column = column;
        this.ascending = ascending;
    }

    /**
     * Compares the chosen column when both cells are BigDecimal or both are Integer. Column 0,
     * mixed types or other types give 0, so those rows keep their order under the stable
     * Collections.sort. Descending negates the result: 2 against 5 gives -1 ascending and 1
     * descending.
     */
    public int compareRows(Object[] i1, Object[] i2) {
        int result = 0;

        if (column > 0) {

            if ((i1[column] instanceof BigDecimal) && (i2[column] instanceof BigDecimal)) {
                result = ((BigDecimal) i1[column]).compareTo((BigDecimal) i2[column]);
            } else if ((i1[column] instanceof Integer) && (i2[column] instanceof Integer)) {
                result = ((Integer) i1[column]).compareTo((Integer) i2[column]);
            }

            if (!ascending) {
                result = -result;
            }
        }

        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareRows((Object[]) o1, (Object[]) o2);
    }

}
