/*
 * Two outcomes, OK and NOTIFY_READ, passed to a points document's setResult.
 */
package unnamed;

public enum ProcessResult {
	OK,
	NOTIFY_READ
}
