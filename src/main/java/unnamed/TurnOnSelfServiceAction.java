package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The SpecBtn_TurnOnWorkModeSelfService button on the receipt screen: switches the self-service
 * work mode on, as SpecialButtonListener2 does for this button. When the mode is already on only a
 * message is shown.
 */
public class TurnOnSelfServiceAction implements ActionListener {

	final GastroReceiptPanel screen;

	public TurnOnSelfServiceAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (ApplicationContext.getSettings().isSelfServiceMode()) {
			screen.dialogs.showMessage("Tryb samoobsługowy jest już włączony",
					"Tryb samoobsługowy jest już włączony.");
			return;
		}
		ApplicationContext.getMainWindow().turnOnSelfServiceMode(true);
	}
}
