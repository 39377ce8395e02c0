/*
 * Clears the list's search conditions, restores OR mode and refreshes, so every row passes the
 * text test again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkipConditionsListener implements ActionListener {
	
	final PosSelectionList parent;
	
	SkipConditionsListener( final PosSelectionList parent ) {
		this.parent = parent;
	}

	@Override
	public void actionPerformed( final ActionEvent e ) {
		parent.filterTexts.clear();
		parent.filterMode = ConditionOperator.OR;
		parent.refreshTable();
	}

}
