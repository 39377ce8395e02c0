/*
 * Report types handled by ReportColumns; ReportSafe yields no columns.
 */
package unnamed;

public enum ReportType2 {
	ReportSale, ReportQuantity, ReportSafe
}
