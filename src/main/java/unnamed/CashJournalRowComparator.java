package unnamed;

import java.util.Comparator;
import java.util.Date;

/**
 * Sorts journal rows by date or cashier, then the other, then event type.
 */
class CashJournalRowComparator implements Comparator {

    public CashJournalRowComparator(CashJournalTableModel model, int sortColumn, boolean sortAscending) {
        column = 0;
        ascending = false;
        owner = model;
        column = sortColumn;
        ascending = sortAscending;
    }

    /**
     * Rows are Object arrays holding a Date at 0 and Strings at 1 and 2; other types throw
     * ClassCastException.
     */
    public int compareRows(Object first[], Object second[]) {
        int dateOrder = ((Date) first[0]).compareTo((Date) second[0]);
        int nameOrder = ((String) first[1]).compareTo((String) second[1]);
        // eventOrder weighs the event of both rows, so a start sorts before an end and equal
        // events at the same time and cashier compare as equal.
        int eventOrder = eventRank(first) - eventRank(second);
        // Descending flips only the main key; tie-breaks keep ascending order.
        if (column == 0 && !ascending) {
            dateOrder = -dateOrder;
        }
        if (column == 1 && !ascending) {
            nameOrder = -nameOrder;
        }
        if (column == 0) {
            if (dateOrder != 0) {
                return dateOrder;
            }
            if (nameOrder != 0) {
                return nameOrder;
            } else {
                return eventOrder;
            }
        }
        if (column == 1) {
            if (nameOrder != 0) {
                return nameOrder;
            }
            if (dateOrder != 0) {
                return dateOrder;
            } else {
                return eventOrder;
            }
        } else {
            return 0;
        }
    }

    /**
     * Weighs a row's event at 2: -1 for the start "Początek", 1 for the end "Koniec", 0 otherwise.
     */
    private static int eventRank(Object[] row) {
        if (((String) row[2]).equals("Początek")) {
            return -1;
        }
        if (((String) row[2]).equals("Koniec")) {
            return 1;
        }
        return 0;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareRows((Object[]) first, (Object[]) second);
    }
    final CashJournalTableModel owner;
    private int column;
    private boolean ascending;

}
