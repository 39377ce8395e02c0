/*
 * Controls the life of a connection: opening and closing it, plus ready and connected checks. Each
 * of these may fail with FiscalReportException.
 */
package unnamed;

public interface ConnectionControl {
	void open() throws FiscalReportException;
	void close() throws FiscalReportException;
	boolean isReady() throws FiscalReportException;
	boolean isConnected() throws FiscalReportException;
}
