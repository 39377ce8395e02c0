package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the JDBC-ODBC bridge that Java 8 and later no longer ship (the POS Premium test
 * programs load it by this name): a driver for URLs {@code jdbc:odbc:<dsn>} that, as an ODBC data
 * source name does, maps the DSN to a JDBC data source given in system properties
 * {@code odbc.<dsn>.url} and optionally {@code odbc.<dsn>.user} and {@code odbc.<dsn>.password}
 * (these replace the user and password the program passes), and hands the connection on to the
 * JDBC driver of that URL.
 */
public class JdbcOdbcDriver implements Driver {

	private static final String PREFIX = "jdbc:odbc:";

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException ex) {
			throw new ExceptionInInitializerError(ex);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String dsn = url.substring(PREFIX.length());
		String target = System.getProperty("odbc." + dsn + ".url");
		if (target == null) {
			throw new SQLException("Brak zrodla danych ODBC " + dsn + " (ustawienie odbc." + dsn + ".url)");
		}
		Properties props = new Properties();
		props.putAll(info);
		String user = System.getProperty("odbc." + dsn + ".user");
		if (user != null) {
			props.setProperty("user", user);
		}
		String password = System.getProperty("odbc." + dsn + ".password");
		if (password != null) {
			props.setProperty("password", password);
		}
		return DriverManager.getConnection(target, props);
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
