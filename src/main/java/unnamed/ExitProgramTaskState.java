/*
 * Payment section of an ExitProgramTask: it keeps a reference to its task, returns a new empty
 * totals array on each call and reports itself invisible and disabled.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;

class ExitProgramTaskState implements PaymentSection {

    final ExitProgramTask task;

    ExitProgramTaskState(ExitProgramTask aThis) {
        this.task = aThis;
    }

    @Override
    public SaleTotals[] getTotals() {
        return new SaleTotals[0];
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
