/*
 * Walks the names in a SourceRecord's index and returns each as a TypedField carrying the name,
 * the column type and the value read at that moment; the order is whatever index.keys yields, and
 * removal is refused.
 */
package unnamed;

import java.util.Iterator;

class FieldIterator2 implements Iterator
{
    Iterator keys;
    final SourceRecord record;

    FieldIterator2(SourceRecord record)
    {
        this.record = record;
        this.keys = record.index.keys();
    }

    public boolean hasNext()
    {
        return this.keys.hasNext();
    }

    public TypedField nextEntry()
    {
        String key = null;
        ColumnInfo3 column = null;
        key = (String)this.keys.next();
        column = this.record.index.getColumn(key);
        // Keys come from the index itself, so the lookup finds a column; the entry copies its
        // value now, so later changes to values are not seen through it.
        return new RecordEntryImpl(this, column, key);
    }

    public void remove()
    {
        throw new UnsupportedOperationException(
                "Operacja usuwania nie jest obsługiwana");
    }

    public Object next()
    {
        return this.nextEntry();
    }
}
