/*
 * Describes one column of a DataTableImpl: its name, its position in each row's value array
 * (returned by getLength, not a length), its type and whether sorting by it is allowed.
 */
package unnamed;

class ColumnImpl implements FieldInfo
{
    private String name;
    private int index;
    private DataType4 type;
    private boolean sortable;
    final DataTableImpl table;

    public String getName()
    {
        return this.name;
    }

    public int getLength()
    {
        return this.index;
    }

    public DataType4 getType()
    {
        return this.type;
    }

    public ColumnImpl(DataTableImpl table, String name, int index, DataType4 type, boolean sortable)
    {
        super();
        this.table = table;
        this.name = "";
        this.index = -1;
        this.type = DataType4.STRING;
        this.sortable = false;
        // new String(name) throws NullPointerException for a null name, so the defaults set above
        // never survive construction.
        this.name = new String(name);
        this.index = index;
        this.type = type;
        this.sortable = sortable;
    }
}
