/*
 * Commits the table's current cell edit; GroupedTable binds it to Enter release by default.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Akcja konczaca edycje biezacej komorki tabeli */
class StopEditAction extends AbstractAction {
	final GroupedTable table;
	
	StopEditAction(GroupedTable table) {
        this.table = table;  
    }

	@Override
	public void actionPerformed(ActionEvent event) {
          // getCellEditor returns null when no cell is being edited.
          if (table.getCellEditor() != null)
              table.getCellEditor().stopCellEditing();	    
	}
}
