/*
 * Values for Lot2's origin status: NONE or an income or outcome case.
 */
package unnamed;

public enum LotOriginStatus {
	NONE,
	INCOME_ORIGINAL_LOT_NOT_EXISTS,
	OUTCOME_ORIGINAL_LOT_NOT_EXISTS
}
