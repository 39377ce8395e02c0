package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.logging.Level;

import pl.com.galnolix.pos72db.DbVersion;
import unnamed.AwaitableProgress;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.DbConnection;
import unnamed.Logger2;
import unnamed.SqlParseException;

/**
 * Structure version of the PosPremium database. No structure update scripts ship with this
 * program, so update cannot bring an unversioned database to a version and reports that.
 */
class DbVersionUpdater {

	static DbVersion readVersion(DbConnection connection, boolean closeConnection) throws DataExchangeException {
		try {
			return DbVersion.read(connection, closeConnection);
		} catch (SqlParseException ex) {
			throw new DataExchangeException("Błąd odczytu wersji struktury bazy PosPremium", ex);
		} catch (DataException ex) {
			throw new DataExchangeException("Błąd odczytu wersji struktury bazy PosPremium", ex);
		}
	}

	static void update(PosPremiumConnection connection, AwaitableProgress progress, Logger2 logger,
			boolean closeConnection, boolean logErrors) throws DataExchangeException {
		String message = "Baza PosPremium nie ma zapisanej wersji struktury, a program nie zawiera skryptów aktualizacji struktury";
		if (logErrors && logger != null) {
			logger.log(Level.SEVERE, message);
		}
		throw new DataExchangeException(message);
	}
}
