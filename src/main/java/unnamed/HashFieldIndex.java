/*
 * Maps lowercased field names to column descriptors in a HashMap and remembers the highest column
 * position stored, so lookups and presence checks ignore case.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

class HashFieldIndex implements Row
{
    private HashMap entries = null;
    private int maxIndex = -1;

    public HashFieldIndex()
    {
        this.entries = new HashMap(30, 0.75F);
    }

    public ColumnInfo3 getColumn(String name)
    {
        return (ColumnInfo3)this.entries.get(name.toLowerCase());
    }

    public boolean hasColumn(String name)
    {
        return this.entries.containsKey(name.toLowerCase());
    }

    public Iterator keys()
    {
        Set keySet = null;
        keySet = this.entries.keySet();
        return keySet.iterator();
    }

    public void putColumn(String name, ColumnInfo3 column)
    {
        // Names differing only in case overwrite each other; maxIndex only grows, even when an
        // entry is replaced.
        this.entries.put(name.toLowerCase(), column);
        if (column.getIndex() > this.maxIndex)
        {
            this.maxIndex = column.getIndex();
        }

    }

    public void addColumn(String name, int index, DataType4 type)
    {
        ColumnDescriptor4 column = null;
        column = new ColumnDescriptor4(index, type);
        // Builds the descriptor here from position and type, whereas putColumn stores one the
        // caller already made.
        this.entries.put(name.toLowerCase(), column);
        if (column.getIndex() > this.maxIndex)
        {
            this.maxIndex = column.getIndex();
        }

    }

    public int size()
    {
        // Returns the highest position seen, not the entry count: positions 0, 1 and 2 give 2, and
        // an empty index gives -1.
        return this.maxIndex;
    }
}
