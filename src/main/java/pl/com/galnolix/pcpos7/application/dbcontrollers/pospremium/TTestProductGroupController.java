/*
 * Runs a console test of product group reads and writes against the same ODBC data source as the
 * product test. main sets the static PosPremiumDb logger and session, builds a pooled
 * DatabaseManager, and calls runProductGroupTests once for each of three DatabaseUpdateMode
 * values. Each run prints the groups changed since a cutoff, writes a group record through
 * ProductGroupDao.writeGroup, reads it by id, deletes it, and prints the active groups.
 * DatabaseException is printed inside a run, while DataException and DbConnectionException
 * propagate to main.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.pos72db.ProductGroupDao;
import unnamed.CalendarDate;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DatabaseManager;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.LogException;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

/**
 * Klasa testowa do operacji na grupach produktów
 * 
 */
public class TTestProductGroupController {


	/**
	 * Returns null, after printing the stack trace, when the file logger cannot be created, and
	 * main then returns at once.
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

	/**
	 * A DataException from a run passes through finally, so the pool is closed, but it is not
	 * caught below; main then ends without the closing log line.
	 */
	public static void main(final String[] args) throws DataException, DatabaseException, DbConnectionException {
		Logger2 logger = createLogger();
		if (logger == null) {
			return;
		}
		logger.log(Level.INFO, "Rozpoczęcie pracy, Test bazy Premium ");
		PosPremiumDb.setLogger( logger);
		PosPremiumDb.setSessionProvider(UdrIdFactoryProvider.create());
	
		try {
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
			String url = "jdbc:odbc:pcposdemo";
			
			Connection jdbcConnection = DriverManager.getConnection(url,"dba","DB_PASSWORD");

			DatabaseManager databaseManager 
				= DbFactory.createPool(jdbcConnection,
							10, "Baza testowa",1, null );
			
			// Each mode gets its own connection from the pool, and the modes run in the same order
			// as in the product test.
			try {
				System.out.println("****na INSERT z ID  powinien/moze wyrzucic blad gdy WriteMode.NORMAL");
				runProductGroupTests( databaseManager.getConnection(), DatabaseUpdateMode.NORMAL);
				System.out.println("****na UPDATE powinien wyrzucic blad gdy WriteMode.SYNCHRONIZATION");
				runProductGroupTests( databaseManager.getConnection(), DatabaseUpdateMode.SYNCHRONIZATION );
				runProductGroupTests( databaseManager.getConnection(), DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK );
			} finally {
				databaseManager.close();
			}

		} catch (SQLException ex) {
			 ex.printStackTrace();
		} catch (DbConnectionException ex) {			 
			ex.printStackTrace();
		} catch (ClassNotFoundException e) {
			 e.printStackTrace();
		}
		logger.log(Level.INFO, "Koniec pracy, Test bazy Premium ");
	}
 
	/**
	 * The two header lines print before any row, even when the cursor is empty. A DataException
	 * stops the listing at the failing row.
	 */
	static void printProductGroupCursor( RefreshableView cursor ){
		try {
			System.out.println("koniec Czytanie po id");

 			System.out.println("Czytanie wszystkich: vatRateReadListForBuffer");
			while (cursor.next()){
				FieldAccessor fa = cursor.getModel();	   
				System.out.println(
						fa.getValue("ProductGroupId") + " " +fa.getString("Name") + " " +fa.getBoolean("IsDeleted") + " "+ fa.getDate("Creation") + " "+ fa.getDate("LastUpdate"));
 	 		}
 		} catch (DataException e) {
			e.printStackTrace();
		}
		System.out.println("koniec Czytanie wszystkich");
 	}

	static void runProductGroupTests( DbConnection dbConnection, DatabaseUpdateMode writeMode) throws DataException, DatabaseException, DbConnectionException {

		try {
			System.out.println("START "+ writeMode.toString());
			CalendarDate cDate = DateFactory.parse("yyyyMMdd", "20070801");
			System.out.println("wypisz od"+cDate.toString());
			// Only groups whose last update falls on or after the parsed cutoff are requested,
			// with a false flag passed through to the query.
			RefreshableView cursor = ProductGroupDao.readSinceLastUpdate( UdrIdFactoryProvider.create(),dbConnection, false, cDate );
			printProductGroupCursor( cursor );

			
			
			FieldStruct writeParams = new FieldStruct();
			Value2 id = DataUtils.newIdentifier();
			writeParams.setIdentifier( "ProductGroupId", id);
			writeParams.setBoolean( "IsDeleted", false); 
			writeParams.setBoolean( "IsReadOnly", false) ;
			writeParams.setString( "Name", "123");
			CalendarDate creation = DateFactory.parse("yyyyMMdd", "10070810");
			
			writeParams.setDate( "Creation", DateFactory.copyOf(creation).toJavaDate());
			writeParams.setDate( "LastUpdate", DateFactory.copyOf(creation ).toJavaDate());

			 System.out.println("zapis samej wartosci: vatRateWrite");
			// INSERT
			System.out.println("INSERT");
			id = null;
			writeParams = new FieldStruct();
			writeParams.setIdentifier( "ProductGroupId", id);
			writeParams.setBoolean( "IsDeleted", false); 
			writeParams.setBoolean( "IsReadOnly", false) ;
			writeParams.setString( "Name", "XXXXXX");
			writeParams.setDate( "Creation", DateFactory.copyOf( creation ).toJavaDate());
			writeParams.setDate( "LastUpdate", DateFactory.copyOf( creation ).toJavaDate());
			
			// UPDATE
			System.out.println("UPDATE "+id.toString());
			// The write mode comes from the caller, so the same record goes through all three
			// modes across the runs in main.
			ProductGroupDao.writeGroup( writeParams,dbConnection, true,writeMode,false );
			
			
			
			System.out.println("Czytanie po id"+id.toString());
			// readById takes a new session from UdrIdFactoryProvider rather than the static
			// PosPremiumDb one.
			FieldAccessor fa = ProductGroupDao.readById(UdrIdFactoryProvider.create(),id,dbConnection,false);
			try {
				System.out.println(
						fa.getValue("ProductGroupId") + " " +fa.getString("Name") + " " +fa.getBoolean("IsDeleted") );
			} catch (DataException e) {
				e.printStackTrace();
			}
			// After the delete, readActive lists the remaining active groups through the same
			// printer used for the first cursor.
			ProductGroupDao.deleteGroup( id,dbConnection,false );
			cursor = ProductGroupDao.readActive(UdrIdFactoryProvider.create(),dbConnection);
			printProductGroupCursor( cursor );

 		} catch (DateException e) {
			e.printStackTrace();
		} catch (SqlParseException e) { 
			e.printStackTrace();
		} catch (DatabaseException e) {
			System.out.println("W trybie mode.SYNCHRONIZATION na UPDATE powino sie wysypac \n jest tryb: "+
					writeMode);
			e.printStackTrace();
		}
	}
}
