/*
 * Sparse in-memory table used as TableDialog contents. Cells sit in a map keyed "row:col", and the
 * row and column counts grow to cover the highest index written.
 */
package unnamed;

import java.util.HashMap;

public class SimpleTableData implements TableModelData {
    
    private String title;
    
    private int rowCount = 0;
    private int columnCount = 0;
   
    /**
     * Stays -1 until setSelectedRow is called, and callers read -1 as no selection.
     */
    private int selectedRow = -1;
    
    private HashMap cells = new HashMap();
    private HashMap columnWidths = new HashMap();
    
    public void setTitle(String title) { this.title = title; }
    @Override
    public String getTitle() { return title; }
    
    public void setCell(int row, int col, String value) {
        String key = Integer.toString(row) + ":" + Integer.toString(col);
        cells.put(key, value);
        
        // Counts never shrink. For example, setCell(2, 1, v) on empty data gives 3 rows and 2
        // columns, and unwritten cells such as 0:0 read back as "?".
        if (row + 1 > rowCount) rowCount = row + 1;
        if (col + 1 > columnCount) columnCount = col + 1;
    }
    
    @Override
    public String getCell(int row, int col) {
        String key = Integer.toString(row) + ":" + Integer.toString(col);
        String value = (String)cells.get(key);
        if (value == null) value = "?";
        return value;
    }
    
    @Override
    public int getRowCount() { return rowCount; }
    @Override
    public int getColumnCount() { return columnCount; }
    
    @Override
    public void setSelectedRow(int row) { selectedRow = row; }
    public int getSelectedRow() { return selectedRow; }
    
    public void setColumnWidth(int column, int width) {
        columnWidths.put(Integer.toString(column), width);
    }
    @Override
    public int getColumnWidth(int column) { 
        // Returns -1 for a column that was never given a width.
        return columnWidths.containsKey(Integer.toString(column)) ? ((Integer)columnWidths.get(Integer.toString(column))).intValue() : -1; 
    }
}
