package unnamed;

import javax.swing.JTable;

/**
 * Table access for an AddButtonListener, reading its panel's table and item source.
 */
class TableSource implements TableHolder {

    @Override
    public HasItems getActionHandler() {
      return this.owner.panel.itemSource;
    }
    
    
    @Override
    public JTable getTable() {
      return this.owner.panel.table;
    }

    TableSource(AddButtonListener buttonListener) {
      this.owner = buttonListener;
    }
  
  final AddButtonListener owner;
}
