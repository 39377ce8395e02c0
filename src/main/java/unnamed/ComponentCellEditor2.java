package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor that hands the table one fixed, prebuilt component for every cell it edits, so the
 * component itself holds the state. Tables with per-cell components (ComponentCellTable) make one
 * for each cell that has a component.
 */
public class ComponentCellEditor2 extends AbstractCellEditor implements TableCellEditor {

    Component component;
    final JTable owner;

    ComponentCellEditor2(JTable owner, Component component) {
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
        // Always an empty string, so the table model must read the edited value from the
        // component, not from this editor.
        return "";
    }

}
