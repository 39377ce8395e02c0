/*
 * Single shared panel that logs the operator in on the cashier display and then fills three
 * database buffers. showLoginDialog reads login and password through the owner's readText and
 * passes them to the LoginProvider. setOperator runs loadBuffers, which for each buffer creates a
 * progress panel, registers it as listener, waits on it, then registers null in its place before
 * the next step.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.StartupReason;
import pl.com.galnolix.pcpos7.application.main.UserRole;

/**
 * Logowanie przez wyswietlacz kasjera i ladowanie danych do buforow.
 */
class DataLoader implements Panel2 {

    /**
     * Created lazily; owner is static and set only by the constructor, so the screen from the
     * first getInstance call is kept for good.
     */
    private static DataLoader instance = null;
    private static CashierScreen owner;

    private DataLoader(CashierScreen _owner) {
        owner = _owner;
    }

    static DataLoader getInstance(CashierScreen _owner) {
        if (instance == null) {
            instance = new DataLoader(_owner);
        }
        return instance;
    }

    @Override
    public ChangeListener3 getServiceConfig() {
        return null;
    }

    @Override
    public boolean canCloseSession() {
        // Closing and suspending the session are always allowed.
        return true;
    }

    @Override
    public boolean canSuspendSession() {
        return true;
    }

    @Override
    public void onSessionEnded(boolean _open) {

    }

    @Override
    public void setOperator(Operator2 _opt, UserRole _group) {
         loadBuffers();

    }

    private void loadBuffers() {
        // --------------------------------------------- WALUTY
        EventQueueCallback pan = owner.createPanel("Ładowanie walut do bufora", 0, true, true, false, false);
        MainApplication.getDatabase().getCards().addItemListener(pan);
        // A failed wait only prints the stack trace; the listener is still replaced with null and
        // the next buffer still loads.
        try {
            pan.await();
        } catch (RequestException ex) {
            ex.printStackTrace();
        }
        MainApplication.getDatabase().getCards().addItemListener((ProgressLogger) null);

        // --------------------------------------------- TOWARY
        pan = owner.createPanel("Ładowanie towarów do bufora", 0, true, true, false, false);
        MainApplication.getDatabase().getDevice().registerHandler(pan);
        try {
            pan.await();
        } catch (RequestException ex) {
            ex.printStackTrace();
        }
        MainApplication.getDatabase().getDevice().registerHandler((ProgressLogger) null);

        //------------------------------------------------------ KONTRAHENCI
        pan = owner.createPanel("Ładowanie kontrahentów do bufora", 0, true, true, false, false);
        MainApplication.getDatabase().getPaymentTypes().addDiscountListener(pan);
        try {
            pan.await();
        } catch (RequestException ex) {
            ex.printStackTrace();
        }
        MainApplication.getDatabase().getPaymentTypes().addDiscountListener((ProgressLogger) null);
    }


    @Override
    public boolean isMultiSessionEnabled() {
        return false;
    }

    @Override
    public void showShifts(List _list) {

    }

    @Override
    public void showLoginDialog(LoginProvider device, StartupReason snack) {
        String login = "", pass = "";
        try {
            owner.clearDisplay();
            owner.addLine(0, "---- LOGOWANIE ----", TextAlign.LEFT, true, true);
            owner.addLine(2, "Login:", TextAlign.LEFT, true, true);
            // Login is read in plain text, at most 15 characters, on row 3; the "Hasło:" label
            // then overwrites row 2 and readText redraws row 3 as an empty field for the masked
            // password.
            login = owner.readText(3, 15, TextAlign.RIGHT, TextAlign.RIGHT, false);
            owner.addLine(2, "Hasło:", TextAlign.LEFT, true, true);

            pass = owner.readText(3, 15, TextAlign.RIGHT, TextAlign.RIGHT, true);
            // Reached only when both reads were accepted; the password is passed as a char array.
            // snack is not used.
            device.login(login, pass.toCharArray());

        }catch (ValidationException unused){
            // Cancelling either prompt skips login and clears the device session instead.
            device.clearSession();
        }
    }

    @Override
    public void restoreSession(Operator2 operator, ChangeListener3 listener) {

    }
}
