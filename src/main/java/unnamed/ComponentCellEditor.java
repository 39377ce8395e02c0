package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Wraps a ready component as a cell editor; the value it reports is always an empty string.
 * Editor that shows a ready-made component in the cell instead of editing its value.
 */
public class ComponentCellEditor extends AbstractCellEditor implements TableCellEditor {

    Component component = null;
    final JTable table;

    /** Any table that supplies per-cell components (ParamTable, ComponentAwareTable, ComponentCellTable). */
    ComponentCellEditor(JTable aThis, Component component) {
        super();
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
        // Always reports an empty string, so stopping the edit hands an empty value to the model's
        // setValueAt.
        return "";
    }

}
