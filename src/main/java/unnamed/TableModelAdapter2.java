/*
 * Presents the run listener's panel table and column provider as a TableHolder's table and action
 * handler.
 */
package unnamed;

import javax.swing.JTable;

class TableModelAdapter2 implements TableHolder {

    final RunListener owner;

    TableModelAdapter2(RunListener aThis) {
        owner = aThis;
    }

    @Override
    public HasItems getActionHandler() {
        return owner.panel.columnProvider;
    }

    @Override
    public JTable getTable() {
        return owner.panel.table;
    }
}
