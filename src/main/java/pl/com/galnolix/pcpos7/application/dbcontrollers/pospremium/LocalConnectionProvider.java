/*
 * Opens the local database connection, building it from entries 1 to 3 of the settings array plus
 * the program description from MainApplication.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.SQLException;

import unnamed.ConnectionFactory;
import unnamed.CodecException;

class LocalConnectionProvider implements ConnectionSupplier2 {
	
	/**
	 * Needs at least four entries, or openConnection throws ArrayIndexOutOfBoundsException; entry
	 * 0 is not read here.
	 */
	final  String[] settings;
	
	LocalConnectionProvider(String[] settings) {
		this.settings = settings;
	}
	
	@Override
	public Connection openConnection() throws SQLException, CodecException {
		return ConnectionFactory.connect(settings[1], settings[2], settings[3], pl.com.galnolix.pcpos7.application.main.MainApplication.getProgramDescription());
	}
}
