package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

/**
 * Always reports a shift that is enabled, supported, open and unlocked, never forced and never
 * auto-closed. onReportNotPrinted and showMessage do nothing.
 */
public class StubSettings implements Shift {

    @Override
    public boolean hasPrivileges() {
        return true;
    }

    @Override
    public PaymentSection getPaymentSection() {
        return new StubShiftSession( this );
    }

    @Override
    public boolean isDrawerOpening() {
        return false;
    }

    @Override
    public boolean isFinal() {
        return false;
    }

    @Override
    public boolean confirm() {
        return true;
    }

    @Override
    public void onReportNotPrinted() {
    }

    @Override
    public void showMessage(String operatorName) {
    }

    @Override
    public boolean isReportViewRequested() {
        return true;
    }

    @Override
    public boolean isReportPrintRequested() {
        return false;
    }
}
