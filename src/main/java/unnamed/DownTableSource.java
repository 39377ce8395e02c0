/*
 * Lets moveRow reach the SpecialButtonPanel2 behind a MoveDownListener8: its row list provider and
 * its table, both read through the listener on each call.
 */
package unnamed;

import javax.swing.JTable;

class DownTableSource implements TableSource2 {

    DownTableSource(MoveDownListener8 listener) {
      this.owner = listener;
    }
  
  final MoveDownListener8 owner;

  @Override
  public RowListProvider getRowSource() {
    return this.owner.panel.rowModel;
  }

  @Override
  public JTable getTable() {
    return this.owner.panel.table;
  }
}
