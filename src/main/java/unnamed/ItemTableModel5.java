/*
 * Adapts an ItemSource5 list to a two-column Swing table. Column 0 shows a read-only text built by
 * SaleButtonsEditor.saleButtonLabel from each HierarchyNodeB's getTowarValue, and column 1 shows
 * and edits the node's own label. Every call re-reads source.getItems(), so the table follows that
 * list after a repaint without firing model events.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class ItemTableModel5 extends AbstractTableModel {

    ItemSource5 source;
    String[] columnNames;
    final SaleButtonsEditor owner;

    ItemTableModel5(SaleButtonsEditor owner, String[] columnNames, ItemSource5 source) {
        this.owner = owner;
        this.columnNames = columnNames;
        this.source = source;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return source.getItems().size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return SaleButtonsEditor.saleButtonLabel(((HierarchyNodeB) source.getItems().get(rowIndex)).getTowarValue());
        } else {
            return ((HierarchyNodeB) source.getItems().get(rowIndex)).getLabel();
        }
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Only column 1 writes back; the value is cast to String, and no change event is fired.
        if (columnIndex == 1) {
            ((HierarchyNodeB) source.getItems().get(rowIndex)).setLabel((String) value);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 0 ? false : true;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }
}
