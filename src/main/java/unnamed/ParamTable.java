/*
 * JTable over a ParamConfigTableModel that lets the model supply a ready component per cell:
 * getCellEditor wraps such a component in a new ComponentCellEditor, otherwise it uses the default
 * editor. refresh asks the model to commit its selections.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ParamTable extends JTable {

    private ParamConfigTableModel model = null;
    final OperatorPermissionsEditor owner;

    public ParamTable(OperatorPermissionsEditor aThis, ParamConfigTableModel model) {
        super(model);
        this.owner = aThis;
        this.model = model;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        Component editor = model.getEditorComponent(row, column);
        if (editor == null) {
            return super.getCellEditor(row, column);
        } else {
            return new ComponentCellEditor(this, editor);
        }
    }

    public void refresh() {
        model.commitSelections();
    }
}
