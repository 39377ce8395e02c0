/*
 * Cell editor that returns the one combo it was built with for any cell. The combo holds the
 * choice; the empty value reported here is dropped, because the model keeps AbstractTableModel's
 * no-op setValueAt.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class HzcTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    Component component;
    final HzcParamsTable owner;

    HzcTableCellEditor(HzcParamsTable owner, Component component) {
        super();
        this.owner = owner;
        this.component = component;
    }

    @Override
    public Component getTableCellEditorComponent(JTable jTable, Object obj, boolean bChecked, int row, int column) {
        return component;
    }

    @Override
    public Object getCellEditorValue() {
        return "";
    }

}
