/*
 * Action listener for the down button and its bound key; each click moves the table selection one
 * row down through selectNextRow.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextRowListener implements ActionListener {
	final CouponDialog owner;

	NextRowListener(CouponDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.selectNextRow();
	}
}
