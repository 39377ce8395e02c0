/*
 * Reads the airline or airport table for rows changed after a given date. Each row passes through
 * AirlineRowMapper or AirportRowMapper. Both public methods share readTable, which first probes
 * the table and then opens a filtered, ordered query.
 */
package unnamed;

import java.util.ArrayList;

public class TableReader {

	public static RefreshableView readAirlines(CalendarDate changedSince, boolean activeOnly, DbConnection connection, boolean closeConnection) throws SqlParseException {
		return readTable(changedSince, activeOnly, false, connection, closeConnection);
	}

	public static RefreshableView readAirports(CalendarDate changedSince, boolean activeOnly, DbConnection connection, boolean closeConnection) throws SqlParseException {
		return readTable(changedSince, activeOnly, true, connection, closeConnection);
	}

	private static RefreshableView readTable(CalendarDate changedSince, boolean activeOnly, boolean airports, DbConnection connection, boolean closeConnection) throws SqlParseException {
		String query;
		String tableName = airports ? "Lotnisko" : "LiniaLotnicza";

		// The condition 1=2 is never true, so this query returns no rows and only checks that the
		// table can be queried.
		query = String.format("SELECT 1 FROM %s WHERE 1=2", tableName);
		
		RowTransformer transformer;
		boolean opened = false;
		try {
			ArrayList params = SqlDbQueries.newParamList();

			// probe the table; if it cannot be queried, an empty result is returned
			try {
				SqlDbQueries.openRowIterator(connection, query, params, null, false).close();
			} catch (SqlParseException ex) {
				// This return still runs the finally block, so with closeConnection set the
				// connection is closed before the empty cursor goes back.
				return DataUtils.asCursor(new FieldAccessor[0]);
			}
			
			if (airports) {
				transformer = new AirportRowMapper();
			} else {
				transformer = new AirlineRowMapper();
			}
				
			// Example: readAirports with activeOnly true gives "SELECT * FROM Lotnisko WHERE
			// zmiana > :dt AND Aktywny = 1 ORDER BY LotnId". With false, the filter is an empty
			// string.
			query = String.format("SELECT * FROM %s WHERE zmiana > :dt %s ORDER BY %s", 
					tableName, activeOnly ? "AND Aktywny = 1" : "", airports ? "LotnId" : "LiniaId");

			RefreshableView view = SqlDbQueries.openRowIterator(connection, query, SqlDbQueries.singleDateTimeParam("dt", changedSince), transformer, closeConnection);
			opened = true;
			return view;
		} catch (SqlParseException ex) {
			// Rethrown unchanged so the Throwable handler below does not wrap it a second time.
			throw ex;
		} catch (Throwable ex) {
			throw new SqlParseException("Odczyt zawartości tabeli " + tableName, ex);
		} finally {
			// An opened view closes the connection itself when it is released.
			if (closeConnection && !opened) {
				connection.close();
			}
		}
	}
}
