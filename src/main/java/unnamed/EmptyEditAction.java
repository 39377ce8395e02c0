package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Empty action that does nothing. Used for enter press */
class EmptyEditAction extends AbstractAction {
	final GroupedTable table;
	
	EmptyEditAction(GroupedTable table) {
		// The table is kept but never used; the action does nothing.
		this.table = table;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		// nothing happens if enter is pressed		
	}
}
