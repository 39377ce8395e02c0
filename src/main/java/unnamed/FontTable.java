/*
 * JTable for the font chooser: any cell that has a component in FontTableModel is edited through a
 * new ComponentCellEditor4 wrapping that component, and any other cell uses the default editor.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class FontTable extends JTable {

    private FontTableModel tableModel;
    final FontChooserDialog owner;

    public FontTable(FontChooserDialog owner, FontTableModel tableModel) {
        super(tableModel);
        this.owner = owner;
        this.tableModel = tableModel;
    }

    @Override
    public TableCellEditor getCellEditor(int rowIndex, int columnIndex) {
        Component e = tableModel.getEditorComponent(rowIndex, columnIndex);
        if (e == null) {
            return super.getCellEditor(rowIndex, columnIndex);
        } else {
            // A fresh wrapper on each call is harmless, because the shared component holds the
            // state.
            return new ComponentCellEditor4(this, e);
        }
    }
}
