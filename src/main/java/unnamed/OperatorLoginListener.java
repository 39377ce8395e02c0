package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds the operator login placeholder {0} to the edited URL; the browser fills it with the login.
 */
class OperatorLoginListener implements ActionListener {
	final WebLinkButtonEditor owner;

	OperatorLoginListener(WebLinkButtonEditor owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.appendPlaceholder(0);
	}
}
