/*
 * Reaches past the button panel to its parent PanelEditor, exposing the parent's listSource and
 * table so that moveSelectedRows can work on them alongside the panel's own rows.
 */
package unnamed;

import javax.swing.JTable;

class ExternalTableSource implements TableSource2 {

  ExternalTableSource(AddButtonListener2 listener) {
    this.owner = listener;
  }

  final AddButtonListener2 owner;

  @Override
  public RowListProvider getRowSource() {
    return this.owner.panel.parent.listSource;
  }

  @Override
  public JTable getTable() {
    return this.owner.panel.parent.table;
  }

}
