/*
 * Common type for queued issue items; kind() tells the processor which concrete class to cast to.
 */
package unnamed;

public interface PendingIssue {

	CashIssueKind kind();

}
