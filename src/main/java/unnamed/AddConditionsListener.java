/*
 * Opens a smart-search panel as a tab of the list's owner. Only when the user confirms it are its
 * conditions and operator copied into the list and the table refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddConditionsListener implements ActionListener {
	
	final PosSelectionList parent;
	
	AddConditionsListener( final PosSelectionList parent ) {
		this.parent = parent;
	}

	@Override
	public void actionPerformed( final ActionEvent e ) {
		SmartSearchPanel panel = new SmartSearchPanel( parent.parent );
		parent.parent.showTab( panel, true );
		if( panel.isConfirmed() ) {
			parent.filterTexts = panel.getConditions();
			parent.filterMode = panel.getOperator();
			parent.refreshTable();
		}
	}
}
