/*
 * Preloads data into buffers once an operator is set and logs in with stored credentials. A single
 * shared instance keeps the MainWindow in a static field and uses it to open one progress panel
 * per load step. For each step it registers the panel as a listener on a database collection,
 * blocks until the panel finishes, then unregisters it. The credentials must be set before
 * showLoginDialog runs, and getLoginError can only report the result that call stored.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.StartupReason;
import pl.com.galnolix.pcpos7.application.main.UserRole;

class DataPreloader implements Panel2 {

	/**
	 * Lazily created singleton; getInstance creates it on the first call only.
	 */
	private static DataPreloader instance = null;
	/**
	 * Static and assigned only by the constructor, so it holds the window passed to the first
	 * getInstance call.
	 */
	private static MainWindow context;
	private String userName = null;
	private String password = null;
	LoginResult result;

	/**
	 * Any later call returns the existing instance and ignores theMainWindow, so the first
	 * caller's window stays in use.
	 */
	static DataPreloader getInstance(MainWindow theMainWindow) {
		if (instance == null) {
			instance = new DataPreloader(theMainWindow);
		}

		return instance;
	}

	private DataPreloader(MainWindow theMainWindow) {
		context = theMainWindow;
	}

	@Override
	public void setOperator(Operator2 anAdminUser, UserRole anUserRole) {
		// Both arguments are ignored; setting any operator starts the full blocking preload on the
		// calling thread.
		loadAll();
	}

	/**
	 * Runs three load steps strictly in sequence, so the next step starts only after the previous
	 * panel's await returns.
	 */
	private void loadAll() {
		// Ładujemy waluty do bufora
		EventQueueCallback progressIndicator = context.createPanel("Ładowanie walut do bufora", 0, true, true, false, false);
		MainApplication.getDatabase().getCards().addItemListener(progressIndicator);
		try {
			// A RequestException is only printed; the listener is still removed and loading moves
			// on to the next step.
			progressIndicator.await();
		} catch (RequestException ex) {
			ex.printStackTrace();
		}
		MainApplication.getDatabase().getCards().addItemListener((ProgressLogger) null); // Usuwamy nuncjusza z kontekstu danych

		// Ładujemy towary do bufora
		progressIndicator = context.createPanel("Ładowanie towarów do bufora", 0, true, true, false, false);
		// Same pattern as the first step, but the panel is registered as a handler on the device
		// collection.
		MainApplication.getDatabase().getDevice().registerHandler(progressIndicator);
		try {
			progressIndicator.await();
		} catch (RequestException ex) {
			ex.printStackTrace();
		}
		MainApplication.getDatabase().getDevice().registerHandler((ProgressLogger) null); // Usuwamy nuncjusza z kontekstu danych

		// Ładujemy kontrahentów do bufora
		progressIndicator = context.createPanel("Ładowanie kontrahentów do bufora", 0, true, true, false, false);
		// Third step: the panel is added as a discount listener on the payment-type collection.
		MainApplication.getDatabase().getPaymentTypes().addDiscountListener(progressIndicator);
		try {
			progressIndicator.await();
		} catch (RequestException ex) {
			ex.printStackTrace();
		}
		MainApplication.getDatabase().getPaymentTypes().addDiscountListener((ProgressLogger) null); // Usuwamy nuncjusza z kontekstu danych
	}

	@Override
	public ChangeListener3 getServiceConfig() {
		return null;
	}

	@Override
	public boolean canCloseSession() {
		return true;
	}

	@Override
	public boolean canSuspendSession() {
		return true;
	}

	@Override
	public void onSessionEnded(boolean hideNavBar) {
	}

	@Override
	public boolean isMultiSessionEnabled() {
		return false;
	}

	@Override
	public void showLoginDialog(LoginProvider pluginHandle, StartupReason coreEvent) {
		// password must be non-null, since toCharArray is called on it; setCredentials has to run
		// first.
		result = pluginHandle.login(userName, password.toCharArray());
	}

	@Override
	public void showShifts(List operatorAccessMatrix) {
	}

	/**
	 * Stores the values used by the next showLoginDialog call; they are kept in memory as plain
	 * strings.
	 */
	public void setCredentials(String username, String password) {
		this.userName = username;
		this.password = password;
	}

	/**
	 * Maps the stored result to an error key: OK gives null, ACCESS_ERROR gives the first key, and
	 * any other value, including null before any login, gives the second key.
	 */
	public String getLoginError() {
		String error = null;

		if (result == LoginResult.OK) {
			error = null;
		} else {
			if (result == LoginResult.ACCESS_ERROR) {
				error = "Blad_dostepu";
			} else {
				error = "Brak_uzytkownika";
			}
		}

		return error;
	}

	@Override
	public void restoreSession(Operator2 operator, ChangeListener3 listener) {
	}

}
