package pl.com.galnolix.pcpos7.application.main;

import unnamed.ConfigException2;
import unnamed.PosOperationException;

/**
 * Wątek uruchamiający okno sprawdzenia stanu zmiany.
 */
class ShiftRunnable implements Runnable {

	final String[] args;

	/**
	 * Utworzenie wątku.
	 *
	 * @param parameters parametry uruchomienia
	 */
	ShiftRunnable(String[] parameters) {

		this.args = parameters;
	}

	@Override
	public void run() {

		try {

			// uruchomienie programu
			MainApplication.initializeApplication(args[0], ProgramEdition.PcPos7, true);

		} catch (ConfigException2 ex) {
			ex.printStackTrace();
			// There is no finally here, so release happens only on failure; on success the
			// application stays up for the shift check window.
			MainApplication.releaseResources();
			return;
		}

		// przejście do okna sprawdzenia zmiany
		try {
			MainApplication.getUiController().update();
		} catch (PosOperationException ex) {
			ex.printStackTrace();
			MainApplication.releaseResources();
		}
	}
}
