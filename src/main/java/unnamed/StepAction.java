/*
 * Outcome values reported by StepResult2.getOutcome; ordinals follow declaration order.
 */
package unnamed;

public enum StepAction {

	ABORT,
	PROCEED,
	STOP,
}
