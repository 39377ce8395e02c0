/*
 * Gives fixed answers for shift handling. It grants privileges, reports the shift as final and
 * confirms everything, while every request flag is false. Each getPaymentSection call returns a
 * new hidden, disabled section with no totals. Messages and not-printed notices are dropped.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

public class DefaultFlagsProvider implements Shift {
    
    @Override
    public boolean hasPrivileges() { return true; }

    @Override
    public PaymentSection getPaymentSection() {
        return new DefaultFlagsState(this);
    }

    @Override
    public boolean isDrawerOpening() { return false; }

    @Override
    public boolean isReportViewRequested() { return false; }

    @Override
    public boolean isFinal() { return true; }

    /**
     * The not-printed notice and status messages are ignored because this provider keeps no state.
     */
    @Override
    public void onReportNotPrinted() {}

    @Override
    public void showMessage(String statusMessage) {}

    @Override
    public boolean confirm() { return true; }

    @Override
    public boolean isReportPrintRequested() { return false; }
    
}
