package unnamed;

/**
 * Notification the terminal server sends about a running card transaction; a name that is not
 * listed here is read as UNKNOWN.
 */
public enum CardTerminalState {
	UNKNOWN,
	SIGNATURE_VERIFICATION,
	TRANSACTION_FINISHED
}
