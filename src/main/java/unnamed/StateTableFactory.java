/*
 * Static helpers that build TableColumn3 column definitions and a StateTableModel that shows a
 * ValueList3 through those columns.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class StateTableFactory {
    public StateTableFactory() {
    }
    
    public static TableColumn3 createColumn(String key, ColumnType4 type, String name) {
        return new TableColumn3(key, type, name);
    }

    public static AbstractTableModel createTableModel(ValueList3 source, ArrayList columns) {
        return new StateTableModel(source, columns);
    }
}
