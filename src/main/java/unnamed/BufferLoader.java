/*
 * Loads the data buffers and performs a scripted login for a single shared panel instance. When an
 * operator is set, it fills three buffers in a fixed order. For each one it opens a progress panel
 * from the main window, registers that panel on one database component and blocks until the panel
 * finishes. Login needs setCredentials first, then showLoginDialog, which stores the provider's
 * answer, and then getLoginError, which turns that answer into an error key. The session hooks
 * return fixed values or do nothing.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.StartupReason;
import pl.com.galnolix.pcpos7.application.main.UserRole;

class BufferLoader implements Panel2 {

    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static BufferLoader instance = null;
    /**
     * Static and assigned only in the constructor, so the window passed to any later getInstance
     * call is ignored.
     */
    private static MainWindow mainWindow = null;

    static BufferLoader getInstance(MainWindow mainWindow) {
        if (instance == null) {
            instance = new BufferLoader(mainWindow);
        }
        return instance;
    }

    private BufferLoader(MainWindow mainWindow) {
        BufferLoader.mainWindow = mainWindow;
    }

    private String login = null;
    private String password = null;

    /**
     * Stays null until showLoginDialog runs.
     */
    LoginResult loginResult = null;

    @Override
    public void setOperator(Operator2 operator, UserRole role) {
        loadBuffers();
    }

    /**
     * Each of the three steps creates a panel, attaches it, waits on it and then registers null in
     * its place. A RequestException from await is only printed, and loading moves on to the next
     * step.
     */
    private void loadBuffers() {
        EventQueueCallback progressMonitor;

        progressMonitor = mainWindow.createPanel("Ładowanie walut do bufora", 0, true, true, false, false);
        MainApplication.getDatabase().getCards().addItemListener( progressMonitor );

        try {
            progressMonitor.await();
        } catch(RequestException e) {
            e.printStackTrace();
        }

        // Once waiting ends, the monitor is replaced with null before the next panel is created.
        MainApplication.getDatabase().getCards().addItemListener((ProgressLogger) null);


        progressMonitor = mainWindow.createPanel("Ładowanie towarów do bufora", 0, true, true, false, false);
        MainApplication.getDatabase().getDevice().registerHandler( progressMonitor );

        try {
            progressMonitor.await();
        } catch(RequestException e) {
            e.printStackTrace();
        }

        MainApplication.getDatabase().getDevice().registerHandler((ProgressLogger) null);


        progressMonitor = mainWindow.createPanel("Ładowanie kontrahentów do bufora", 0, true, true, false, false);
        MainApplication.getDatabase().getPaymentTypes().addDiscountListener( progressMonitor );

        try {
            progressMonitor.await();
        } catch(RequestException e) {
            e.printStackTrace();
        }

        MainApplication.getDatabase().getPaymentTypes().addDiscountListener((ProgressLogger) null);
    }

    @Override
    public void restoreSession(Operator2 operator, ChangeListener3 listener) {
    }

    @Override
    public ChangeListener3 getServiceConfig() { return null; }

    @Override
    public boolean canCloseSession() { return true; }

    @Override
    public boolean isMultiSessionEnabled() { return false; }

    @Override
    public boolean canSuspendSession() { return true; }

    @Override
    public void onSessionEnded(boolean active) { }

    @Override
    public void showShifts(List items) { }

    @Override
    public void showLoginDialog(LoginProvider authProvider, StartupReason reason) {
        // Uses the login and password stored by setCredentials, so that method must be called
        // before this one.
        loginResult = authProvider.login(login, password.toCharArray());
    }

    public void setCredentials(String login, String password) {
        this.login = login;
        this.password = password;
    }

    /**
     * Returns null only for OK and the access-error key only for ACCESS_ERROR. Any other value,
     * including null when no login has run yet, gives the no-user key.
     */
    public String getLoginError() {
        if (loginResult == LoginResult.OK) {
            return null;
        } else if (loginResult == LoginResult.ACCESS_ERROR) {
            return "Blad_dostepu";
        } else {
            return "Brak_uzytkownika";
        }
    }
}
