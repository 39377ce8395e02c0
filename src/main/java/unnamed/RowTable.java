/*
 * A table of TransactionRow values that can be read by type, read by a range given as two ints, or
 * counted. Rows can be cleared, added or removed by CalendarDate.
 */
package unnamed;

public interface RowTable {
    public TransactionRow[] getRows(int type);
    public TransactionRow[] getRowRange(int s, int e);
    public int getRowCount();

    void clearRows();

    void addRow(CalendarDate date);

    void removeRow(CalendarDate date);

}
