/*
 * Acts as a login panel that logs in with credentials stored beforehand. Once an operator is set,
 * it loads three database buffers in sequence, each with its own progress panel. showLoginDialog
 * records the login outcome, and checkAccess later turns that outcome into a return or a localized
 * SscoException. One instance is shared through getInstance.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.StartupReason;
import pl.com.galnolix.pcpos7.application.main.UserRole;

public class DataBufferLoader implements Panel2 {
	
	/**
	 * Static and set by the constructor, so it holds the window passed on the first getInstance
	 * call.
	 */
	private static MainWindow mainWindow;
	
	private static DataBufferLoader instance = null;
	
	private String login = null;
	private String password = null;
	
	LoginResult loginResult;

	private DataBufferLoader( MainWindow mainWindow) {
		
		DataBufferLoader.mainWindow = mainWindow;
	}
	
	/**
	 * Creates the instance lazily; the argument is used only on the first call, and later calls
	 * return the existing instance unchanged.
	 */
	static DataBufferLoader getInstance( MainWindow mainWindow) {
		
		if( instance == null )
			instance = new DataBufferLoader(mainWindow);
		
		return instance;
	}

	@Override public void showShifts( List settings) { }
	@Override public boolean canCloseSession() { return true; }
	@Override public ChangeListener3 getServiceConfig() { return null; }
	@Override public void restoreSession( Operator2 dbManager, ChangeListener3 listener) { }

	@Override
	public void setOperator( Operator2 dbManager, UserRole updates) {
		
		// The manager and role are ignored; every setOperator call reloads all three buffers.
		loadBuffers();
	}
	
	@Override
	public void onSessionEnded( boolean set) {
	}

	@Override
	public void showLoginDialog(LoginProvider loginService, StartupReason reason) {

		// setCredentials must run first; a null password throws NullPointerException at
		// toCharArray.
		loginResult = loginService.login(login, password.toCharArray());
	}

	@Override
	public boolean canSuspendSession() {
		return true;
	}

	@Override
	public boolean isMultiSessionEnabled() {
		return false;
	}
	
	private void loadBuffers() {
		
		EventQueueCallback callback;
		
		// Each stage creates a panel, attaches it as a listener, awaits it, then detaches it by
		// passing null. A failed await is only printed, and the next stage still runs.
		callback = mainWindow.createPanel("Ładowanie walut do bufora", 0, true, true, false, false);
		MainApplication.getDatabase().getCards().addItemListener(callback);
		try { callback.await();
		} catch (RequestException ex) {
			ex.printStackTrace();
		}
		
		MainApplication.getDatabase().getCards().addItemListener((ProgressLogger) null);
		
		callback = mainWindow.createPanel("Ładowanie towarów do bufora", 0, true, true, false, false);
		MainApplication.getDatabase().getDevice().registerHandler(callback);
		try { callback.await();
		} catch (RequestException ex) {
			ex.printStackTrace();
		}
		
		MainApplication.getDatabase().getDevice().registerHandler((ProgressLogger) null);		
		
		callback = mainWindow.createPanel("Ładowanie kontrahentów do bufora", 0, true, true, false, false);
		MainApplication.getDatabase().getPaymentTypes().addDiscountListener(callback);
		try { callback.await();
		} catch (RequestException ex) {
			ex.printStackTrace();
		}
		
		MainApplication.getDatabase().getPaymentTypes().addDiscountListener((ProgressLogger) null);
	}
	
	public void setCredentials( String login, String password) {
		
		this.login = login;
		this.password = password;
	}

	public void checkAccess(Language lang) throws SscoException {
		
		// A null loginResult, for example when no login happened, falls through to the
		// unknown-error branch.
		if( this.loginResult == LoginResult.OK )
			return;
		
		if( this.loginResult == LoginResult.ACCESS_ERROR )
			throw new SscoException(MessageBundle4.forLocale(lang).getMessage("TPosHTSCAppEnvironment.Blad_dostepu"));
		
		else if( this.loginResult == LoginResult.LOGIN_ERROR )
			throw new SscoException(MessageBundle4.forLocale(lang).getMessage("TPosHTSCAppEnvironment.Brak_uzytkownika"));
		
		else // unkown error
			throw new SscoException(MessageBundle4.forLocale(lang).getMessage("TPosHTSCAppEnvironment.Nieznany_blad"));
	}
}
