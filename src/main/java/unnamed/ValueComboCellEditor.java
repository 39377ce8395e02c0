package unnamed;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Cell editor of the category value column: refills the shared value combo with the values of the
 * edited row's category before the combo is returned.
 */
class ValueComboCellEditor extends DefaultCellEditor {

    final TveProductListPanel outer;

    ValueComboCellEditor(final TveProductListPanel panel, JComboBox comboBox) {
        super(comboBox);
        this.outer = panel;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Must run before the editor is returned, so the combo holds the choices for this row.
        this.outer.loadCategoryValues(row);
        return super.getComponent();
    }
}
