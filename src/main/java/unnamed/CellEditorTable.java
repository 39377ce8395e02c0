/*
 * JTable over a ShortcutTableModel2 that lets the model supply the editor component for each cell,
 * falling back to JTable's normal editor when the model supplies none.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class CellEditorTable extends JTable {

    ShortcutTableModel2 model;
    final SpecialButtonEditor owner;

    public CellEditorTable(SpecialButtonEditor owner, ShortcutTableModel2 shortcutTableModel) {
        super(shortcutTableModel);
        this.owner = owner;
        this.model = shortcutTableModel;
    }

    @Override
    public TableCellEditor getCellEditor(int n, int n2) {
        Component v = this.model.getCellComponent(n, n2);
        // ShortcutTableModel2.getCellComponent returns null for every cell, so this branch is the
        // one taken with that model.
        if (v == null) {
            return super.getCellEditor(n, n2);
        }
        return new ComponentCellEditor8(this, v, n);
    }
}
