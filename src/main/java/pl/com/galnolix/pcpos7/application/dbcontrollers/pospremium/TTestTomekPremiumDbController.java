/*
 * Writes one operator record to an ODBC data source as a manual test. main sets the static
 * PosPremiumDb logger and session, then openConnection loads the bridge driver and wraps a JDBC
 * connection in a pooled DatabaseManager. setupCryptoAndRun installs a CredentialLookup handler on
 * OperatorFactory and then calls runCryptoWriteTest. That method builds a default operator with a
 * service role, identifier, password and prepaid password, merges its record into a new
 * FieldStruct, and writes it through OperatorDao in NORMAL mode.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.pos72db.OperatorDao;
import unnamed.CauseWrappedException;
import unnamed.DbConnectionException;
import unnamed.DataUtils;
import unnamed.DatabaseManager;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.LogException;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.OperatorFactory;
import unnamed.Operator2;
import unnamed.SqlParseException;
import unnamed.UdrIdFactoryProvider;

/**
 * Klasa testowa do operacji na bazie PosPremium
 * 
 */
public class TTestTomekPremiumDbController {

	/**
	 * Returns null, after printing the stack trace, when the file logger cannot be created, and
	 * main then stops before connecting.
	 */
	private static Logger2 createLogger(){
		Logger2 result = null;
		try {
			result = LoggerFactory.createFileLogger(
					"pl.com.galnolix.pcpos.log",
					 "c:\\Projects\\PcPos7 Premium\\test_", 1048576 , 16, Level.INFO);
		} catch (LogException e) {
			e.printStackTrace();
		}
		return result;
		
	}
	
	public static void main(final String[] args) {
		Logger2 logger = createLogger();
		if (logger == null) {
			return;
		}
		logger.log(Level.INFO, "Rozpoczęcie pracy, Test bazy Premium ");
		PosPremiumDb.setLogger( logger);
		PosPremiumDb.setSessionProvider(UdrIdFactoryProvider.create());
	
		try {
			// close runs only after setupCryptoAndRun returns, and that method handles its write
			// failures itself.
			DatabaseManager databaseManager = openConnection();
			setupCryptoAndRun( databaseManager );
			databaseManager.close();

		} catch (SQLException ex) {
			 ex.printStackTrace();
		} catch (ClassNotFoundException e) {
			 e.printStackTrace();
		} catch (DbConnectionException ex) {
			ex.printStackTrace();
		} catch (DetailedException ex) {
			ex.printStackTrace();
		} catch (CauseWrappedException ex) {
			ex.printStackTrace(); 
		}
		logger.log(Level.INFO, "Koniec pracy, Test bazy Premium ");
	}

	/**
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 */
	private static DatabaseManager openConnection() 
					throws SQLException, ClassNotFoundException, CauseWrappedException, DbConnectionException, DetailedException {
		DatabaseManager databaseManager;
		// Loading the bridge driver class lets DriverManager resolve the jdbc:odbc URL; a missing
		// class surfaces as ClassNotFoundException in main.
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		String url = "jdbc:odbc:PosPremiumZdalna";
		
		Connection jdbcConnection = DriverManager.getConnection(url,"dba","DB_PASSWORD");

		databaseManager 
			= DbFactory.createPool(jdbcConnection,
						10, "Baza testowa", 1, null );
		return databaseManager;
	}

	private static void setupCryptoAndRun( DatabaseManager databaseManager ) throws DbConnectionException {
		String libraryFileName = 
			"C:\\projects\\java\\EclipseWorkspace\\Utilities\\additional\\pcmcryptdll\\Pcm72Connection.dll";
		// The handler is installed before runCryptoWriteTest creates the operator and writes it.
		OperatorFactory.setHandler( new CredentialLookup() );
		//test zapisu haseł i operatorów
		runCryptoWriteTest( databaseManager );
	}

	private static void runCryptoWriteTest(DatabaseManager databaseManager) throws DbConnectionException {
		DbConnection conn = databaseManager.getConnection();
		final Operator2 operator = OperatorFactory.createDefaultOperator();
		operator.setRole( new ServiceRoleMarker() );
		operator.setIdentifier( "888" );
		try {
			// A failure to set the password is printed, and the remaining setters and the write
			// still run.
			operator.setPassword( "888" );
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		operator.setPrepaidPassword( "11" );
		// Merging the operator's record into an empty FieldStruct gives the accessor that
		// writeOperator receives.
		final FieldAccessor p =  DataUtils.merge( operator.getRecord(), new FieldStruct() );
 		try {
			// The connection, the merged record, the identity query, NORMAL mode and two flags are
			// passed to writeOperator; DatabaseException and SqlParseException are printed here,
			// not rethrown.
			OperatorDao.writeOperator( conn,
					p, selectIdentitySql(), DatabaseUpdateMode.NORMAL, false, true );
		} catch (DatabaseException e) {
			e.printStackTrace();
		} catch (SqlParseException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Returns the fixed identity query; the body itself throws neither declared exception.
	 */
	private static String selectIdentitySql() throws DatabaseException, SqlParseException {
		return "Select @@Identity";
	}
}
