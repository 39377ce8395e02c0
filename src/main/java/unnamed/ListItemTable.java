/*
 * A JTable for the question editor's list items whose cells cannot be edited in place, because
 * getCellEditor returns null and editCellAt then finds no editor.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ListItemTable extends JTable {
    final ReceiptQuestionEditor editor;
    
    public ListItemTable(ReceiptQuestionEditor editor, ListItemTableModel model) {
        super(model);
        this.editor = editor;
    }
    
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        return null;
    }
}
