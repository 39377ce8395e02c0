package unnamed;

/**
 * Fleet card system that a fleet loyalty service serves.
 */
enum FleetSystem {
	/** the PC-Flota fleet system */
	PCFlota,
	/** the UTA fleet card system */
	UTA
}
