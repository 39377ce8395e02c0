/*
 * Step result that always returns PROCEED and gives a new NullProgressLogger on each getResult
 * call.
 */
package unnamed;

class StubPrinterSession implements StepResult2 {
    final StubPrinterHost owner;

    StubPrinterSession(StubPrinterHost owner) {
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
