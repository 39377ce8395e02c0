package unnamed;

/**
 * Result of a card transaction as the terminal server reports it; an absent result is read as
 * EMPTY and a name that is not listed here as UNKNOWN.
 */
public enum TransactionResult2 {
	EMPTY,
	UNKNOWN,
	SUCCESSFUL,
	TIMED_OUT
}
