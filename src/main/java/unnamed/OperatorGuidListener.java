package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds the operator id placeholder {1} to the edited URL; the browser fills it with the id.
 */
class OperatorGuidListener implements ActionListener {
	final WebLinkButtonEditor owner;

	OperatorGuidListener(WebLinkButtonEditor owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.appendPlaceholder(1);
	}
}
