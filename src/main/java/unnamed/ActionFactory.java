/*
 * Produces a StepResult2 outcome-and-logger pair for a given ListUpdateType.
 */
package unnamed;

public interface ActionFactory {

	public StepResult2 createAction(ListUpdateType listUpdateType);

}
