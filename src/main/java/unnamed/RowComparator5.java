/*
 * Compares two Row2 rows over a list of column positions and types, stopping at the first column
 * that differs; the constructor fills these lists with a single column, and DataTableImpl sorts
 * its rows with it. Nulls order before any value, non-null values compare by their column type,
 * and every result is negated for descending order.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;

class RowComparator5 implements Comparator
{
    /**
     * Position read from the first row for each compared column; compareIndexes gives the position
     * read from the second row, and both hold the same value here.
     */
    private int[] columnIndexes;
    private int[] compareIndexes;
    private boolean ascending;
    private DataType4[] columnTypes;
    final DataTableImpl table;

    public int compareRows(Row2 first, Row2 second)
    {
        Object[] firstValues = first.values;
        Object[] secondValues = second.values;

        for (int i = 0; i < this.columnIndexes.length; ++i)
        {
            int result = 0;
            // In ascending order null against 5 gives -1, so nulls come first; with ascending
            // false that becomes 1 and nulls go last.
            if ((firstValues[this.columnIndexes[i]] == null)
                   && (secondValues[this.compareIndexes[i]] == null))
            {
                result = 0;
            }
            else if ((firstValues[this.columnIndexes[i]] == null)
                    && (secondValues[this.compareIndexes[i]] != null))
            {
                result = -1;
            }
            else if ((firstValues[this.columnIndexes[i]] != null)
                    && (secondValues[this.compareIndexes[i]] == null))
            {
                result = 1;
            }
            else
            {
                switch (this.columnTypes[i])
                {
                    case BIGDECIMAL :
                        result = ((BigDecimal)firstValues[this.columnIndexes[i]])
                                .compareTo(
                                ((BigDecimal)secondValues[this.compareIndexes[i]]));
                        break;
                    case BOOLEAN :
                        // Returns at once, so boolean columns compare equal regardless of
                        // direction and no later column is checked.
                        return 0;
                    case DATE :
                        result = ((Date)firstValues[this.columnIndexes[i]])
                                .compareTo(
                                ((Date)secondValues[this.compareIndexes[i]]));
                        break;
                    case IDENTIFIER :
                        try
                        {
                            if (false)
                            {
                                throw (DataException)null;
                            }
                            result = ((Value2)firstValues[this.columnIndexes[i]])
                                   .compareTo(
                                    ((Value2)secondValues[this.compareIndexes[i]]));
                        }
                        catch (DataException e)
                        {
                            throw new RuntimeException(e.getMessage(), e);
                        }
                        break;
                    case INTEGER :
                        result = ((Integer)firstValues[this.columnIndexes[i]])
                                .compareTo(
                                ((Integer)secondValues[this.compareIndexes[i]]));
                        break;
                    case STRING :
                        // Strings compare without regard to case, so "abc" and "ABC" tie.
                        result = ((String)firstValues[this.columnIndexes[i]])
                                .compareToIgnoreCase(
                                ((String)secondValues[this.compareIndexes[i]]));
                        break;
                    case STRUCT :
                        // Nested records and tables always tie, so a stable sort keeps their
                        // existing order.
                        result = 0;
                        break;
                    case TABLE :
                        result = 0;
                        break;
                    default :
                        break;
                }

            }

            if (!this.ascending)
            {
                result *= -1;
            }

            // The first non-zero column decides; if every column ties, the rows compare equal.
            if (result != 0)
            {
                return result;
            }
        }

        return 0;
    }

    /**
     * Builds a single-column comparator; that column's values must match the given type, or the
     * casts in compareRows throw ClassCastException during the sort.
     */
    public RowComparator5(DataTableImpl table, int columnIndex, DataType4 type, boolean ascending)
    {
        super();
        this.table = table;
        this.columnIndexes = new int[0];
        this.compareIndexes = new int[0];
        this.ascending = true;
        this.columnTypes = new DataType4[0];
        this.columnIndexes = new int[1];
        this.columnIndexes[0] = columnIndex;
        this.compareIndexes = new int[1];
        this.compareIndexes[0] = columnIndex;
        this.columnTypes = new DataType4[1];
        this.columnTypes[0] = type;
        this.ascending = ascending;
    }

    public int compare(Object first, Object second)
    {
        int result = 0;
        result = this.compareRows((Row2)first, (Row2)second);
        return result;
    }
}
