/*
 * Pairs a step outcome with the progress logger to use for that step; ImportStepProvider passes
 * null for ABORT and STOP outcomes.
 */
package unnamed;

class StepResult  implements StepResult2 {
	private ProgressLogger progress = null;
	final MainAppFrame frame;
	private StepAction action;
	public StepResult(MainAppFrame frame, StepAction action, ProgressLogger progress)
{
		this.frame=frame;
		this.action = action;
		this.progress = progress;
}

@Override
public ProgressLogger getResult() {
	return progress;
}

@Override
public StepAction getOutcome() {
	return action;
}
	
}
