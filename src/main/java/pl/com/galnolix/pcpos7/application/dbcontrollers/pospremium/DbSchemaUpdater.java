package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.pos72db.DbVersion;
import unnamed.DataExchangeException;
import unnamed.DbConnection;
import unnamed.DetailedException;

/**
 * Structure update of the local PosPremium database. No structure update scripts ship with this
 * program (see DbVersionUpdater), so the update leaves the structure as it is and gives back the
 * version the database holds.
 */
class DbSchemaUpdater {

	static DbVersion update(DbConnection connection, boolean closeConnection) throws DetailedException {
		try {
			return DbVersionUpdater.readVersion(connection, closeConnection);
		} catch (DataExchangeException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}
}
