package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Wraps a ready component as a cell editor; the value it reports is always an empty string.
 */
public class ComponentCellEditor extends AbstractCellEditor implements TableCellEditor {

    Component component = null;
    final ParamTable table;

    ComponentCellEditor(ParamTable aThis, Component component) {
        this.table = aThis;
        this.component = component;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        return component;
    }

    @Override
    public Object getCellEditorValue() {
        // The edited value is not taken from the editor; the component keeps its own state.
        return "";
    }

}
