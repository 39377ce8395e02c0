/*
 * A JTable for a ReceiptQuestionsPanel's questions whose cells cannot be edited in place, because
 * getCellEditor returns null and editCellAt then finds no editor.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class ReceiptQuestionTable extends JTable {
    final ReceiptQuestionsPanel panel;
    
    public ReceiptQuestionTable(ReceiptQuestionsPanel panel, ReceiptQuestionTableModel model) {
        super(model);
        this.panel = panel;
    }
    
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        return null;
    }
}
