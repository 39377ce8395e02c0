/*
 * Orders record fields by name with String.compareTo, which is case-sensitive, and DataTableImpl
 * assigns column positions in that order; e.g. "Zeta" sorts before "alpha".
 */
package unnamed;

import java.util.Comparator;

class RecordEntryComparator implements Comparator
{
    final DataTableImpl table;

    RecordEntryComparator(DataTableImpl table)
    {
        super();
        this.table = table;
    }

    public int compareFields(TypedField first, TypedField second)
    {
        return first.getName().compareTo(second.getName());
    }

    public int compare(Object first, Object second)
    {
        return this.compareFields((TypedField)first, (TypedField)second);
    }
}
