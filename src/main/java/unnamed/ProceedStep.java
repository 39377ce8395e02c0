/*
 * Step result that always tells the caller to proceed and supplies a new NullProgressLogger as its
 * result.
 */
package unnamed;

class ProceedStep implements StepResult2 {
    final SessionFactory owner;

    ProceedStep(SessionFactory sessionFactory) {
        this.owner = sessionFactory;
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
