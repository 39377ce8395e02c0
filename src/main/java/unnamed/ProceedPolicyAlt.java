/*
 * Step result whose outcome is always PROCEED, with a new NullProgressLogger as its result on each
 * call.
 */
package unnamed;

class ProceedPolicyAlt implements StepResult2 {

	final private PosBcHandler outer;

	ProceedPolicyAlt(PosBcHandler outer) {
		this.outer = outer;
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
