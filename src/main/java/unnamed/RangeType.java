/*
 * Period choices for the report: explicit dates, today, or yesterday.
 */
package unnamed;

enum RangeType {
	BY_DATE, TODAY, YESTERDAY;
}
