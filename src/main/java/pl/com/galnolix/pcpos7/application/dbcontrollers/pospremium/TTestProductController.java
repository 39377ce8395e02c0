/*
 * Runs a console test of product reads and writes against an ODBC data source. main creates a file
 * logger, sets the static PosPremiumDb logger and session, wraps one JDBC connection in a pooled
 * DatabaseManager, and calls runProductTests once for each of three DatabaseUpdateMode values.
 * Each run prints the products changed since a fixed cutoff through printProductCursor and
 * printProduct. It then inserts a new product, writes again with the ProductId the insert
 * returned, and writes a third time with an id one above it. Checked exceptions inside a run are
 * printed and swallowed, so a failing mode does not stop the next one.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.CalendarDate;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DatabaseManager;
import unnamed.DateException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.DeviceException4;
import unnamed.DateFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.LogException;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.ValueList3;
import unnamed.Value2;

/**
 * Klasa testowa do operacji na Produktach
 * 
 */
public class TTestProductController {

	/**
	 * Returns null, after printing the stack trace, when the file logger cannot be created; main
	 * treats null as a reason to stop before any database work.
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
		// Without a logger the program ends here, so neither the opening nor the closing log line
		// is written.
		if (logger == null) {
			return;
		}
		logger.log(Level.INFO, "Rozpoczęcie pracy, Test bazy Premium ");
		// The static PosPremiumDb logger and session are set before any database call, because
		// writeProduct reads the session back through PosPremiumDb.getSessionProvider().
		PosPremiumDb.setLogger( logger);
		PosPremiumDb.setSessionProvider(UdrIdFactoryProvider.create());
	
		try {
			// Loading the JDBC-ODBC bridge driver class lets DriverManager resolve the jdbc:odbc
			// URL below; if the class is absent, ClassNotFoundException is caught at the end of
			// main.
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
			String url = "jdbc:odbc:pcposdemo";
			
			Connection jdbcConnection = DriverManager.getConnection(url,"dba","DB_PASSWORD");

			// The pool wraps the single JDBC connection, and each runProductTests call below takes
			// its own connection from it.
			DatabaseManager databaseManager 
				= DbFactory.createPool(jdbcConnection,
							10, "Baza testowa", 1, null );
			
			// The inner try lets finally close the pool before any exception reaches the outer
			// catches.
			try {
				System.out.println("****na INSERT z ID  powinien/moze wyrzucic blad gdy WriteMode.NORMAL");
				// The modes run in a fixed order: NORMAL, SYNCHRONIZATION,
				// SYNCHRONIZATION_WITH_CHECK. Each run inserts a product with a fresh identifier
				// and barcode codes that carry the current time, so earlier runs leave no
				// conflicting rows behind.
				runProductTests( databaseManager.getConnection(), DatabaseUpdateMode.NORMAL);
				System.out.println("****na UPDATE powinien wyrzucic blad gdy WriteMode.SYNCHRONIZATION");
				runProductTests( databaseManager.getConnection(), DatabaseUpdateMode.SYNCHRONIZATION );
				runProductTests( databaseManager.getConnection(), DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK );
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
		// Reached after any of the caught exceptions as well, because every catch above only
		// prints.
		logger.log(Level.INFO, "Koniec pracy, Test bazy Premium ");
	} 

	/**
	 * Reads each field by name and type. Any DataException, such as a missing field, is caught and
	 * printed, so output for that product stops at the failing field instead of aborting the
	 * caller's loop.
	 */
	static void printProduct( FieldAccessor product) throws DataException{
		try{
			System.out.println("*****************************************************************");
			System.out.println( 
				product.getValue("ProductId") + " " +
			    product.getBoolean("IsDeleted") + " "+
			    product.getBoolean("IsReadOnly")+ " "+
			    product.getString("Name") +
			    product.getValue("VatRateId") + " "+
			    product.getValue("UnitNameId") + " "+
			    product.getValue("PackageId") + " "+
			    product.getValue("ProductGroupId")+ " "+
			    product.getBigDecimal("Price1") + " "+
			    product.getBigDecimal("Price2") + " "+
			    product.getBigDecimal("Price3") + " "+
			    product.getBigDecimal("Price4") + " "+
			    product.getBigDecimal("PricePurchase")+ " "+
			    product.getInteger("Type")+ " "+
			    product.getInteger("PriceModifyLevel")+ " "+
			    product.getString("PKWIU")+ " "+
			    product.getInteger("IsExisable")+ " "+
			    product.getInteger("IsSeparateFiscalPrinter") + " "+
			    product.getString("AbbrevName") + " "+
			    product.getInteger("KitchenPrinterNumber")+ " "+
			    product.getBigDecimal("Quantity")+ " "+
			    product.getDate("Creation")+ " "+
			    product.getDate("LastUpdate"));
			System.out.println( "Barcodes:");
			ValueList3 barcodes = product.getTable("Barcodes");
			// Each table row is cast to FieldAccessor; a row of another type would throw
			// ClassCastException, which is not caught here.
			for (int i=0; i<barcodes.size(); i++){
				FieldAccessor barcode = (FieldAccessor) barcodes.getItem(i);
				System.out.println( barcode.getString("Code") + " " + 
						barcode.getValue("ProductId") + " " + 
						barcode.getBoolean("IsDefault") + " "+ 
						barcode.getBigDecimal("Multiplier"));
			}
			System.out.println( "VatRate:");
			// VatRate is read as a nested record, not a table, so exactly one line is printed for
			// it.
			FieldAccessor vatRate = product.getStruct("VatRate");
			System.out.println( 
				vatRate.getValue( "VatRateId") + " "+
				vatRate.getBigDecimal("Value")+ " "+
				vatRate.getBoolean("IsTaxFree") + " " +
				vatRate.getBoolean("IsDeleted") + " " +
				vatRate.getBoolean("IsReadOnly"));
			System.out.println( "Categories");
			ValueList3 categories = product.getTable("Categories");
			for (int i=0; i<categories.size(); i++){
				FieldAccessor category = (FieldAccessor) categories.getItem(i);
				System.out.println( category.getValue("Cat") + " "); 
			} 
		}catch( DataException ex ){
			ex.printStackTrace(); 			
		}
	}
	/**
	 * Prints products while next moves the cursor on to another row; getModel only reads the
	 * current one.
	 */
	static void printProductCursor( RefreshableView cursor ){
		System.out.println("Czytanie   wszystkich: productReadListForBuffer");
		try {
			// A DataException from next or getModel ends the loop, and the remaining rows are not
			// printed.
			while (cursor.next()){
				FieldAccessor fa = cursor.getModel();
				printProduct( fa );				 
			}
		} catch (DataException e) {
			e.printStackTrace();
		}
		System.out.println("koniec Czytanie wszystkich");
	}

	/**
	 * Performs its three writes in order, and each one depends on the previous: the update and the
	 * id-based insert both use the ProductId returned by the first insert.
	 */
	static void runProductTests(DbConnection dbConnection,DatabaseUpdateMode writeMode) {
		System.out.println("START "+ writeMode.toString());
 		try {
			// Czytanie   wszystkich: productReadListForBuffer
			CalendarDate date = DateFactory.parse("yyyyMMdd", "20060701");
			System.out.println("wypisz od daty"+date.toString());
			// The cursor is printed at once and then left unused.
			RefreshableView cursor = ProductDbLib.readProductsForExport(
					UdrIdFactoryProvider.create(), dbConnection, true, date, null, false, null, false, null, false, false, false );
			printProductCursor( cursor );

			UdrIdFactory sessionProvider = UdrIdFactoryProvider.create();
			sessionProvider.intId(1);

			// Zapis 
			FieldStruct writeParams = new FieldStruct();
			// nullValue holds the identifier the session builds from the integer 1, and it is used
			// for VatRateId, UnitNameId and ProductGroupId in all three writes.
			Value2 nullValue = sessionProvider.intId(1);
			// A single number, 16, supplies all four prices in every write.
			INumber numberValue    = TNumbersFactory.createNumber(16);
			
			// A fresh identifier keeps this first record from matching any existing product.
			writeParams.setIdentifier( "ProductId",DataUtils.newIdentifier());
			writeParams.setBoolean( "IsDeleted", false); 
			writeParams.setBoolean( "IsReadOnly", false) ;
			writeParams.setString( "Name", "123");
			writeParams.setIdentifier( "VatRateId", nullValue);
			writeParams.setIdentifier( "UnitNameId", nullValue);
			writeParams.setIdentifier( "ProductGroupId", nullValue);
			writeParams.setBigDecimal( "Price1", numberValue.asBigDecimal());
			writeParams.setBigDecimal( "Price2", numberValue.asBigDecimal());
			writeParams.setBigDecimal( "Price3", numberValue.asBigDecimal());
			writeParams.setBigDecimal( "Price4", numberValue.asBigDecimal());
			writeParams.setInteger( "Type", 1);
			writeParams.setInteger( "PriceModifyLevel", 2);
			writeParams.setString( "PKWIU", "zupa");
			writeParams.setInteger( "IsExisable", 3);
			writeParams.setInteger( "IsSeparateFiscalPrinter", 4);
 			writeParams.setInteger( "KitchenPrinterNumber", 8);
 			writeParams.setString( "AbbrevName", "X");
  			writeParams.setString( "DefaultBarcode", "xa");
			writeParams.setIdentifier( "PackageId", DataUtils.newIdentifier());
			// The date is parsed once with the yyyyMMdd pattern, and every Creation and LastUpdate
			// in this method is taken from it.
			CalendarDate creation = DateFactory.parse("yyyyMMdd", "10070810");
			writeParams.setDate( "Creation", DateFactory.copyOf( creation ).toJavaDate());
			writeParams.setDate( "LastUpdate", DateFactory.copyOf(creation).toJavaDate());

			StructValue barcodeSaveValues2 =new StructValue(DataType4.STRUCT);
			// Builds ten barcode rows, for i from 10 to 19. Each code is "c1", then i, then the
			// current time in milliseconds; for i = 10 that gives "c110" followed by the
			// timestamp. Each multiplier is 77 + i, which runs from 87 to 96. Every row has
			// IsDefault set to true.
			for( int i=10;i<20;i++){
				FieldStruct product = new FieldStruct();
				product.setString("Code",""+"c1"+i+new java.util.Date().getTime());
				product.setBoolean("IsDefault",true);
				product.setBigDecimal("Multiplier", TNumbersFactory.createNumber(77+i).asBigDecimal());

				// A row that fails to add is printed and skipped, and the loop goes on with the
				// next i.
				try {
					barcodeSaveValues2.add( product );
				} catch (DataException e) {
					e.printStackTrace();
				}
			}	
			writeParams.setTable( "Barcodes", barcodeSaveValues2); 


			
			System.out.println("INSERT");
			// The identity query text, the write mode and the static session are passed through to
			// writeProduct. The ProductId read back from the result drives both writes that
			// follow.
			FieldAccessor values = ProductDbLib.writeProduct( writeParams, dbConnection,"Select @@IDENTITY as LastId",writeMode, false,PosPremiumDb.getSessionProvider(),false);
			Value2 productId = values.getValue( "ProductId");  

			// Zapis 
			writeParams = new FieldStruct();
			writeParams.setIdentifier( "ProductId", productId);
			writeParams.setBoolean( "IsDeleted", false); 
			writeParams.setBoolean( "IsReadOnly", false) ;
			writeParams.setString( "Name", "zmieniony123");
			writeParams.setIdentifier( "VatRateId", nullValue);
			writeParams.setIdentifier( "UnitNameId", nullValue);
			writeParams.setIdentifier( "ProductGroupId", nullValue);
			writeParams.setBigDecimal( "Price1", numberValue.asBigDecimal());
			writeParams.setBigDecimal( "Price2", numberValue.asBigDecimal());
			writeParams.setBigDecimal( "Price3", numberValue.asBigDecimal());
			writeParams.setBigDecimal( "Price4", numberValue.asBigDecimal());
			writeParams.setInteger( "Type", 1);
			writeParams.setInteger( "PriceModifyLevel", 2);
			writeParams.setString( "PKWIU", "zupa");
			writeParams.setInteger( "IsExisable", 3);
			writeParams.setInteger( "IsSeparateFiscalPrinter", 4);
 			writeParams.setInteger( "KitchenPrinterNumber", 8);
 			writeParams.setString( "AbbrevName", "X");
  			writeParams.setString( "DefaultBarcode", "Xc");
  			writeParams.setDate( "Creation", DateFactory.copyOf( creation).toJavaDate());
  			writeParams.setDate( "LastUpdate", DateFactory.copyOf(creation).toJavaDate());
  			
			nullValue = sessionProvider.intId(1);
			writeParams.setIdentifier( "PackageId", productId);
			StructValue barcodeSaveValues =new StructValue(DataType4.STRUCT);
			// A new set of ten rows with the "xs" prefix replaces the barcodes sent with the
			// insert.
			for( int i=10;i<20;i++){
				FieldStruct product = new FieldStruct();
				product.setString("Code",""+"xs"+i+new java.util.Date().getTime());
				product.setBoolean("IsDefault",true);
				product.setBigDecimal("Multiplier", TNumbersFactory.createNumber(77+i).asBigDecimal());
				
				try {
					barcodeSaveValues.add( product );
				} catch (DataException e) {
					e.printStackTrace();
				}
			}	
			writeParams.setTable( "Barcodes", barcodeSaveValues); 
			
			System.out.println("UPDATE");
			values = ProductDbLib.writeProduct( writeParams, dbConnection,"Select @@IDENTITY as LastId",writeMode, false,PosPremiumDb.getSessionProvider(),false);

			System.out.println("INSERT z id");
			UdrIdFactory idFactory2 = UdrIdFactoryProvider.create();
			// Converts the returned identifier to an int, adds 1 and wraps it back; for example,
			// ProductId 42 gives 43. productId must therefore be an integer-backed identifier.
			Value2 sourceId = idFactory2.intId(idFactory2.getIntValue(productId)+1);

			// Zapis 
			writeParams = new FieldStruct();
			writeParams.setIdentifier( "ProductId", sourceId);
			writeParams.setBoolean( "IsDeleted", false); 
			writeParams.setBoolean( "IsReadOnly", false) ;
			writeParams.setString( "Name", "zmieniony123");
			writeParams.setIdentifier( "VatRateId", nullValue);
			writeParams.setIdentifier( "UnitNameId", nullValue);
			writeParams.setIdentifier( "ProductGroupId", nullValue);
			writeParams.setBigDecimal( "Price1", numberValue.asBigDecimal());
			writeParams.setBigDecimal( "Price2", numberValue.asBigDecimal());
			writeParams.setBigDecimal( "Price3", numberValue.asBigDecimal());
			writeParams.setBigDecimal( "Price4", numberValue.asBigDecimal());
			writeParams.setInteger( "Type", 1);
			writeParams.setInteger( "PriceModifyLevel", 2);
			writeParams.setString( "PKWIU", "zupa");
			writeParams.setInteger( "IsExisable", 3);
			writeParams.setInteger( "IsSeparateFiscalPrinter", 4);
 			writeParams.setInteger( "KitchenPrinterNumber", 8);
 			writeParams.setString( "AbbrevName", "X");
  			writeParams.setString( "DefaultBarcode", "Xc");
  			writeParams.setDate( "Creation", DateFactory.copyOf( creation ).toJavaDate());
  			writeParams.setDate( "LastUpdate", DateFactory.copyOf(creation ).toJavaDate());
   			 
			nullValue = sessionProvider.intId(1);
			writeParams.setIdentifier( "PackageId", productId);
			barcodeSaveValues =new StructValue(DataType4.STRUCT);
			for( int i=10;i<20;i++){
				FieldStruct product = new FieldStruct();
				product.setString("Code",""+"xs"+i+new java.util.Date().getTime());
				product.setBoolean("IsDefault",true);
				product.setBigDecimal("Multiplier", TNumbersFactory.createNumber(77+i).asBigDecimal());

				try {
					barcodeSaveValues.add( product );
				} catch (DataException e) {
					e.printStackTrace();
				}
			}	
			writeParams.setTable( "Barcodes", barcodeSaveValues); 
			
			values = ProductDbLib.writeProduct( writeParams, dbConnection,"Select @@IDENTITY as LastId",writeMode, false,PosPremiumDb.getSessionProvider(),false);
		} catch (DateException e) {
			e.printStackTrace();
		} catch (DetailedException e) {
			e.printStackTrace();
		} catch (DataException e) {
			e.printStackTrace();
		} catch (DbConnectionException e) {
			System.out.println("W trybie mode.SYNCHRONIZATION na UPDATE powino sie wysypac \n jest tryb: "+
					writeMode);
			e.printStackTrace();
		} catch (SqlParseException e) {
			e.printStackTrace();
		} catch( DeviceException4 e ) {
			e.printStackTrace();
		}
 	}
}
