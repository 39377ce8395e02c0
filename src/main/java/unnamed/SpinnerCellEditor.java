/*
 * Edits the width column with a JSpinner in a one-cell panel, created anew for each edit and
 * seeded with the model's Integer value. getCellEditorValue prefers the spinner's text field over
 * its model value, so a number that was typed but not yet committed is still returned.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.table.TableCellEditor;

public class SpinnerCellEditor extends AbstractCellEditor implements TableCellEditor {

    JSpinner spinner;
    final ColumnsTable table;

    public SpinnerCellEditor(final ColumnsTable table) {
        super();
        spinner = null;
        this.table = table;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
        final JPanel panel = new JPanel(new SpringLayout());
        panel.add(spinner = new JSpinner());
        SpringLayoutGrid.makeCompactGrid(panel, 1, 1, 0, 0, 0, 0);
        spinner.setValue((Integer) this.table.model.getValueAt(row, column));
        return panel;
    }

    @Override
    public Object getCellEditorValue() {
        final Object ret = spinner.getValue();
        try {
            // the typed text may not have been committed to the spinner model yet
            final String s = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().getText();
            final Integer v = Integer.valueOf(s);
            // Example: with a model value of 12 and text 15, it returns 15. Text that is not an
            // integer throws, and the catch returns the model value.
            if (v == (int) ret) {
                return ret;
            }
            return Integer.valueOf(s);
        }
        catch (Exception ex) {
            return ret;
        }
    }
}
