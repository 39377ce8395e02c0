/*
 * Chooses between everything except LOYALTY_POINT entries and only LOYALTY_POINT entries.
 */
package unnamed;

public enum PointsFilter {
	ALL_WITHOUT_LOYALTY_POINT, ONLY_LOYALTY_POINT
}
