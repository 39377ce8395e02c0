package unnamed;

/**
 * Lifecycle states of a receipt while SaveAndPrintTask saves and prints it; only the names are
 * defined here.
 */
enum SaveAndPrintState {
	STARTED,
	INACTIVE_SAVED,
	PRINTED,
	ACTIVATED,
	FINISHED
}
