/*
 * Kinds of pending issue that the processor dispatches on; the only kind is cash issue.
 */
package unnamed;

enum CashIssueKind {
	CASH_ISSUE
}
