/*
 * Swing action used by both the card table's Enter binding and the save button. Each passes the
 * table's selected row, -1 when none is selected, to CustomerCardDialog.selectCard.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CardSelectAction extends AbstractAction {
	//--------------------------------------------------------------------------
	final	CustomerCardDialog	owner;
	//--------------------------------------------------------------------------
	CardSelectAction(CustomerCardDialog owner) {
		this.owner	= owner;
	}
	//--------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		owner.selectCard(owner.table.getSelectedRow());
	}
	//--------------------------------------------------------------------------
}
