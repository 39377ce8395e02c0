/*
 * Backs a two-column table in which each parameter row can be ticked on or off. The row count
 * comes from the selected array and row i shows parameters[i], so parameters must be at least as
 * long as selected. Both arrays are kept by reference, so ticking a cell, selectAll and
 * deselectAll write straight into the caller's Boolean array, and each change notifies the table.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.pcpos7.application.main.ReportLine;

/**
 * Model tabeli konfiguracji podglądu: kolumna zaznaczenia i nazwa parametru.
 */
public class PreviewConfigTableModel extends AbstractTableModel {

    /**
     * Lista parametrów do konfiguracji
     */
    private ReportLine[] parameters = null;
    /**
     * Tablica zaznaczeń parametrów
     */
    private Boolean[] selected = null;
    /**
     * typ kolumn tabeli
     */
    private PreviewColumnType[] columnTypes = new PreviewColumnType[2];

    /**
     * Metoda tworzy instancję obiektu
     */
    public PreviewConfigTableModel(ReportLine[] parameters, Boolean[] selected) {
        super();

        this.parameters = parameters;
        this.selected = selected;

        // Column 0 is the checkbox and column 1 the parameter name; getValueAt, setValueAt and
        // getColumnName all switch on this mapping.
        columnTypes[0] = PreviewColumnType.CHECKBOX;
        columnTypes[1] = PreviewColumnType.PARAMETER;
    }

    /**
     * Metoda zaznacza wszystkie pozycje listy
     */
    public void selectAll() {
        for (int row = 0; row < selected.length; row++) {
            selected[row] = true;
        }

        // One data-changed event is fired after the loop instead of one per row; deselectAll does
        // the same.
        fireTableDataChanged();
    }

    /**
     * Metoda odznacza wszystkie pozycje listy
     */
    public void deselectAll() {
        for (int row = 0; row < selected.length; row++) {
            selected[row] = false;
        }

        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return selected.length;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the checkbox column is editable, so parameter names stay read-only.
        if (column == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Class getColumnClass(int column) {
        if (column == 0) {
            // Reporting Boolean lets JTable draw and edit column 0 as a checkbox with its default
            // renderer and editor.
            return Boolean.class;
        } else {
            return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        String columnContent = "";

        switch (columnTypes[column]) {
            case PARAMETER:
                return parameters[row].getText();

            case CHECKBOX:
                return selected[row];

            default:
                return columnContent;
        }

    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Writes only for the checkbox column, and the value must be a Boolean or the cast throws;
        // the cell-updated event fires in every case.
        switch (columnTypes[column]) {
            case CHECKBOX:
                selected[row] = (Boolean) value;
                break;
        }

        fireTableCellUpdated(row, column);
    }

    @Override
    public String getColumnName(int column) {
        String result = "";

        switch (columnTypes[column]) {
            case PARAMETER:
                result = Messages2.getInstance().getString("TPreviewConfigTableModel.Parametr");
                break;
            case CHECKBOX:
                // The checkbox column has an empty header.
                result = "";
                break;
        }

        return result;
    }

}
