/*
 * Offers static shortcuts that pass straight through to StateTableFactory to build table models
 * and column descriptions.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class TableModelFactory
{
    public static AbstractTableModel createTableModel(ValueList3 source, ArrayList columns)
    {
      return StateTableFactory.createTableModel(source, columns);
    }
    
    public static TableColumn3 createSelector(String columnName, ColumnType4 columnType, String columnFormat)
    {
        return StateTableFactory.createColumn(columnName, columnType,  columnFormat);
    }
}
