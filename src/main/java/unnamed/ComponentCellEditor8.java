/*
 * Cell editor that shows one fixed component for whatever cell is asked, and reports as its value
 * the model's column-1 value for the row it was built with.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ComponentCellEditor8 extends AbstractCellEditor implements TableCellEditor {

    private Component component;
    private int row;
    final CellEditorTable table;

    ComponentCellEditor8(CellEditorTable table, Component component, int row) {
        super();
        this.table = table;
        this.component = component;
        this.row = row;
    }

    @Override
    public Component getTableCellEditorComponent(JTable jTable, Object object, boolean bl, int n, int n2) {
        return this.component;
    }

    @Override
    public Object getCellEditorValue() {
        // The value comes from the model, not the component, so the result reflects only what the
        // model already holds.
        return this.table.model.getValueAt(this.row, 1);
    }
}
