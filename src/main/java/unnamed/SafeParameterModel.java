package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class SafeParameterModel extends AbstractTableModel {

    final SafeReportDialog owner;
    /**
     * Header names actually come from the owner's columnTypes, not this array, which only sets the
     * column count.
     */
    private String[] columnNames = {
        "Parametr",
        "Wartość"
    };
    protected ArrayList rows = new ArrayList();

    /** constructor */
    SafeParameterModel(SafeReportDialog owner) {
        super();
        this.owner = owner;
        // Writes into the owner's shared array, so building the model also sets the dialog's
        // column kinds.
        owner.columnTypes[0] = ColumnType2.NAME;
        owner.columnTypes[1] = ColumnType2.CASH;
    }

    /**
     * Return total number of columns.
     *
     * @return number of columns in the 2-D table.
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Return total number of rows.
     *
     * @return total number of rows in the table.
     */
    public int getRowCount() {
        return rows.size();
    }

    /**
     * Returns the value of specified table cell.
     *
     * @param row row number
     * @param col column number
     * @return the value of specified table cell.
     */
    public Object getValueAt(int row, int col) {
        // Each row is a two-element array of name and value, as built by addRow.
        Object obj[] = (Object[]) rows.get(row);
        return obj[col];
    }

    /**
     * Adds a row holding a parameter name and its value.
     */
    public void addRow(String column, Object value) throws DataException {
        Object[] cellContent = {
            column, value
        };
        rows.add(cellContent);
    }

    /**
     * Returns the name of the table column.
     *
     * @param col column number
     * @return the column name
     */
    @Override
    public String getColumnName(int col) {
        String res = "";
        // A null entry would throw here; only indexes 0 and 1 are set by the constructor.
        switch (owner.columnTypes[col]) {
            case NAME:
                res = "Parametr";
                break;
            case CASH:
                res = "Wartość";
                break;
        }
        return res;
    }
}
