/*
 * Read-only table model over a caller-supplied list of PromoRuleData2 items, with the visible
 * columns chosen by a ColumnType array. Header text, preferred width, alignment and cell value are
 * each derived by switching on the column's type, so the order of the array alone decides the
 * layout. Every column reports String as its class and no cell is editable, and the renderer asks
 * isRowHighlighted for each row's background.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.event.TableModelListener;

public class ProductTableModel implements OptionTableModel {

    private ColumnType[] columns = null;
    private List rows = new ArrayList();
    final PromoSetsPanelBuilder panel;

    public ProductTableModel(PromoSetsPanelBuilder panel, ColumnType[] columns, List rows) {
        this.panel = panel;
        this.columns = columns;
        // The list is kept as given rather than copied, and each element is cast to PromoRuleData2
        // when it is read.
        this.rows = rows;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        switch (columns[column]) {
            case LP:
                return "LP";
            case BARCODE:
                return "Kod";
            case NAME:
                return "Nazwa";
            case WEIGHT:
                return "Waga";
        }
        // Reached only for a type with no case; each of the four current constants has one.
        return "Nazwa nie znana";
    }

    /**
     * The four widths sum to 570 pixels (35 + 120 + 350 + 65), wider than the 500-pixel scroll
     * pane PromoSetsPanelBuilder puts around the table, so with auto-resize off a horizontal
     * scrollbar appears.
     */
    public int getColumnWidth(int column) {
        switch (columns[column]) {
            case LP:
                return 35;
            case BARCODE:
                return 120;
            case NAME:
                return 350;
            case WEIGHT:
                return 65;
        }
        return 50;
    }

    public int getColumnAlignment(int column) {
        switch (columns[column]) {
            case LP:
            case BARCODE:
            case NAME:
                return SwingConstants.LEFT;
            case WEIGHT:
                return SwingConstants.RIGHT;
        }
        return SwingConstants.CENTER;
    }

    @Override
    public Object getValueAt(int row, int column) {
        switch (columns[column]) {
            case LP:
                // Row numbers are 1-based: row 0 shows "1".
                return String.valueOf(row + 1);
            case BARCODE:
                return ((PromoRuleData2) rows.get(row)).getName();
            case NAME:
                return ((PromoRuleData2) rows.get(row)).getText();
            case WEIGHT:
                return ((PromoRuleData2) rows.get(row)).getUnitPrice();
        }
        return "";
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        //w tej wersji nigdy nie będzie edycji, ta metoda jest 
        //przesłonięta tylko ze względu na interfejs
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
    public void addTableModelListener(TableModelListener l) {
        //bez implementacji
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
        //bez implementacji 
    }

    @Override
    public SelectionOption getOption(int row) {
        // The index passed in is stored as the header's column index, so its title is the name of
        // that column.
        return new ProductColumnHeader(this, row);
    }

    public boolean isRowHighlighted(int row) {
        // The row's item must be a PromoRuleData2; its flag decides the white or red background in
        // ColumnCellRenderer.
        return ((PromoRuleData2) rows.get(row)).isFlagged();
    }

    @Override
    public void removeOption(int i) {
        //bez implementacji w tej wersji
    }

    @Override
    public int getOptionIndex(int i) {
        //bez implementacji w tej wersji
        return 0;
    }
}
