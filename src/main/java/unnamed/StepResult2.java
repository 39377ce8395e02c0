/*
 * A StepAction outcome with a ProgressLogger, produced per ListUpdateType by ActionFactory.
 */
package unnamed;

public interface StepResult2 {

	public StepAction getOutcome();

	public ProgressLogger getResult();

}
