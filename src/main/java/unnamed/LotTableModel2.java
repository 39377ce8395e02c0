/*
 * Swing table model that forwards counts, cell values, column names and widths to a ViewSettings
 * source, so the column order defined there drives the table. Column options are created on demand
 * as LotColumnInfo2; option index and flags are always 0, and removeOption does nothing.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class LotTableModel2 extends AbstractTableModel implements OptionTableModel {

    private ViewSettings dataSource;
    final LotViewerPanel owner;

    LotTableModel2(LotViewerPanel owner, ViewSettings settings) {
        super();
        this.owner = owner;
        dataSource = settings;
    }

    @Override
    public int getOptionIndex(int column) {
        return 0;
    }

    @Override
    public SelectionOption getOption(int column) {
        // A new option object is made on every call; none are cached.
        return new LotColumnInfo2(this, column);
    }

    @Override
    public void removeOption(int column) {
    }

    @Override
    public int getColumnCount() {
        return (dataSource.getColumnCount());
    }

    @Override
    public int getRowCount() {
        return (dataSource.getRowCount());
    }

    @Override
    public Object getValueAt(int row, int column) {
        return dataSource.getValueAt(row, column);
    }

    int getFlags(int column) {
        return 0;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return (dataSource.getColumnNames()[columnIndex]);
    }

    public int getColumnWidth(int columnIndex) {
        return (dataSource.getColumnWidths()[columnIndex]);
    }
}
