/*
 * Orders report rows by cashier (column 1) or date (column 2), with the other field as tie-break.
 * Ascending order uses the tie-break, but descending returns the negated first comparison at once.
 * Any other column compares as equal, so the stable Collections.sort keeps the existing order.
 */
package unnamed;

import java.util.Comparator;
import java.util.Date;

class ReceiptRowComparator implements Comparator {
    private int column = 0;
    private boolean ascending = true;
    final ReceiptTableModel4 owner;

    public ReceiptRowComparator(ReceiptTableModel4 owner, int column, boolean ascending) {
        this.owner = owner;
        this.column = column;
        this.ascending = ascending;
    }

    public int compareRow(Object[] row1, Object[] row2) {

        int result = 0;

        if (this.column == 1) {
            String tbl1Txt = (String) row1[1];
            String tbl2Txt = (String) row2[1];

            Date tbl1Time = (Date) row1[2];
            Date tbl2Time = (Date) row2[2];

            result = tbl1Txt.compareTo(tbl2Txt);

            if (!ascending) return (-result);

            if (result == 0) result = tbl1Time.compareTo(tbl2Time);
        }

        if (this.column == 2) {
            String tbl1Txt = (String) row1[1];
            String tbl2Txt = (String) row2[1];

            Date tbl1Time = (Date) row1[2];
            Date tbl2Time = (Date) row2[2];

            result = tbl1Time.compareTo(tbl2Time);

            if (!ascending) return (-result);

            if (result == 0) result = tbl1Txt.compareTo(tbl2Txt);
        }
        return result;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // Both arguments are cast to row arrays, so this comparator only works on lists whose
        // elements are Object[].
        return this.compareRow((Object[]) obj1, (Object[]) obj2);
    }
}
