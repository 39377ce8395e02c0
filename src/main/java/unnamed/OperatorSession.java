/*
 * Logs operators in against a list that is loaded once, when the session is built, from the data
 * service's holder. Login by name and password or by PIN alone sets currentOperator, and setMode
 * looks an operator up through the driver list. hasManagerRights and isSupervisor test that
 * operator's role against privileges of PrivilegeController2. endSession sets a flag that isLocked
 * reports, and clearSession drops the current operator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

public class OperatorSession implements OperatorSession3 {

    /**
     * Resets the holder and copies each non-null operator into the list; operators added later to
     * the data service are not seen by login.
     */
    public OperatorSession(DriverList drivers, PosDataService coreService) {
        dataService = coreService;
        driverList = drivers;

        ValueHolder2 items = dataService.getHolder();

        operators = new ArrayList();
        items.reset();
        while (items.hasValue()) {
            Operator2 item = (Operator2) items.getValue();
            if (item == null) {
                continue;
            }

            operators.add(item);
        }
    }

    @Override
    public ViewState2 getModel() {
        return null;
    }

    @Override
    public Operator2 getOperator() {
        return null;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void logout() {
    }

    /**
     * On either lookup failure the error is logged at INFO level and currentOperator keeps its
     * previous value.
     */
    @Override
    public void setMode(int mode) {
        try {
            // Pass the driver for the given mode to the data service.
            currentOperator = dataService.findOperator(driverList.getValue(mode));
        } catch (ShiftException ex) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, "", ex);
        } catch (MessageException ex) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, "Brak operatora", ex);
        }
    }

    @Override
    public void setOperator(Operator2 operator) {
    }

    /* Class declarations. */
    private ArrayList operators = null;				// List of registered operators.
    private Operator2 currentOperator = null;	// Current operator obtained during login.
    private PosDataService dataService = null;				// Data access service.
    private DriverList driverList = null;				// Handler with specific drivers.
    /**
     * Set only by endSession and reported by isLocked; nothing in this class sets it back to
     * false.
     */
    private boolean sessionClosed = false;

    /**
     * Names match case-insensitively; a name with a wrong password lets the search go on, while
     * the first name with a correct password decides the result. A role matching nonePrivilege
     * gives ACCESS_ERROR. Any exception is logged as severe and ends in LOGIN_ERROR.
     */
    @Override
    public LoginResult login(String login, char[] password) {
        try {
            // Iterate over the operator list.
            for (int i = 0; i < operators.size(); i++) {
                Operator2 item = (Operator2) operators.get(i);

                // Check the username.
                if (item.getLogin().asString().compareToIgnoreCase(login) == 0) {
                    // Check the password.
                    if (item.checkPassword(new String(password))) {
                        // Check whether the operator has any assigned rights.
                        if (!item.getRole().matches(PrivilegeController2.nonePrivilege)) {
                            currentOperator = item;
                            return LoginResult.OK;
                        } else {
                            return LoginResult.ACCESS_ERROR;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ReceiptRefundFactory.getSettings().log(Level.SEVERE, "B\u0142\u0105d podczas przypisywania operatora do paragonu", ex);
        }

        return LoginResult.LOGIN_ERROR;
    }

    @Override
    public LoginResult login(char[] password) {
        // First check: The password cannot be empty.
        if (new String(password).trim().length() == 0) {
            // A password of only spaces is rejected before any operator is checked.
            return LoginResult.LOGIN_ERROR;
        }

        for (int i = 0; i < operators.size(); i++) {
            Operator2 item = (Operator2) operators.get(i);
            String pin = "";
            try {
                // An operator whose card code can't be read keeps an empty PIN and is skipped.
                pin = item.getIdCardCode().trim();
            } catch (OperatorException2 ex) {
            }

            if (pin.length() == 0) {
                continue;
            }

            // Second check: the PIN access rights.
            if (pin.compareToIgnoreCase(new String(password)) == 0) {
                // Check whether the operator has any assigned rights.
                if (!item.getRole().matches(PrivilegeController2.nonePrivilege)) {
                    currentOperator = item;
                    return LoginResult.OK;
                } else {
                    return LoginResult.ACCESS_ERROR;
                }
            }
        }

        return LoginResult.LOGIN_ERROR;
    }

    @Override
    public void startSession() {
    }

    @Override
    public void endSession() {
        sessionClosed = true;
    }

    @Override
    public boolean isLocked() {
        return sessionClosed;
    }

    @Override
    public boolean hasManagerRights() {
        if (currentOperator == null) {
            // With no one logged in, there are no manager rights.
            return false;
        }

        // Only supervisor privilege counts as manager rights.
        return currentOperator.getRole().matches(PrivilegeController2.supervisorPrivilege);
    }

    public boolean isSupervisor() {
        if (currentOperator == null) {
            return false;
        }

        // Checks servicePrivilege, a different privilege from the supervisorPrivilege used by
        // hasManagerRights.
        if (currentOperator.getRole().matches(PrivilegeController2.servicePrivilege)) {
            return true;
        }

        return false;
    }

    @Override
    public void clearSession() {
        // Only the operator is cleared; the closed flag of endSession stays set.
        currentOperator = null;
    }

}
