/*
 * Orders FieldAccessor rows by one column; OrderTableModel.removeOption uses it to sort the
 * inventory analysis rows.
 */
package unnamed;

import java.util.Comparator;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ColumnComparator implements Comparator {

    /**
     * The column type is read from the first row only, and both rows are read with that type; a
     * DataException or a type outside the three cases makes the pair compare as equal (0).
     */
    public int compareValues(FieldAccessor a, FieldAccessor b) {
        try {
            switch (a.getType(columnKey)) {
                case BIGDECIMAL:
                    // Both numbers are wrapped by TNumbersFactory before comparing, so the order
                    // follows that wrapper's compareTo.
                    return TNumbersFactory.createNumber(a.getBigDecimal(columnKey)).compareTo(TNumbersFactory.createNumber(b.getBigDecimal(columnKey)));

                case INTEGER:
                    return TNumbersFactory.createNumber(a.getInteger(columnKey).intValue()).compareTo(TNumbersFactory.createNumber(b.getInteger(columnKey).intValue()));

                case STRING:
                    // Plain String.compareTo, so the order is case-sensitive and follows UTF-16
                    // code unit values.
                    return a.getString(columnKey).compareTo(b.getString(columnKey));
            }
        } catch (DataException ex) {
            return 0;
        }
        return 0;
    }

    @Override
    public int compare(Object item0, Object item1) {
        return compareValues((FieldAccessor) item0, (FieldAccessor) item1);
    }

    final String columnKey;
    final InventoryAnalysisPanel panel;

    ColumnComparator(InventoryAnalysisPanel inventoryanalysispanel, String columnkey) {
        panel = inventoryanalysispanel;
        columnKey = columnkey;
    }
}
