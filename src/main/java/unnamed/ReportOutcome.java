package unnamed;

/**
 * Result of a terminal report as the terminal server reports it; a name the server sends that is
 * not listed here is read as UNKNOWN.
 */
public enum ReportOutcome {
	UNKNOWN,
	COMPLETED,
	TIMED_OUT
}
