/*
 * Lot fields Lot2.setField can set: four descriptions, lot number, expiry.
 */
package unnamed;

public enum LotField {
	DESCRIPTION1,
	DESCRIPTION2,
	DESCRIPTION3,
	DESCRIPTION4,
	LOT_NR,
	EXPIRE_DATE
}
