package pl.com.galnolix.pcpos7.application.main;

import unnamed.ConfigException2;

/**
 * Wątek uruchamiający aplikację.
 */
class LoginRunnable implements Runnable {

	final String[] args;

	/**
	 * Utworzenie wątku.
	 *
	 * @param parameters parametry uruchomienia programu
	 */
	LoginRunnable(String[] parameters) {

		this.args = parameters;
	}

	@Override
	public void run() {

		try {

			// uruchomienie programu
			MainApplication.startApplication(args[0], false, ProgramEdition.PcPos7);

		} catch (ConfigException2 ex) {
			ex.printStackTrace();
			// A configuration error ends the thread after printing the trace; the finally block
			// still releases resources.
			return;
		} finally {
			// Runs on both normal return and a caught config error, so resources are released
			// whatever the outcome of startup.
			MainApplication.releaseResources();
		}
	}
}
