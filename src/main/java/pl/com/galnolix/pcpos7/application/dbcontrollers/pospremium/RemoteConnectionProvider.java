/*
 * Opens the remote database connection, building it from entries 5 to 7 of the settings array plus
 * the program description from MainApplication.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.SQLException;

import unnamed.ConnectionFactory;
import unnamed.CodecException;

class RemoteConnectionProvider implements ConnectionSupplier2 {

	final String[] settings;
	
	RemoteConnectionProvider(String[] settings) {
		this.settings = settings;
	}
	
	@Override
	public Connection openConnection() throws SQLException, CodecException {
		// Needs at least eight entries, or openConnection throws ArrayIndexOutOfBoundsException;
		// entries 0 to 4 are not read here.
		return ConnectionFactory.connect(settings[5], settings[6], settings[7], pl.com.galnolix.pcpos7.application.main.MainApplication.getProgramDescription());
	}
}
