/*
 * Menu choices: three remote register report kinds plus the task monitor screen.
 */
package unnamed;

enum RemoteTaskType {
   RemoteFiscalReportDaily,
   RemotePeriodReportShort,
   RemotePeriodReportFull,
   RemoteTaskMonitor;
}
