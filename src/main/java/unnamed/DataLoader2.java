/*
 * Acts as a login and startup panel that shows no dialogs. setCredentials stores a user and
 * password, showLoginDialog passes them to the given login provider and keeps the result, and
 * checkLoginResult turns anything but OK into an exception. When an operator is set, loadBuffers
 * fills three database buffers one after another, each reporting to its own progress panel from
 * the main window. getInstance creates one instance lazily, and the window from the first creation
 * is kept in a static field. The session callbacks either do nothing or return fixed answers:
 * close and suspend are allowed, multiple sessions are not.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.StartupReason;
import pl.com.galnolix.pcpos7.application.main.UserRole;

public class DataLoader2 implements Panel2 {
	/**
	 * Static, so it is shared by the single instance. Only the private constructor sets it.
	 */
	private static MainWindow window;
	private static DataLoader2 instance = null;
	private String user = null;
	private String password = null;
	LoginResult loginResult;

	private DataLoader2(MainWindow window) {
		DataLoader2.window = window;
	}

	/**
	 * Lazily creates the one instance. A window passed on later calls is ignored because the
	 * instance already exists.
	 */
	static DataLoader2 getInstance(MainWindow window) {
		if (instance == null) {
			instance = new DataLoader2(window);
		}
		return instance;
	}

	@Override
	public ChangeListener3 getServiceConfig() {
		return null;
	}

	@Override
	public void restoreSession(Operator2 sender, ChangeListener3 result) {
	}

	@Override
	public void onSessionEnded(boolean active) {
	}

	@Override
	public void showLoginDialog(LoginProvider authenticator, StartupReason startupReason) {
		// setCredentials must have run first, because the password is converted to a char array
		// here. The result is only examined later, by checkLoginResult.
		loginResult = authenticator.login(user, password.toCharArray());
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
	public boolean isMultiSessionEnabled() {
		return false;
	}

	@Override
	public void showShifts(List dataModel) {
	}

	@Override
	public void setOperator(Operator2 sender, UserRole userRole) {
		// The operator and role are not used. Setting an operator only starts the buffer load,
		// which blocks until all three stages end.
		loadBuffers();
	}

	private void loadBuffers() {
		// Each stage follows the same order: create a panel, register it as the progress listener,
		// wait on it, then detach it by registering null. A failure while waiting is only printed,
		// and the next stage still runs.
		EventQueueCallback pl = window.createPanel("Ładowanie walut do bufora", 0, true, true, false, false);

		MainApplication.getDatabase().getCards().addItemListener(pl);;
		try {
			pl.await();
		} catch (RequestException hu) {
			hu.printStackTrace();
		}
		MainApplication.getDatabase().getCards().addItemListener((ProgressLogger) null);;
		
		pl = window.createPanel("Ładowanie towarów do bufora", 0, true, true, false, false);

		MainApplication.getDatabase().getDevice().registerHandler(pl);;
		try {
			pl.await();
		} catch (RequestException hu) {
			hu.printStackTrace();
		}
		MainApplication.getDatabase().getDevice().registerHandler((ProgressLogger) null);;

		pl = window.createPanel("Ładowanie kontrahentów do bufora", 0, true, true, false, false);

		MainApplication.getDatabase().getPaymentTypes().addDiscountListener(pl);;
		try {
			pl.await();
		} catch (RequestException hu) {
			hu.printStackTrace();
		}
		MainApplication.getDatabase().getPaymentTypes().addDiscountListener((ProgressLogger) null);
	}
	
	public void setCredentials(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/**
	 * Maps the stored result. OK returns normally, and the two known error codes each raise an
	 * exception with its own message. Any other value, including null when no login has run,
	 * raises a third message.
	 */
	public void checkLoginResult() {
		try {
			if (loginResult == LoginResult.OK) {
				// sukces
			} else if (loginResult == LoginResult.ACCESS_ERROR) {
				throw new Exception("Błąd dostępu");
			} else if (loginResult == LoginResult.LOGIN_ERROR) {
				throw new Exception("Brak użytkownika");
			} else {
				throw new Exception("Nieznany błąd");
			}
		} catch (Throwable t) {
			// sneakyThrow rethrows the checked Exception unwrapped, without this method having to
			// declare it.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Returns true when the core service gives a session without throwing, and false on any
	 * Exception.
	 */
	public boolean tryLogout() {
		try {
			MainApplication.getCoreService().getSession();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The unchecked cast to T lets the compiler treat a checked throwable as unchecked. The method
	 * always throws and never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
		throw (T)t;
	}
}
