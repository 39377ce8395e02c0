/*
 * Severity levels attached to each message passed to MessageLogger2.log or
 * ProgressReporter.report.
 */
package unnamed;

public enum MessageSeverity {

	INFO,
	WARNING,
	ERROR

}
