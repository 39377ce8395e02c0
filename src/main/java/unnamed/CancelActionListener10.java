/*
 * Cancel button handler that calls setModal on the owning ProductImageScreen. There that call
 * clears the accepted flag and closes the window, whatever the argument.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener10 implements ActionListener {
    final ProductImageScreen owner;

    CancelActionListener10(ProductImageScreen owner) {
	this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	owner.setModal(true);
    }
}
