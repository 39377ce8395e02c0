/*
 * Step result that always answers PROCEED and returns a new NullProgressLogger from each getResult
 * call.
 */
package unnamed;

class ProceedStep2 implements StepResult2 {

    final NcrPosHandler owner;

    ProceedStep2(NcrPosHandler owner) {
        this.owner = owner;
    }

    @Override
    public ProgressLogger getResult() {
        return new NullProgressLogger();
    }

    @Override
    public StepAction getOutcome() {
        return StepAction.PROCEED;
    }
}
