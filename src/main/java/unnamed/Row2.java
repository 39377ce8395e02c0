/*
 * Holds one DataTableImpl row as an array with one value per column, in the table's column order.
 */
package unnamed;

class Row2
{
    boolean marked;
    Object[] values;
    final DataTableImpl table;

    Row2(DataTableImpl table, Object[] values)
    {
        super();
        this.table = table;
        this.marked = false;
        this.values = null;
        this.values = values;
    }
}
