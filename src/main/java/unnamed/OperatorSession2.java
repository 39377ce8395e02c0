/*
 * Tracks which operator works a POS session. The private constructor, reached through create,
 * loads every non-null operator from the data service's value holder into a list. The two login
 * methods search that list, by login and password or by ID-card code, and set the current operator
 * on success unless its role matches the no-privilege value. startSession requires a current
 * operator, queries the data service with its id and closes the driver list whether or not that
 * query passes. endSession also closes the list, and it locks the session.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import lombok.SneakyThrows;

class OperatorSession2 implements OperatorSession3 {

    private boolean strictMode = false;
    /**
     * Built on the first getModel call and cached. If creation fails it stays null, and the next
     * call tries again.
     */
    private ViewState2 viewState = null;
    private PosDataService dataService = null;
    private DriverList driverList = null;
    /**
     * Filled once in the constructor. Logins scan it in insertion order, so the first matching
     * operator wins.
     */
    private ArrayList operators = null;
    private Operator2 operator = null;
    /**
     * Set by endSession and reported by isLocked; no method here sets it back to false.
     */
    private boolean finished = false;
    private PaymentFormListModel listModel = null;

    /**
     * The only way to build an instance, since the constructor is private.
     */
    static OperatorSession3 create(DriverList driverList, PosDataService dataService, boolean strictMode, PaymentFormListModel listModel) {
        return new OperatorSession2(driverList, dataService, strictMode, listModel);
    }

    @Override
    public ViewState2 getModel() {
        try {
            if (viewState == null) {
                viewState = OperatorFactory.createEditorList(new pl.com.galnolix.pcpos7.application.main.OperatorLoginService(dataService), ReceiptRefundFactory.getSettings(), listModel);
            }
        } catch (OperatorEditingException ex) {
            ReceiptRefundFactory.getSettings().log(Level.SEVERE, "Błąd podczas utworzenia edytora listy operatorów", ex);
        }
        return viewState;
    }

    @Override
    public Operator2 getOperator() {
        // Returns null even after a successful login; the current operator is kept only in the
        // private field.
        return null;
    }

    @Override
    public boolean isLoggedIn() {
        // Reports true whether or not an operator is set.
        return true;
    }

    @Override
    public void logout() {
    }

    @Override
    public void setMode(int driverIndex) {
        // A lookup that throws is logged at INFO and leaves the previous operator in place. If the
        // lookup returns null, the operator becomes null.
        try {
            Value2 drv = driverList.getValue(driverIndex);
            operator = dataService.findOperator(drv);
        } catch (ShiftException ex) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, "", ex);
        } catch (MessageException ex) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, "Brak operatora", ex);
        }
    }

    @Override
    public void setOperator(Operator2 value) {
        // The operator is stored as a copy that keeps its id.
        operator = value.copy(true);
    }

    @Override
    public LoginResult login(String name, char[] password) {
        Operator2 op;
        try {
            // The login match ignores case, and the password check is left to the operator. A
            // matching login with a wrong password keeps the search going, so a later entry with
            // the same login can still succeed.
            for (int i = 0; i < operators.size(); i++) {
                op = (Operator2) operators.get(i);
                if (op.getLogin().asString().compareToIgnoreCase(name) == 0) {
                    if (op.checkPassword(new String(password))) {
                        // The first operator whose credentials match but whose role matches the
                        // no-privilege value ends the search with ACCESS_ERROR.
                        if (!op.getRole().matches(pl.com.galnolix.pcpos7.application.main.PrivilegeController2.nonePrivilege)) {
                            operator = op;
                            return LoginResult.OK;
                        } else {
                            return LoginResult.ACCESS_ERROR;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ReceiptRefundFactory.getSettings().log(Level.SEVERE, "Błąd podczas przypisywania operatora do paragonu", ex);
        }
        return LoginResult.LOGIN_ERROR;
    }

    @Override
    public LoginResult login(char[] password) {
        // Blank or whitespace-only input fails at once. The length check below also stops
        // operators with an empty code from matching.
        if ((new String(password)).trim().length() == 0) {
            return LoginResult.LOGIN_ERROR;
        }
        for (int i = 0; i < operators.size(); i++) {
            Operator2 op = (Operator2) operators.get(i);

            String opPIN = "";
            try {
                // An operator whose code cannot be read is treated as having none and is skipped.
                opPIN = op.getIdCardCode().trim();
            } catch (OperatorException2 ex) {
                // do nothing
            }
            // The stored code is trimmed but the input is not, and case is ignored. For example,
            // code AB12 matches input ab12 but not input " ab12".
            if (opPIN.length() > 0
                    && opPIN.compareToIgnoreCase(new String(password)) == 0) {
                if (!op.getRole().matches(pl.com.galnolix.pcpos7.application.main.PrivilegeController2.nonePrivilege)) {
                    operator = op;
                    return LoginResult.OK;
                } else {
                    return LoginResult.ACCESS_ERROR;
                }
            }
        }
        return LoginResult.LOGIN_ERROR;
    }

    @Override
    @SneakyThrows
    public void startSession() {
        try {
            // With no operator set this throws, and the finally block still closes the driver
            // list.
            if (operator == null) {
                throw new Exception("Operator nie został przypisany");
            }
            Checkable2 res = dataService.findStock(operator.getId(), strictMode);
            // Fails only when the result is ready but not valid; a result that is not ready
            // passes.
            if (!res.isValid() && res.isReady()) {
                throw new Exception(Messages.getInstance().getString("TRCPPropertyOperatorDef.Zdarzenie_RCP_juz_istnieje"));
            }
        } finally {
            driverList.close();
        }
    }

    @Override
    public void endSession() {
        finished = true;
        driverList.close();
    }

    @Override
    public boolean isLocked() {
        return finished;
    }

    /**
     * Only supervisor privilege counts; no operator means no rights.
     */
    @Override
    public boolean hasManagerRights() {
        if (operator == null) {
            return false;
        }
        return operator.getRole().matches(pl.com.galnolix.pcpos7.application.main.PrivilegeController2.supervisorPrivilege);
    }

    @Override
    public void clearSession() {
        // After this, startSession fails until an operator is set again. The finished flag is left
        // as it is.
        operator = null;
    }

    private OperatorSession2(DriverList driverList, PosDataService dataService, boolean strictMode, PaymentFormListModel listModel) {
        this.driverList = driverList;
        this.dataService = dataService;
        this.strictMode = strictMode;
        this.listModel = listModel;

        // The holder is reset first so that reading starts from its first value.
        ValueHolder2 data = this.dataService.getHolder();
        operators = new ArrayList();
        data.reset();
        while (data.hasValue()) {
            Operator2 op = (Operator2) data.getValue();
            // Null values are skipped rather than added to the list.
            if (op == null) {
                continue;
            }
            operators.add(op);
        }
    }
}
