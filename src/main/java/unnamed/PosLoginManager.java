/*
 * Serves as the login panel for the host window. setCredentials stores a login and password,
 * showLoginDialog passes them to the login service and keeps the result, and verifyLogin turns
 * that result into an exception unless it is OK. Assigning an operator preloads three database
 * caches, each reporting through a progress dialog created by the host window. A single instance
 * is shared through getInstance, and the dialog host is held in a static field.
 */
package unnamed;

import java.util.List;

import lombok.Lombok;
import pl.com.galnolix.pcpos7.application.main.Cashier;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.StartupReason;
import pl.com.galnolix.pcpos7.application.main.UserRole;

public class PosLoginManager implements Panel2 {

    private static PosLoginManager instance = null;
    private static MainWindow dialogHost;
    
    private String login = null;
    private String password = null;
    LoginResult loginStatus;

    private PosLoginManager(MainWindow aDlgOwner) {
        dialogHost = aDlgOwner;
    }

    /**
     * Creates the instance lazily; the window passed on later calls is ignored, because the
     * constructor that stores it runs only once.
     */
    static PosLoginManager getInstance(MainWindow aDlgOwner) {
        if (instance == null) {
            instance = new PosLoginManager(aDlgOwner);
        }

        return instance;
    }

    @Override
    public void setOperator(Operator2 operator, UserRole role) {
       // Loading the caches is the only effect of assigning an operator; the operator and role are
       // not stored.
       loadCaches();
    }

    @Override
    public ChangeListener3 getServiceConfig() {
        return null;
    }

    @Override
    public void restoreSession(Operator2 people, ChangeListener3 listener) {}

    @Override
    public void onSessionEnded(boolean restored) {}

    @Override
    public void showLoginDialog(LoginProvider service, StartupReason reason) {
        // setCredentials must have run first, because password is null until then and toCharArray
        // would throw.
        loginStatus = service.login(login, password.toCharArray());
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
    public void showShifts(List displayWallpaperImage) {}

    // Ładuje waluty, towary i kontrahentów do bufora, pokazując postęp.
    private void loadCaches() {
        // Each of the three loading phases follows the same order: create a dialog, register it as
        // the listener on the database source, wait on it, then detach it by registering null.
        EventQueueCallback dialog = dialogHost.createPanel(
                "Ładowanie walut do bufora", 0, true, true, false, false);

        MainApplication.getDatabase().getCards().addItemListener(dialog);

        try {
            dialog.await();
        } catch (RequestException ex) {
            // A failed wait is only printed; loading moves on to the next cache and setOperator
            // still completes.
            ex.printStackTrace();
        }

        MainApplication.getDatabase().getCards().addItemListener((ProgressLogger)null);

        dialog = dialogHost.createPanel(
                "Ładowanie towarów do bufora", 0, true, true, false, false);

        MainApplication.getDatabase().getDevice().registerHandler(dialog);

        try {
            dialog.await();
        } catch (RequestException ex) {
            ex.printStackTrace();
        }

        MainApplication.getDatabase().getDevice().registerHandler((ProgressLogger)null);

        dialog = dialogHost.createPanel(
                "Ładowanie kontrahentów do bufora", 0, true, true, false, false);

        MainApplication.getDatabase().getPaymentTypes().addDiscountListener(dialog);

        try {
            dialog.await();
        } catch (RequestException ex) {
            ex.printStackTrace();
        }

        MainApplication.getDatabase().getPaymentTypes().addDiscountListener((ProgressLogger)null);
    }

    public void setCredentials(String documentNumber, String userName) {
        login = documentNumber;
        password = userName;
    }

    public void verifyLogin() {
        try {
            // Checks run in the order OK, ACCESS_ERROR, LOGIN_ERROR; any other value, including
            // null when no login has been attempted, ends in the unknown-error exception.
            if (loginStatus == LoginResult.OK) {
                return;
            }
            
            if (loginStatus == LoginResult.ACCESS_ERROR) {
                throw new Exception("Błąd dostępu");
            }
            
            if (loginStatus == LoginResult.LOGIN_ERROR) {
                throw new Exception("Brak użytkownika");
            }

            throw new Exception("Nieznany błąd");
            
        } catch (Exception ex) {
            // The exception reaches the caller unchanged through sneakyThrow, without being
            // declared.
            Lombok.sneakyThrow(ex);
        }
    }

    public Cashier currentSession() {
        try {
            // Returns null instead of failing when the core service cannot supply the session.
            return MainApplication.getCoreService().getSession();
        } catch (PosOperationException ex) {
            return null;
        }
    }
}
