/*
 * Builds report views over date ranges, stations, settings and document id lists, and lists
 * receipt and archive entries by filter. buildReport alone declares DbConnectionException; the
 * document and station builders declare only SqlParseException, and the two list methods add
 * DetailedException and DataException.
 */
package unnamed;

import java.util.List;

public interface SalesReportService {
	RefreshableView buildReport(CalendarDate startDate, CalendarDate endDate, boolean includeAll, List productFilter, String sourceId, boolean applyGrouping) throws ShiftException, DbConnectionException;

	RefreshableView buildSummary(boolean includeAll, boolean applyGrouping, boolean filterByStation) throws ShiftException;

	RefreshableView buildRange(CalendarDate startDate, CalendarDate endDate) throws ShiftException, DataException;

	RefreshableView buildAll() throws ShiftException;

	Company getSettings() throws ShiftException;

	RefreshableView buildDocument(List idList, CalendarDate startDate, CalendarDate endDate, boolean includeAll) throws SqlParseException;

	RefreshableView buildDocumentCopy(List idList, CalendarDate startDate, CalendarDate endDate, boolean includeAll) throws SqlParseException;

	RefreshableView buildStationReport(Value2 stationId, CalendarDate startDate, CalendarDate endDate) throws SqlParseException;

	List listEntries(ReceiptFilter filter) throws DetailedException, SqlParseException, DataException;

	List listArchive(ReceiptFilter filter) throws DetailedException, SqlParseException, DataException;
}
