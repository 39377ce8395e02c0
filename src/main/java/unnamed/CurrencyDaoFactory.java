/*
 * Creates the database-backed DAO; nothing connects until connect is called on the result.
 */
package unnamed;

public class CurrencyDaoFactory {
	public static CurrencyDao create(final String driverClassName, final String url, final String user, final String password, final int port, final Logger2 logger) {
		return new CurrencyDaoImpl(driverClassName, url, user, password, port, logger);
	}
}
