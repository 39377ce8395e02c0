/*
 * Lists the three ways a task can finish, reported through StatusReport.
 */
package unnamed;

public enum CompletionState
{
	Done,
	PartialDone,
	DoneWithoutNotification;
}
