/*
 * Table cell editor that gives the table one fixed, prebuilt component for each cell it edits, so
 * that component, not the editor, holds the edited state.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ComponentCellEditor4 extends AbstractCellEditor implements TableCellEditor {
    Component editorComponent;
final FontTable table;

    ComponentCellEditor4(FontTable _table, Component component) {
        super();
        table = _table;
        editorComponent = component;
    }

    @Override
    public Component getTableCellEditorComponent(JTable jTable, Object o, boolean selected, int rowIndex, int columnIndex) {
        return editorComponent;
    }

    @Override
    public Object getCellEditorValue() {
        // Stopping an edit passes this value to setValueAt, which FontTableModel does not
        // override, so AbstractTableModel drops it; FontTableModel reads values straight from the
        // components instead.
        return "";
    }
}
