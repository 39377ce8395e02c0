/*
 * Adapts a SearchableTablePanel's dataSource to a Swing table model. Column names, widths and
 * alignments are copied from the source once in the constructor, so later changes there are not
 * seen, while row count and cell values are read from the source on every call.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class ImageTableModel extends AbstractTableModel {
    private int[] widths = null;
    private String[] names = null;
    private int[] alignments = null;

    @Override
    public String getColumnName(int column) {
        String val = "";
        if(column >= 0 && column < names.length) val = names[column];
        return val;
    }

    int getWidth(int column) {
        int val = 100;
        // Bounded by widths.length, so columns without a width fall back to 100.
        if(column >= 0 && column < widths.length) val = widths[column];

        return val;
    }

    int getAlignment(int column) {        
        // Columns past the end of the alignments array get 2.
        int val = 2;
        if(column >= 0 && column < alignments.length) val = alignments[column];

        return val;
    }

    @Override
    public int getColumnCount() {
        return names.length;
    }

    @Override
    public int getRowCount() {
        return panel.dataSource.getRowCount();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The source takes the column index first and the row second.
        return panel.dataSource.getValueAt(columnIndex, rowIndex);
    }
    final SearchableTablePanel panel;

    public ImageTableModel(SearchableTablePanel panel) {
        super();
        this.panel = panel;
        widths = panel.dataSource.getRowIds();
        names = panel.dataSource.getColumnNames();
        alignments = panel.dataSource.getColumnIds();

    }
}
