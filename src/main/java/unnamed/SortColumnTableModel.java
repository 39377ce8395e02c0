package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * One-column list of the columns a document can be sorted by: a row per column (its header without
 * HTML line breaks), then one last row for the original entry order (SortOkListener maps that row
 * to ORYGINAL_INDEKS).
 */
class SortColumnTableModel extends AbstractTableModel {

    final SortColumnDialog owner;
    private final ColumnDescriptor[] columns;

    SortColumnTableModel(SortColumnDialog owner, ColumnDescriptor[] columns) {
        this.owner = owner;
        this.columns = columns;
    }

    @Override
    public int getRowCount() {
        return columns.length + 1;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(int column) {
        return "";
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (row == columns.length)
            return MessageBundle3.getInstance().getString("TVESelectColumnSort.Kolejnosc_wprowadzania");
        String header = columns[row].getHeader();
        if (header == null)
            return "";
        return header.replace("<BR>", " ").replace("<br>", " ")
                .replace("<HTML>", "").replace("<html>", "").trim();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
