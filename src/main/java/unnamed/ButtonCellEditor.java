/*
 * An editor that shows a component fixed at construction for one row and reports that row's column
 * 1 value from the table's model as the edited result.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ButtonCellEditor extends AbstractCellEditor implements TableCellEditor {

    private Component component;

    private int row;

    final ButtonAwareTable table;

    ButtonCellEditor(ButtonAwareTable table,  Component component, int row) {

        this.table          = table;
        this.component      = component;
        this.row            = row;

    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {

        // The arguments are ignored, and the stored component is returned unchanged.
        return component;
    }

    @Override
    public Object getCellEditorValue() {

        // Column 1 is read whichever column was edited.
        return table.model.getValueAt(row, 1);
    }
}
