/*
 * Kinds of date range that DateRangeImpl resolves into begin and end dates. The declaration order
 * also sets the ordering by type.
 */
package unnamed;

public enum DateRangeType {
	ALL, BEGIN_AND_END, DAYS_BACK, START_DAY, TODAY
}
