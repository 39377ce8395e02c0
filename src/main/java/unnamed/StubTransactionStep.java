/*
 * Step result that always answers PROCEED and returns a new NullProgressLogger on each getResult
 * call.
 */
package unnamed;

class StubTransactionStep implements StepResult2 {

    final StubTransactionHandler owner;

    StubTransactionStep(StubTransactionHandler owner) {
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
