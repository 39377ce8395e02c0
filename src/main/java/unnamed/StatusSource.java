package unnamed;

/**
 * Whether the POS has a sale transaction open, as reported with its version information.
 */
public enum StatusSource {
	NOT_IN_TRANSACTION,
	IN_TRANSACTION
}
