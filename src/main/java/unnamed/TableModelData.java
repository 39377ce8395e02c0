/*
 * Table contents that a dialog reads (title, cells, counts, column widths), with setSelectedRow
 * reporting the chosen row back.
 */
package unnamed;

public interface TableModelData {
    public String getTitle();
    public String getCell(int row, int col);
    public int getRowCount();
    public int getColumnCount();
    public int getColumnWidth(int column);
    public void setSelectedRow(int row);
    
}
