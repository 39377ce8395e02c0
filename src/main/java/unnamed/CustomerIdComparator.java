/*
 * Orders list rows by their first value, ascending. It compares with less-than and greater-than
 * and never subtracts. Rows with equal first values compare as 0, whatever their second values.
 */
package unnamed;

import java.util.Comparator;

class CustomerIdComparator implements Comparator {

    final ContractorTableModel  owner;

    CustomerIdComparator( ContractorTableModel owner ) {
        this.owner = owner;
    }

    public int compareIds( Range record1, Range record2) {

        if (record1.getFirst() > record2.getFirst())
             return (1);
        else if (record1.getFirst() < record2.getFirst())
             return (-1);

        return (0);
    }

    @Override
    public int compare( Object o1, Object o2 ) {
        return (compareIds( (Range) o1, (Range) o2 ));
    }
}
