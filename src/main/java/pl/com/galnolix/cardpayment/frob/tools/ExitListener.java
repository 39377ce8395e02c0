/*
 * Ends the whole Java process with exit status 0 whenever the action this listener is registered
 * on fires.
 */
package pl.com.galnolix.cardpayment.frob.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener used to implement the 'Exit' command.
 */
class ExitListener implements ActionListener {
	final LogDecryptFrame owner;
	ExitListener(LogDecryptFrame owner) {
		this.owner=owner;
	}
    @Override
    public void actionPerformed(ActionEvent e) {
        System.exit(0);
    }
}
