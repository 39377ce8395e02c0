/*
 * Close-button listener for WebLinkButtonEditor that closes it through setModal and prints any
 * ApplicationException instead of passing it on.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebLinkCloseListener implements ActionListener {
	final WebLinkButtonEditor owner;

	WebLinkCloseListener(WebLinkButtonEditor owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			owner.setModal(true);
		} catch (ApplicationException e1) {
			e1.printStackTrace();
		}
	}
}
