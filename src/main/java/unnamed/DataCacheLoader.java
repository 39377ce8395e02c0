/*
 * Implements the panel callbacks used around a login. showLoginDialog logs in with credentials
 * stored earlier by setCredentials and keeps the result, verifyLogin turns that result into
 * success or a PosException, and setOperator fills the buffers. One shared instance is used, and
 * the progress window it draws on is a static field set when that instance is created.
 * setCredentials must therefore be called before showLoginDialog.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.StartupReason;
import pl.com.galnolix.pcpos7.application.main.UserRole;
import pl.com.galnolix.positab.PosException;
import pl.com.galnolix.positab.ReplyCode;

/**
 * Loads currencies, products and customers into the buffers after login
 * and keeps the result of the login check.
 */
public class DataCacheLoader implements Panel2 {

    private static DataCacheLoader instance = null;
	private static MainWindow progressFactory;
	
	private String userName = null;
	private String password = null;
	LoginResult loginStatus;

    private DataCacheLoader(MainWindow progressFactory) {
		DataCacheLoader.progressFactory = progressFactory;
	}

    /**
     * The window is used only when the first instance is created; later calls return that same
     * instance and ignore their argument.
     */
    static DataCacheLoader getInstance(MainWindow progressFactory) {
        if(instance == null) {
            instance = new DataCacheLoader(progressFactory);
        }
        return instance;
    }

	@Override
	public void setOperator(Operator2 operator, UserRole context) {
		loadBuffers();
	}

	@Override
	public ChangeListener3 getServiceConfig() {
		return null;
	}

	@Override
	public void restoreSession(Operator2 operator, ChangeListener3 listener) {
	}

	@Override
	public void onSessionEnded(boolean status) {
	}

	@Override
	public void showLoginDialog(LoginProvider device, StartupReason reason) {
		// The outcome is kept in loginStatus for verifyLogin rather than acted on here.
		loginStatus = device.login(userName, password.toCharArray());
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
	public void showShifts(List items) {
	}

	/**
	 * Loads three buffers in sequence, each with its own progress panel. The panel is registered
	 * as the listener, await blocks until that stage finishes, and the listener is then removed by
	 * passing null. A RequestException is printed and the next stage still runs.
	 */
	private void loadBuffers() {
		EventQueueCallback callback;
		
		callback = progressFactory.createPanel("\u0141adowanie walut do bufora", 0, true, true, false, false);
        MainApplication.getDatabase().getCards().addItemListener(callback);
        try {
            callback.await();
        } catch (RequestException ex) {
            ex.printStackTrace();
        }
        MainApplication.getDatabase().getCards().addItemListener(null);
		
		callback = progressFactory.createPanel("\u0141adowanie towar\u00f3w do bufora", 0, true, true, false, false);
        MainApplication.getDatabase().getDevice().registerHandler(callback);
        try {
            callback.await();
        } catch (RequestException ex) {
            ex.printStackTrace();
        }
        MainApplication.getDatabase().getDevice().registerHandler(null);

        callback = progressFactory.createPanel("\u0141adowanie kontrahent\u00f3w do bufora", 0, true, true, false, false);
        MainApplication.getDatabase().getPaymentTypes().addDiscountListener(callback);
        try {
            callback.await();
        } catch (RequestException ex) {
            ex.printStackTrace();
        }
        MainApplication.getDatabase().getPaymentTypes().addDiscountListener(null);
	}

	/**
	 * Any exception from getSession counts as no connection and yields false.
	 */
	public boolean testConnection() {
		try {
			MainApplication.getCoreService().getSession();
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public void setCredentials(String _userName, String _password) {
		userName = _userName;
		password = _password;
	}

	/**
	 * A null status, as before any login attempt, falls into the last branch and throws a
	 * PosException with no reply code.
	 */
	public void verifyLogin() throws PosException {
		if(loginStatus == LoginResult.OK) return;
		if(loginStatus == LoginResult.ACCESS_ERROR) {
			throw new PosException("B\u0142\u0105d dost\u0119pu", ReplyCode.ID_450);
		} else if(loginStatus == LoginResult.LOGIN_ERROR) {
			throw new PosException("Brak u\u017cytkownika", ReplyCode.ID_551);
		} else {
			throw new PosException("Nieznany b\u0142\u0105d");
		}
	}
}
