package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.pos72db.DbVersion;
import unnamed.DataExchangeException;
import unnamed.DbConnection;
import unnamed.DetailedException;

/**
 * Structure update of the local PosPremium database: an unversioned database gets the structure
 * of DbVersionUpdater; the version the database then holds is given back.
 */
class DbSchemaUpdater {

	static DbVersion update(DbConnection connection, boolean closeConnection) throws DetailedException {
		try {
			if (DbVersionUpdater.readVersion(connection, false) == DbVersion.UNVERSION) {
				DbVersionUpdater.createStructure(connection);
			}
			return DbVersionUpdater.readVersion(connection, false);
		} catch (DataExchangeException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}
}
