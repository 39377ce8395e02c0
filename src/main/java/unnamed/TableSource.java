package unnamed;

import javax.swing.JTable;

/**
 * Table access for a ColumnsAddButtonListener, reading its panel's table and item source.
 */
class TableSource implements TableHolder {

    @Override
    public HasItems getActionHandler() {
      return this.owner.panel.columnProvider;
    }
    
    
    @Override
    public JTable getTable() {
      return this.owner.panel.table;
    }

    TableSource(ColumnsAddButtonListener buttonListener) {
      this.owner = buttonListener;
    }
  
  final ColumnsAddButtonListener owner;
}
