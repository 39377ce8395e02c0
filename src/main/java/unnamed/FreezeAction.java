/*
 * Suspends the current receipt when its key is pressed, if the screen allows freezing, and shows
 * any processing error.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class FreezeAction implements ActionListener {
	
	final GastroReceiptPanel screen;
	
	FreezeAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Klawisz FREEZE
		if(!screen.canFreezeReceipt())
			return;
		MainApplication.getLogger().log(Level.FINE, "Klawisz FREEZE");
		try {
			// Zawieszenie paragonu
			screen.dismiss();
		} catch (ProcessingException pe) {
			// B\u0142\u0105d podczas zawieszania paragonu
			screen.dialogs.showError("", pe.getMessage(), pe);
		} finally {
			// Runs whether dismiss succeeds or fails, so the screen is marked active again in both
			// cases.
			screen.active = true;
		}
	}
}
