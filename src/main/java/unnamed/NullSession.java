/*
 * Step result that always returns PROCEED and hands out a fresh NullProgressLogger on every
 * getResult call; the factory reference is only stored.
 */
package unnamed;

class NullSession implements StepResult2 {

    final NullSessionFactory factory;

    NullSession(NullSessionFactory factory) {
        super();
        this.factory = factory;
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
