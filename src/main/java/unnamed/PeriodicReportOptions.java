/*
 * Four periodic report variants: full or summary, each also available monthly.
 */
package unnamed;

public enum PeriodicReportOptions { FULL, SUMMARY, MONTHLY_FULL, MONTHLY_SUMMARY }
