/*
 * Implements a session panel that, once an operator is set, preloads three data sets from the
 * application database, each behind its own progress panel. It then logs in with credentials
 * stored beforehand. One shared instance is handed out by getInstance, and the window reference is
 * static. Callers are expected to call setCredentials before showLoginDialog, and then
 * checkLoginResult, which turns a stored result other than OK into an exception.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.StartupReason;
import pl.com.galnolix.pcpos7.application.main.UserRole;

public class CurrencyLoginService implements Panel2 {
    /**
     * Set only by the constructor, which runs once, so it holds the window passed to the first
     * getInstance call.
     */
    private static MainWindow context;
    private static CurrencyLoginService instance = null;
    private String login = null;
    private String password = null;
    LoginResult session;

    private CurrencyLoginService(MainWindow mainWindow) {
        CurrencyLoginService.context = mainWindow;
    }

    /**
     * Creates the shared instance on the first call; later calls return that instance and ignore
     * their argument.
     */
    static CurrencyLoginService getInstance(MainWindow mainWindow) {
        if(instance == null) {
            instance = new CurrencyLoginService(mainWindow);
        }

        return instance;
    }

    @Override
    public void setOperator(Operator2 operator, UserRole userRole) {
        // Choosing an operator is what starts the blocking preload.
        this.loadCurrenciesAndGoods();
    }

    @Override
    public ChangeListener3 getServiceConfig() {
        return null;
    }

    @Override
    public void restoreSession(Operator2 performedOperator, ChangeListener3 changes) {
    }

    @Override
    public void onSessionEnded(boolean isVisible) {
    }

    @Override
    public void showLoginDialog(LoginProvider loginService, StartupReason startupReason) {
        // Uses the credentials stored by setCredentials, and the password must be non-null because
        // it is converted to a char array here. The result is kept in session for
        // checkLoginResult.
        this.session = loginService.login(this.login, this.password.toCharArray());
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
    public void showShifts(List buttons) {
    }

    /**
     * Runs three phases in a fixed order. Each phase registers a progress panel as the listener of
     * one database part, blocks in await until that load ends, and then registers null to detach
     * the panel, on both the success and the failure path. A RequestException is rethrown
     * unchecked after the detach, which skips the remaining phases.
     */
    private void loadCurrenciesAndGoods() {
        EventQueueCallback currenciesProgress = context.createPanel("Ładowanie walut do bufora", 0, true, true, false, false);
        MainApplication.getDatabase().getCards().addItemListener(currenciesProgress);
        try {
            currenciesProgress.await();
        }catch(RequestException e) {
            MainApplication.getDatabase().getCards().addItemListener((ProgressLogger) null);
            throw sneakyThrow(e);
        }
        MainApplication.getDatabase().getCards().addItemListener((ProgressLogger) null);
        EventQueueCallback productsProgress = context.createPanel("Ładowanie towarów do bufora", 0, true, true, false, false);
        MainApplication.getDatabase().getDevice().registerHandler(productsProgress);
        try {
            productsProgress.await();
        }catch(RequestException e) {
            MainApplication.getDatabase().getDevice().registerHandler((ProgressLogger) null);
            throw sneakyThrow(e);
        }
        MainApplication.getDatabase().getDevice().registerHandler((ProgressLogger) null);
        EventQueueCallback contractorsProgress = context.createPanel("Ładowanie kontrahentów do bufora", 0, true, true, false, false);
        MainApplication.getDatabase().getPaymentTypes().addDiscountListener(contractorsProgress);
        try {
            contractorsProgress.await();
        }catch(RequestException e) {
            MainApplication.getDatabase().getPaymentTypes().addDiscountListener((ProgressLogger) null);
            throw sneakyThrow(e);
        }
        MainApplication.getDatabase().getPaymentTypes().addDiscountListener((ProgressLogger) null);
    }

    public void setCredentials(String login, String password) {
        this.login = login;
        this.password = password;
    }

    /**
     * Returns only for OK. ACCESS_ERROR and LOGIN_ERROR get their own messages, and any other
     * value, including a session still null before showLoginDialog, gets the generic one. The
     * catch lets the checked Exception escape without a throws clause.
     */
    public void checkLoginResult() {
        try {
            if(this.session == LoginResult.OK) {
                return;
            }

            if(this.session == LoginResult.ACCESS_ERROR) {
                throw new Exception("Błąd dostępu");
            }

            if(this.session == LoginResult.LOGIN_ERROR) {
                throw new Exception("Brak użytkownika");
            }

            throw new Exception("Nieznany błąd");
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original object is thrown unchanged. The
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
