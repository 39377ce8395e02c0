package unnamed;

/**
 * Notification the terminal server sends about a running terminal report; a name that is not
 * listed here is read as UNKNOWN.
 */
public enum ReportStatus {
	UNKNOWN
}
