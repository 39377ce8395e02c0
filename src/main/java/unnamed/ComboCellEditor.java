/*
 * Edits table cells with the given combo box; before each edit it calls the product edit panel's
 * loadSubcategories with the edited row index, and the incoming cell value and selection flag are
 * not used.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class ComboCellEditor extends DefaultCellEditor {

    Component component = null;
    final ProductEditPanel outer;

    public ComboCellEditor(final ProductEditPanel panel, JComboBox comboBox) {
        super(comboBox);
        this.component = null;
        this.outer = panel;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.outer.loadSubcategories(row);
        return super.getComponent();
    }

    @Override
    public Object getCellEditorValue() {
        return super.getCellEditorValue();
    }
}
