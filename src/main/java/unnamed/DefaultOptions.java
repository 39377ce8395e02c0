/*
 * Shift implementation with fixed answers: privileges granted, confirm returns true, a report view
 * is requested but no printing, no drawer opening, and not final. showMessage and
 * onReportNotPrinted do nothing. Each getPaymentSection call builds a new DefaultOptionsPage.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

public class DefaultOptions implements Shift {
    @Override
    public boolean hasPrivileges() {
        return true;
    }

    @Override
    public PaymentSection getPaymentSection() {
        return new DefaultOptionsPage(this);
    }

    @Override
    public boolean isDrawerOpening() {
        return false;
    }

    @Override
    public boolean isReportPrintRequested() {
        return false;
    }

    @Override
    public boolean isReportViewRequested() {
        return true;
    }

    @Override
    public void onReportNotPrinted() {

    }

    @Override
    public void showMessage(String string) {
    }

    @Override
    public boolean confirm() {
        return true;
    }

    @Override
    public boolean isFinal() {
        return false;
    }

}
