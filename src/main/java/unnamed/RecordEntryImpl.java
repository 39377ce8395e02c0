/*
 * Represents one field of a SourceRecord as produced by FieldIterator2: its key as the name, the
 * type from its ColumnInfo3 and the value copied from the record's values array at construction.
 */
package unnamed;

class RecordEntryImpl implements TypedField
{
    Object value;
    DataType4 type;
    String name;
    final ColumnInfo3 info;
    final String key;
    final FieldIterator2 parent;

    RecordEntryImpl(FieldIterator2 parent, ColumnInfo3 info, String key)
    {
        super();
        this.parent = parent;
        this.info = info;
        this.key = key;
        // Fails with an index error if the column's position lies outside the record's values
        // array.
        this.value = parent.record.values[info.getIndex()];
        this.type = info.getType();
        this.name = key;
    }

    public Object getValue()
    {
        return this.value;
    }

    public DataType4 getType()
    {
        return this.type;
    }

    public String getName()
    {
        return this.name;
    }
}
