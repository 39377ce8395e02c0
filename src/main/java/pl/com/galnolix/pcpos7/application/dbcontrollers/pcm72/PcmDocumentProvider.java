/*
 * Gives minimarket code access to an open PC Market 7.2 database. Sessions are borrowed from the
 * shared PcmDbConnection, and the station's cash register is found by a query on Kasa. The SQL
 * that reads the last generated identity is chosen by the database type. The UdrIdFactory passed
 * in turns database integers into identifiers and is handed back unchanged by getSettings.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import unnamed.DataException;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DbException;
import unnamed.DbConnectionException;
import unnamed.DetailedException;
import unnamed.DocumentProvider;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.UdrIdFactory;

/**
 * Otoczka dostępu do otwartej bazy PC Market 7.2 dla funkcji minimarketu (jak ConnectionWrapper
 * bazy PosPremium).
 */
class PcmDocumentProvider implements DocumentProvider {

	private final PcmDbConnection connection;

	private final UdrIdFactory context;

	PcmDocumentProvider(PcmDbConnection connection, UdrIdFactory context) {
		this.connection = connection;
		this.context = context;
	}

	@Override
	public DbConnection openSession() throws DbException {
		try {
			return connection.borrowResource();
		} catch (DetailedException ex) {
			// Connection-pool failures reach the caller as DbException, the same type the other
			// methods throw.
			throw new DbException(ex.getMessage(), ex);
		}
	}

	@Override
	public void close() {
		connection.disconnect();
	}

	/**
	 * Zwróć kasę stanowiska (PosId)
	 */
	@Override
	public FieldAccessor getDocument(String station) throws DbException, DataException {
		DbConnection db = openSession();
		try (PreparedStatement st = db.prepareStatement("select KasaId from Kasa where Stanowisko=?")) {
			st.setString(1, station);
			ResultSet rs = st.executeQuery();
			// A station with no Kasa row yields null rather than an exception, and only the first
			// matching row is read.
			if (!rs.next())
				return null;
			FieldStruct result = new FieldStruct();
			result.setIdentifier("PosId", context.intId(rs.getInt(1)));
			return result;
		} catch (SQLException | DbConnectionException ex) {
			throw new DbException(ex.getMessage(), ex);
		} finally {
			// The session goes back to the connection in finally, so this also happens on the null
			// return and when the query fails.
			db.close();
		}
	}

	@Override
	public UdrIdFactory getSettings() {
		return context;
	}

	/**
	 * Zwróć zapytanie o ostatni nadany identyfikator
	 */
	@Override
	public String getName() {
		DatabaseType type = connection.getPoolConnection();
		if (type == DatabaseType.POSTGRESQL)
			return "Select lastval() as LastId";
		if (type == DatabaseType.MYSQL)
			return "Select LAST_INSERT_ID() as LastId";
		// Any other database type, including a null one, falls back to the @@IDENTITY query.
		return "Select @@IDENTITY as LastId";
	}
}
