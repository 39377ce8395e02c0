/*
 * Lets moveRow reach the SpecialButtonPanel2 behind a MoveUpListener8: its row list provider and
 * its table, both read through the listener on each call.
 */
package unnamed;

import javax.swing.JTable;

class UpTableSource implements TableSource2 {

    @Override
    public RowListProvider getRowSource() {
      return this.owner.panel.rowModel;
    }

    @Override
    public JTable getTable() {
      return this.owner.panel.table;
    }

    UpTableSource(MoveUpListener8 listener) {
      this.owner = listener;
    }
  
  final MoveUpListener8 owner;
}
