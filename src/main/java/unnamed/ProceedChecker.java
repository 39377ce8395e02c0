/*
 * Step result that lets a session action go on unless the owner's cancelFlag reports an open
 * receipt, in which case it answers STOP.
 */
package unnamed;

class ProceedChecker implements StepResult2{
    final CashierScreen owner;
    ProceedChecker(CashierScreen owner){
        this.owner = owner;
    }

    @Override public ProgressLogger getResult() {
        return new NullProgressLogger();
    }

    @Override public StepAction getOutcome() {
        if(owner.cancelFlag.isReceiptOpen()){
            return StepAction.STOP;
        }
        return StepAction.PROCEED;
    }
}
