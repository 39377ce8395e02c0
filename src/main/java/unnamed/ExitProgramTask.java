/*
 * Shift task that the special button listener passes to the main window's runTask during program
 * exit. It always confirms and claims privileges, and it asks for no drawer opening, report view
 * or report print. It is not final, and each getPaymentSection call creates a new
 * ExitProgramTaskState bound to this task.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

class ExitProgramTask implements Shift {

    final SpecialButtonListener2 owner;

    ExitProgramTask(SpecialButtonListener2 aThis) {
        this.owner = aThis;
    }

    @Override
    public PaymentSection getPaymentSection() {
        return new ExitProgramTaskState(this);
    }

    @Override
    public boolean confirm() {
        return true;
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
    public boolean hasPrivileges() {
        return true;
    }

    @Override
    public boolean isReportPrintRequested() {
        return false;
    }

    @Override
    public boolean isFinal() {
        return false;
    }

    @Override
    public void showMessage(String msg) {
        
    }

    @Override
    public void onReportNotPrinted() {
        
    }
}
