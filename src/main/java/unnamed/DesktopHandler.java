package unnamed;

import pl.com.galnolix.pcpos7.application.main.UserRole;

/**
 * Login work of the main frame that is not the cashier desktop itself (MainAppController): fills
 * the currency, product and customer buffers (BufferLoader, as the other login panels do) before a
 * desktop is built, and takes the login of the roles that get no cashier desktop.
 */
class DesktopHandler {

    final MainAppFrame frame;
    private ServiceSessionPanel servicePanel;

    DesktopHandler(MainAppFrame frame) {
        this.frame = frame;
    }

    /** Fills the data buffers before the cashier desktop is built. */
    void prepare() {
        BufferLoader.getInstance(frame).setOperator(null, UserRole.CASHIER_FULL);
    }

    /** Login of a role without the cashier desktop: the buffers are filled for the operator and a
     * service session (manager, service, cashier service) gets the service buttons tab. */
    void handleLogin(Operator2 operator, UserRole role) {
        BufferLoader.getInstance(frame).setOperator(operator, role);
        if (role == UserRole.SERVICE || role == UserRole.CASHIER_SERVICE) {
            frame.restoreWindowBounds();
            servicePanel = new ServiceSessionPanel(frame, operator);
            frame.showTab(servicePanel, true);
        }
    }

    /** End of the session: a service session's tab closes. */
    void endSession() {
        if (servicePanel != null) {
            servicePanel.setModal(false);
            servicePanel = null;
        }
    }
}
