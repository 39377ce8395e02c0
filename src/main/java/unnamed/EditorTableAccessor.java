/*
 * Adapts a RemoveButtonListener to TableSource2 by reading the row source and JTable from its
 * editor field on every call, never caching them.
 */
package unnamed;

import javax.swing.JTable;

class EditorTableAccessor
implements TableSource2 {
    final RemoveButtonListener owner;

    EditorTableAccessor(RemoveButtonListener removeButtonListener) {
        this.owner = removeButtonListener;
    }

    @Override
    public RowListProvider getRowSource() {
        return this.owner.editor.listSource;
    }

    @Override
    public JTable getTable() {
        return this.owner.editor.table;
    }
}
