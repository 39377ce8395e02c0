package pl.com.galnolix.pcpos7.application.main;

import unnamed.ConfigException2;

/**
 * Wątek uruchamiający aplikację z oknem dialogowym.
 */
class CashierRunnable implements Runnable {

	final String[] args;

	/**
	 * Utworzenie wątku.
	 *
	 * @param parameters parametry uruchomienia programu
	 */
	CashierRunnable(String[] parameters) {

		this.args = parameters;
	}

	@Override
	public void run() {

		try {

			// uruchomienie programu
			MainApplication.startWithDialog(args[0]);

		} catch (ConfigException2 ex) {
			ex.printStackTrace();
			// Startup stops here on a configuration error; cleanup happens in the finally block.
			return;
		} finally {
			// Always runs, including after a configuration error, so the dialog start path never
			// leaves resources held.
			MainApplication.releaseResources();
		}
	}
}
