/*
 * Four named modes with no data or behaviour of their own.
 */
package unnamed;

public enum VdprMode {

	VDPR_ALWAYS_DOWN,
	VDPR_ALWAYS_UP,
	VDPR_STANDARD,
	VDPR_STANDARD_WITH_SPLIT_ITEMS;
}
