/*
 * Table whose column-1 cells are edited with that row's own combo box from the model, while other
 * cells fall back to JTable's default editor. A new HzcTableCellEditor wraps the combo on each
 * request.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class HzcParamsTable extends JTable {

    private HzcParamsTableModel model;


    final HzcParamsPanel owner;

    public HzcParamsTable(HzcParamsPanel owner, HzcParamsTableModel model) {
        super(model);
        this.owner = owner;
        this.model = model;
    }


    @Override
    public TableCellEditor getCellEditor(int rowIndex, int columnIndex) {
        Component editor = model.getEditorAt(rowIndex, columnIndex);

        if (editor == null)
            return super.getCellEditor(rowIndex, columnIndex);

        return new HzcTableCellEditor(this, editor);
    }
}
