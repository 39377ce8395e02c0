/*
 * Selection listener that refreshes the owning editor's product panel whenever the watched table's
 * selection model reports a change, as long as the table allows row selection.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener2 implements ListSelectionListener {
    JTable table;
    final SetTablePanel owner;

    TableSelectionListener2(SetTablePanel owner0, JTable table0) {
    	owner = owner0;
      table = table0;
    } 

    public void valueChanged(ListSelectionEvent e) { 
      // Comparing the source with this table's own selection model ignores events from any other
      // selection model this listener is registered on.
      if ( (e.getSource() == table.getSelectionModel()) && table.getRowSelectionAllowed()) {
        // Row selection
        owner.owner.productPanel.refresh();
      }      
    }
  }
