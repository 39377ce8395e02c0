/*
 * Button listener that, when pressed, shows the error captured at construction on the same dialog
 * as a DeviceException2 carrying only its localized message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrepaidErrorListener implements ActionListener {
	
	final DialogView display;
	final Throwable error;
	final EPaySession session;

	PrepaidErrorListener(EPaySession session, DialogView display, Throwable error) {
		this.session = session;
		this.display = display;
		this.error = error;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		display.showError(new DeviceException2(this.error.getLocalizedMessage()));
	}
	
}
