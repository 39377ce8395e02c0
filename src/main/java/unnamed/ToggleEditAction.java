/*
 * Acts on Enter release in the clearing table: while a cell is being edited it commits that edit,
 * otherwise it runs the table's standard startEditing action to begin editing the selected cell.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class ToggleEditAction extends AbstractAction {
	
	final ClearingDocEditor owner;
	
	ToggleEditAction(ClearingDocEditor owner) {
		super();
		this.owner = owner; 
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.table.isEditing()) {
			// The editor is looked up by the selected row and column, so this takes the selected
			// cell to be the one being edited.
			owner.table.getCellEditor(owner.table.getSelectedRow(), owner.table.getSelectedColumn()).stopCellEditing();
		} else {
			Action action = owner.table.getActionMap().get("startEditing"); //$NON-NLS-1$
			action.actionPerformed(e);
		}
	}
}
