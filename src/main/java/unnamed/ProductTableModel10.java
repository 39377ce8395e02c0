/*
 * Read-only table model over the barcode conflicts held by a BarcodeConflictPanel, one row per
 * entry in its conflicts list. The constructor picks three columns once: barcode, name, and the
 * external identifier when the panel is remote or the internal product id otherwise. Every other
 * method maps a column index through that array to a header, width, alignment or cell value.
 * Preferred width sums the column widths and preferred height grows with the row count up to a
 * cap.
 */
package unnamed;

import javax.swing.event.TableModelListener;

class ProductTableModel10 implements OptionTableModel {

    SearchField[] columns;
    final BarcodeConflictPanel source;

    public ProductTableModel10(BarcodeConflictPanel source) {
        this.source = source;
        columns = null;
        // source.remote is read only here, so a later change on the panel does not alter the
        // columns.
        if (source.remote) {
            columns = new SearchField[]{SearchField.BARCODE,
                        SearchField.NAME,
                        SearchField.EXTERNALID
                    };
        } else {
            columns = new SearchField[]{SearchField.BARCODE,
                        SearchField.NAME,
                        SearchField.PRODUCTID
                    };
        }
    }

    @Override
    public int getRowCount() {
        // Rows are read straight from the panel's list, so the count follows it on every call.
        return source.conflicts.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        String result = "Nazwa nie znana";
        switch (columns[columnIndex]) {
            case NAME:
                result = "Nazwa towaru";
                break;
            case BARCODE:
                result = "Kod kreskowy";
                break;
            case EXTERNALID:
                result = "Identyfikator zewnętrzny";
                break;
            case PRODUCTID:
                result = "Identyfikator wewnętrzny";
                break;
        }
        return result;
    }

    /**
     * Example: barcode 100 + name 250 + either identifier column 150 gives 500 pixels in
     * getPreferredWidth; 50 applies only to an unmatched column.
     */
    public int getColumnWidth(int columnIndex) {
        int result = 50;
        switch (columns[columnIndex]) {
            case NAME:
                result = 250;
                break;
            case BARCODE:
                result = 100;
                break;
            case EXTERNALID:
                result = 150;
                break;
            case PRODUCTID:
                result = 150;
                break;
        }
        return result;
    }

    public int getColumnAlignment(int columnIndex) {
        int result = 0;
        switch (columns[columnIndex]) {
            case BARCODE:
                result = 2;
                break;
        }
        return result;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Each element is cast to ProductCodeEntry2, so any other type in conflicts throws
        // ClassCastException.
        Object result = "";
        switch (columns[columnIndex]) {
            case NAME:
                result = ((ProductCodeEntry2) source.conflicts.get(rowIndex)).getProductName();
                break;
            case BARCODE:
                result = ((ProductCodeEntry2) source.conflicts.get(rowIndex)).getCode();
                break;
            case EXTERNALID:
                result = ((ProductCodeEntry2) source.conflicts.get(rowIndex)).getExternalId();
                break;
            case PRODUCTID:
                result = ((ProductCodeEntry2) source.conflicts.get(rowIndex)).getProductId();
                break;
        }
        return result;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
    }

    @Override
    public void removeOption(int index) {
    }

    @Override
    public int getOptionIndex(int index) {
        return 0;
    }

    @Override
    public SelectionOption getOption(int index) {
        // A new descriptor is built on every call, holding only this model and the index.
        return new ProductColumnDescriptor(this, index);
    }

    // at most 20 rows of 16 pixels each
    public int getPreferredHeight() {
        // Example: 7 conflicts give 7 * 16 = 112 pixels, while 35 conflicts are capped at 20 * 16
        // = 320.
        return (source.conflicts.size() < 20 ? source.conflicts.size() : 20) * 16;
    }

    public int getPreferredWidth() {
        int result = 0;
        for (int i = 0; i < getColumnCount(); i++) {
            result += getColumnWidth(i);
        }
        return result;
    }
}
