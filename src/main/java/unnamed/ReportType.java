/*
 * Lists the two report kinds handled: a custom report and a cash status report.
 */
package unnamed;

enum ReportType {

    htCustomReport,
    htCashStatusReport
}
