/*
 * Uses a ColumnsTableModel and creates a new editor for each edit, chosen by column. Column 1 gets
 * a spinner, column 2 the alignment combo, and any other column a text field. Each editor reads
 * the current value back through the model field.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class ColumnsTable extends JTable {

    ColumnsTableModel model;
    final ColumnsEditorPanel owner;

    public ColumnsTable(final ColumnsEditorPanel owner, final ColumnsTableModel model) {
        super(model);
        this.owner = owner;
        this.model = model;
    }

    @Override
    public TableCellEditor getCellEditor(final int row, final int column) {
        if (column == 1) {
            return new SpinnerCellEditor(this);
        }
        if (column == 2) {
            return new AlignmentCellEditor(this);
        }
        return new TextCellEditor2(this);
    }
}
