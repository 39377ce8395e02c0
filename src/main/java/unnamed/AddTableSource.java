/*
 * Gives moveSelectedRows access to the SpecialButtonPanel2 behind an AddButtonListener2: its row
 * list provider and its JTable, both read through the listener on each call.
 */
package unnamed;

import javax.swing.JTable;

class AddTableSource implements TableSource2 {

  AddTableSource(AddButtonListener2 listener) {
    this.owner = listener;
  }

  final AddButtonListener2 owner;

  @Override
  public RowListProvider getRowSource() {
    return this.owner.panel.rowModel;
  }

  @Override
  public JTable getTable() {
    return this.owner.panel.table;
  }
}
