package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Thin facade that forwards table model and column creation to StateTableFactory unchanged.
 */
public class TableModelFactory
{
    public static AbstractTableModel createTableModel(ValueList3 paramValueList3, ArrayList paramArrayList)
    {
      return StateTableFactory.createTableModel(paramValueList3, paramArrayList);
    }
    
    public static TableColumn3 createSelector(String columnName, ColumnType4 paramColumnType4, String columnFormat)
    {
        return StateTableFactory.createColumn(columnName, paramColumnType4,  columnFormat);
    }
}
