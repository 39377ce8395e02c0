/*
 * Shift callbacks with fixed answers: privileges granted, confirmations accepted and the shift
 * treated as final, with no drawer opening, no report view or print, and messages ignored.
 * getPaymentSection returns a new StubShiftState that is hidden and disabled on every call.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

public class StubPosCallbacks implements Shift {

    @Override
    public boolean hasPrivileges() {
        return true;
    }

    @Override
    public PaymentSection getPaymentSection() {
        return new StubShiftState(this);
    }

    @Override
    public boolean isDrawerOpening() {
        return false;
    }

    @Override
    public boolean isReportViewRequested() {
        return false;
    }

    @Override
    public boolean confirm() {
        return true;
    }

    @Override
    public void onReportNotPrinted() {
        // no-op
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public boolean isFinal() {
        return true;
    }

    @Override
    public boolean isReportPrintRequested() {
        return false;
    }
}
