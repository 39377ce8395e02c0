/*
 * Processes records for a date window at a given ReceiptLength; ApplicationState.addProcessor
 * accepts it.
 */
package unnamed;

public interface RecordProcessor {

	void process(CalendarDate dateFrom, CalendarDate dateTo,
			ReceiptLength length) throws FiscalReportException2, ReceiptHandledException, EReceiptStateException;

}
