package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exit button handler: saves the column layout, closes the window and releases the
 * keypad.
 */
class ExitActionListener2 implements ActionListener {
	final PromoListScreen owner;

	ExitActionListener2(PromoListScreen owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			owner.setModal(false);
			if (owner.window != null) 
				owner.window.close();
			// Window reference is dropped after use, so a second exit does not touch the window
			// again.
			owner.window = null;
			owner.close();
		} catch (ApplicationException e1) {
			// zgłaszane na standardowe wyjście błędów
			e1.printStackTrace();
		}
	}
}
