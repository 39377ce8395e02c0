/*
 * Session returned for every NullFiscalFactory action: its outcome is always PROCEED, and each
 * getResult call returns a new NullProgressLogger.
 */
package unnamed;

class NullFiscalSession implements StepResult2 {

    final NullFiscalFactory factory;

    NullFiscalSession(NullFiscalFactory factory) {
        this.factory = factory;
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
