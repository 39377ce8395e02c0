/*
 * Edits the alignment column of a ColumnsTable through a one-cell panel holding a combo of three
 * localized labels. Each call to getTableCellEditorComponent builds a new panel and combo and
 * preselects the option matching the cell's current label. getCellEditorValue returns the chosen
 * label string, which ColumnsTableModel.setValueAt turns back into an alignment code.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.table.TableCellEditor;

public class AlignmentCellEditor extends AbstractCellEditor implements TableCellEditor {

    JComboBox combo;
    final ColumnsTable table;

    public AlignmentCellEditor(final ColumnsTable table) {
        super();
        combo = null;
        this.table = table;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
        final JPanel panel = new JPanel(new SpringLayout());
        final String[] options = {MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.Do_lewej"), MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.Do_prawej"), MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.Srodek")};
        panel.add(combo = new JComboBox(options));
        SpringLayoutGrid.makeCompactGrid(panel, 1, 1, 0, 0, 0, 0);
        // The current label is read from this editor's own ColumnsTable model rather than from the
        // value parameter.
        final String v = this.table.model.getValueAt(row, column).toString();
        final int idx = -1;
        // This is an index into options, matched ignoring case: Do_lewej gives 0, Do_prawej gives
        // 1, and any other text, including an unmatched one, falls to 2 (Srodek).
        int align;
        if (v.equalsIgnoreCase(MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.Do_lewej"))) {
            align = 0;
        }
        else if (v.equalsIgnoreCase(MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.Do_prawej"))) {
            align = 1;
        }
        else {
            align = 2;
        }
        combo.setSelectedIndex(align);
        return panel;
    }

    @Override
    public Object getCellEditorValue() {
        return combo.getSelectedItem();
    }
}
