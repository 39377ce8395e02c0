package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.UserRole;

/**
 * Login work of the main frame that is not the cashier desktop itself (MainAppController): fills
 * the currency, product and customer buffers (BufferLoader, as the other login panels do) before a
 * desktop is built, and takes the login of the roles that get no cashier desktop.
 */
class DesktopHandler {

    final MainAppFrame frame;
    private ServiceSessionPanel servicePanel;
    private SupervisorPosAdminPanel supervisorPanel;

    DesktopHandler(MainAppFrame frame) {
        this.frame = frame;
    }

    /** Fills the data buffers before the cashier desktop is built. */
    void prepare() {
        BufferLoader.getInstance(frame).setOperator(null, UserRole.CASHIER_FULL);
    }

    /** Login of a role without the cashier desktop: the buffers are filled for the operator and a
     * service session (manager, service, cashier service) gets the service buttons tab, a supervisor
     * (SUPERVISOR_LOGIN: the PosAdmin program, or a POS that may be a PosAdmin element) the window of
     * till administration and cashier clearing. */
    void handleLogin(Operator2 operator, UserRole role) {
        BufferLoader.getInstance(frame).setOperator(operator, role);
        if (role == UserRole.SERVICE || role == UserRole.CASHIER_SERVICE) {
            frame.restoreWindowBounds();
            servicePanel = new ServiceSessionPanel(frame, operator);
            frame.showTab(servicePanel, true);
        } else if (role == UserRole.SUPERVISOR) {
            showSupervisorPanel(operator);
        }
    }

    /** The supervisor's window on the supervision database the start opened, else on the one of
     * section Database (MainApplication.initDatabase), which the window closes; built in the
     * background under its progress, as the cashier desktop is. */
    private void showSupervisorPanel(Operator2 operator) {
        DocumentService5 admin = MainApplication.getDbConnection();
        boolean own = admin == null;
        try {
            DocumentService5 context = own ? MainApplication.initDatabase() : admin;
            frame.restoreWindowBounds();
            EventQueueCallback progress = frame.createPanel(NonFoodMessages.getInstance().getString("TMainAppFrame.Tworzenie_pulpitu_uzytkownika"), 0, true, false, true, true);
            new Thread(() -> {
                try {
                    supervisorPanel = new SupervisorPosAdminPanel(frame, MainApplication.getCurrentOperation(), context, own, operator, progress, MainApplication.getButtonTheme());
                } finally {
                    progress.end();
                }
            }, "DesktopHandler.supervisorPanel").start();
            progress.await();
        } catch (ShiftException | RequestException e) {
            frame.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        if (supervisorPanel != null) {
            frame.showTab(supervisorPanel, true);
        }
    }

    /** End of the session: a service session's tab and a supervisor's window close. */
    void endSession() {
        if (servicePanel != null) {
            servicePanel.setModal(false);
            servicePanel = null;
        }
        if (supervisorPanel != null) {
            supervisorPanel.setModal(false);
            supervisorPanel = null;
        }
    }
}
