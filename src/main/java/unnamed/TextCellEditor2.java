/*
 * Edits the name column with a JTextField in a one-cell panel, built anew for each edit and filled
 * from the model's current value, which must be a String. The typed text is returned as it stands,
 * untrimmed, for ColumnsTableModel.setValueAt to store.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.table.TableCellEditor;

public class TextCellEditor2 extends AbstractCellEditor implements TableCellEditor {

    JTextField textField;
    final ColumnsTable table;

    public TextCellEditor2(final ColumnsTable table) {
        super();
        textField = null;
        this.table = table;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
        final JPanel panel = new JPanel(new SpringLayout());
        panel.add(textField = new JTextField());
        SpringLayoutGrid.makeCompactGrid(panel, 1, 1, 0, 0, 0, 0);
        textField.setText((String) this.table.model.getValueAt(row, column));
        return panel;
    }

    @Override
    public Object getCellEditorValue() {
        return textField.getText();
    }
}
