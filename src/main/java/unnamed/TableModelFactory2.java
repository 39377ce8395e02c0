package unnamed;

import javax.swing.table.TableModel;

/**
 * Helper for generating table models
 * 
 */
public class TableModelFactory2
{
    /** 
     * Creates a model for complex split table
     */
    public static SplitTablePanel createModel(
           OptionTableModel dataTableModel, 
           TableModel totalsTableModel, 
           int totalRows, 
           boolean editable) {
        
        // This overload always passes true for the fourth argument of SplitTablePanel.
        return new SplitTablePanel(
                dataTableModel, 
                totalsTableModel, 
                totalRows, true,
                editable);
    }
    
    
    /**
     * Tworzy kontener tabelek dla podanej tabeli
     */
    public static SplitTablePanel createModel(
       GroupedTable dataTable,
       TableModel totalsTableModel, 
       int totalRows)	{

        // Wraps a table that already exists instead of building one from a model.
        return new SplitTablePanel(dataTable, totalsTableModel, totalRows);
    }
}
