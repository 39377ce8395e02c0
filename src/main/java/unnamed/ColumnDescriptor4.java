package unnamed;

/**
 * Position of one column within a record array, plus its type.
 */
public class ColumnDescriptor4 implements ColumnInfo3
{
    private final int index;
    private final DataType4 type;

    public ColumnDescriptor4(int index, DataType4 type)
    {
        this.index = index;
        this.type = type;
    }

    public int getIndex()
    {
        return this.index;
    }

    public DataType4 getType()
    {
        return this.type;
    }

    public String toString()
    {
        return this.type + "[" + this.index + "]";
    }
}
