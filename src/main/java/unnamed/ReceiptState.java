package unnamed;

/**
 * Lifecycle states of a receipt; only the names are defined here.
 */
enum ReceiptState {
	STARTED,
	INACTIVE_SAVED,
	PRINTED,
	ACTIVATED,
	FINISHED
}
