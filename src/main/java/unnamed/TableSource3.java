/*
 * Read-side table source: three state flags without checked exceptions, then ValueList3 tables by
 * date, by date and flag, or by range, and first and last RefreshableView documents, each able to
 * throw DataExchangeException.
 */
package unnamed;

public interface TableSource3 {

	public boolean isReady();

	public boolean isOpen();

	public boolean isEmpty();

	public ValueList3 getTableByDate(CalendarDate dt, int bot) throws DataExchangeException;

	public ValueList3 getTableByDateFlag(CalendarDate dt, int bot, boolean l_bot) throws DataExchangeException;

	public ValueList3 getTableByRange(int st_n, int ord_index, boolean f_pos) throws DataExchangeException;

	public ValueList3 getTable() throws DataExchangeException;

	public RefreshableView getFirstDocument() throws DataExchangeException;

	public RefreshableView getLastDocument() throws DataExchangeException;
}
