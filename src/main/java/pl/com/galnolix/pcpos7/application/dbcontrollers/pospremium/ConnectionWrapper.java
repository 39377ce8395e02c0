package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DbConnection;
import unnamed.DbException;
import unnamed.DetailedException;
import unnamed.DocumentProvider;
import unnamed.FieldAccessor;
import unnamed.UdrIdFactory;
import unnamed.DataException;

/**
 * Otoczka dostępu do otwartej bazy danych PosPremium
 */
class ConnectionWrapper implements DocumentProvider {

	final PosPremiumDbController3 context;

	private PosPremiumConnection connection;

	ConnectionWrapper(PosPremiumDbController3 controller, PosPremiumConnection connection) {
		super();
		this.context = controller;
		this.connection = connection;
	}

	/**
	 * Zakończ połączenie
	 */
	@Override
	public void close() {
		connection.disconnect();
	}

	/**
	 * Zwróć dane kontekstu
	 */
	@Override
	public UdrIdFactory getSettings() {
		return connection.getContext();
	}

	/**
	 * Zwróć nazwę
	 */
	@Override
	public String getName() {
		// The name reported is the text of the connection's last id query.
		return connection.getLastIdQuery();
	}

	/**
	 * Zwróć odpowiedź na zapytanie
	 *
	 * @param xpath wyrażenie
	 * @return dokument
	 * @throws DbException błąd zapytania
	 */
	@Override
	public FieldAccessor getDocument(String xpath) throws DbException, DataException {
		try {
			return connection.runQuery(xpath);
		} catch (DetailedException ex) {
			// Only the cause is passed on, so the DetailedException's own message is not carried
			// into the DbException.
			throw new DbException(ex.getCause());
		}
	}

	/**
	 * Otwórz połączenie do bazy
	 *
	 * @return zasób bazy danych
	 * @throws DbException błąd połączenia
	 */
	@Override
	public DbConnection openSession() throws DbException {
		try {
			return connection.acquireResource();
		} catch (DetailedException ex) {
			// Unlike getDocument, this keeps both the message and the original exception.
			throw new DbException(ex.getMessage(), ex);
		}
	}

}
