/*
 * Column settings for a table: widths, minimum widths, names and keys, a setter for one column's
 * width, and reset.
 */
package unnamed;

public interface TableSettings {

    public void reset();
    
    public int[] getWidths();
    public int[] getMinWidths();
    public String[] getColumnNames();
    public String[] getColumnKeys();
    public void setColumnWidth(int colIndex, int width);
}
