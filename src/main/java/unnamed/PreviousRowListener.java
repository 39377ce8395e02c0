/*
 * Action listener for the up button and its bound key; each click moves the table selection one
 * row up through selectPreviousRow.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousRowListener implements ActionListener {
	final CouponDialog owner;

	PreviousRowListener(CouponDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.selectPreviousRow();
	}
}
