package unnamed;

/**
 * State of a card terminal as the terminal server reports it; a name the server sends that is
 * not listed here is read as UNKNOWN.
 */
public enum TerminalStatus {
	UNKNOWN,
	BUSY
}
