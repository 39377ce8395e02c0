/*
 * Orders report row arrays for the sorting done by CashierDifferencesTableModel.removeOption.
 * Column 0 compares names and then dates, and column 1 compares dates and then names. Column 3
 * compares the negated amounts, so larger amounts come first when ascending. Unrecognised columns
 * leave rows equal, and passing false for ascending flips the sign of the result.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;

class RowComparator4
    implements Comparator
{
    private int column;
    private boolean ascending;
    final CashierDifferencesTableModel owner;

    public RowComparator4(CashierDifferencesTableModel ownerModel, int column, boolean ascending)
    {
        owner = ownerModel;
        this.column = 0;
        this.ascending = true;
        this.column = column;
        this.ascending = ascending;
    }

    public int compareRows(Object o1[], Object o2[])
    {
        int result = 0;
        switch (column)
        {

        case 0:
            // Indices follow the row layout: position 1 holds the cashier name and position 2 the
            // date.
            result = ((String) o1[1]).compareTo((String) o2[1]);
            if (result == 0)
                result = ((Date) o1[2]).compareTo((Date) o2[2]);
            break;
        case 1:
            result = ((Date) o1[2]).compareTo((Date) o2[2]);
            if (result == 0)
                result = ((String) o1[1]).compareTo((String) o2[1]);
            break;
        case 2:
            ((BigDecimal) o1[3]).compareTo((BigDecimal) o2[3]);
        case 3:
            result = ((BigDecimal) o1[3]).multiply(new BigDecimal(-1)).compareTo(((BigDecimal) o2[3]).multiply(new BigDecimal(-1)));
            break;
        default:
            break;
        }
        if (!ascending)
            result = -result;
        return result;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        // Both arguments must be Object[] rows; anything else fails the cast with
        // ClassCastException.
        return compareRows((Object[]) o1, (Object[]) o2);
    }
}
