/*
 * Accept button handler that calls the owning ProductImageScreen's accept, which marks the image
 * accepted and closes its window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptActionListener2 implements ActionListener {
	final ProductImageScreen owner;

	AcceptActionListener2(ProductImageScreen owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.accept();
	}
}
