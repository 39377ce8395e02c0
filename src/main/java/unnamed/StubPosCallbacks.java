package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

/**
 * Fixed shift answers: a cashier is always logged in and operations may always proceed.
 */
public class StubPosCallbacks implements Shift {

    @Override
    public boolean isCashierLoggedIn() {
        return true;
    }

    @Override
    public PaymentSection getShiftState() {
        // A new state object is returned on each call.
        return new StubShiftState(this);
    }

    @Override
    public boolean isOutstandingReceipt() {
        return false;
    }

    @Override
    public boolean isUserLogin() {
        return false;
    }

    @Override
    public boolean canProceed() {
        return true;
    }

    @Override
    public void reset() {
        // no-op
    }

    @Override
    public void setMessage(String message) {
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isSuspended() {
        return false;
    }
}
