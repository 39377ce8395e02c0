/*
 * Step result that always tells the caller to proceed and hands back a new NullProgressLogger on
 * each getResult call.
 */
package unnamed;

class DefaultProceedStep implements StepResult2 {
    final DefaultDeviceListener owner;

    DefaultProceedStep(DefaultDeviceListener owner) {
        this.owner = owner;
    }

    @Override
    public StepAction getOutcome() { 
        return StepAction.PROCEED;
    }

    @Override
    public ProgressLogger getResult() {
        return new NullProgressLogger();
    }
}
