package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DbConnection;
import unnamed.DetailedException;

/**
 * Supplies the database resource. Failures to read it are reported as DetailedException.
 */
interface AccountLoader {

	/**
	 * Pobierz zasób bazy danych
	 * @throws DetailedException błąd odczytu
	 */
	public DbConnection load() throws DetailedException;
	
}
