package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.StartupReason;

/**
 * Window listener for the main frame. Closing the window calls exitProgram(false). Opening it
 * initialises the core service and then logs in with the program-start reason and a
 * ShiftOpenLoginHandler. Every other window event is ignored.
 */
class MainWindowListener implements WindowListener {

	final MainAppFrame owner;

	MainWindowListener(MainAppFrame owner) {
		this.owner = owner;
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		owner.exitProgram(false);
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {

		// Initialisation runs before login, because the login below goes through the same core
		// service.
		MainApplication.getCoreService().init();

		// otwórz sesję

		try {
			MainApplication.getCoreService().login(StartupReason.LDC_ProgramStarting, new ShiftOpenLoginHandler(owner));
		} catch (PosOperationException ex) {
			owner.showError(Translations.getInstance().getString("TMainAppFrame.Blad"),
					ex.getMessage(), ex);

			// A failed login leaves the main controller disabled, so the frame stays open but
			// unusable.
			MainAppFrame.mainController.setEnabled(false);
		} catch (OperatorLoginException ex) {
			// A cancelled login shows no error, yet still disables the main controller.
			if (!ex.isCancelled()) {
				owner.showError(Translations.getInstance().getString("TMainAppFrame.Blad"),
						ex.getMessage(), ex);
			}

			MainAppFrame.mainController.setEnabled(false);
		}
	}

}
