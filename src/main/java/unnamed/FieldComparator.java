/*
 * Orders Toggleable2 items by handing their states and a fixed key to a SelectionTableModel2
 * strategy, then flipping the sign unless the order is ascending. The untyped compare entry point
 * casts both arguments and forwards them to compareValues.
 */
package unnamed;

import java.util.Comparator;

public class FieldComparator implements Comparator {

    private boolean ascending = false;
    private String key = "";
    private SelectionTableModel2 strategy = null;
    final DocumentTable owner;

    public FieldComparator(DocumentTable table, boolean ascending, String key, SelectionTableModel2 strategy) {
        owner = table;
        this.ascending = ascending;
        this.key = key;
        this.strategy = strategy;
    }

    public int compareValues(Toggleable2 first, Toggleable2 second) {

        int result = 0;
        result = strategy.countMatches(key, first.getState(), second.getState());
        // Ascending defaults to false, so by default a strategy result of 3 becomes -3.
        if (!ascending) {
            result = result * (-1);
        }
        return result;
    }

    @Override
    public int compare(Object o, Object o1) {

        return compareValues((Toggleable2) o, (Toggleable2) o1);
    }
}
