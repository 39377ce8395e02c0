/*
 * Keeps touching product rows so that their LastUpdate keeps changing. The constructor hands the
 * configuration to the base controller and creates the session used to build identifiers.
 * loadProductIds reads every ProductId into memory through acquireResource(). runUpdateLoop then
 * sets LastUpdate to the server time for one product every 7 seconds, cycling through the list, so
 * loadProductIds must run first.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.DataExchangeException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.ShiftException;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;
import unnamed.BarcodeFormatException;
import unnamed.DataException;
import unnamed.DetailedException;

/**
 * Program zmienia wartości LastUpdate produktów co 7 sekund 
 *
 */
public class TTestSynchronize extends AbstractPosPremiumDbController  {


   
	/**
	 *  Sesja 
	 */
	UdrIdFactory session;
	
	
	/**
	 * id produktów z bazy
	 */
	ArrayList productIds = new ArrayList();
	
	/**
	 * update'uje LastUpdate produktu
	 */
	String updateSql = 	"UPDATE Product SET LastUpdate=getDate() WHERE ProductId=:ProductId";  
	

	/**
	 * Tworzy kontroler na podstawie konfiguracji 
	 * 
	 * @param config
	 * @throws ShiftException
	 */
	TTestSynchronize(ConfigStore5 config) throws ShiftException {
		// The base controller is built from the configuration under the "Database" key before the
		// session is created.
		super(  config, "Database" );
		session = UdrIdFactoryProvider.create();

	}

    
	public static void main(String[] args) {
    	// args[0] must be the configuration file path; with no arguments this line throws before
    	// the try block is reached.
    	ConfigStore5 config = ConfigFactory.createFileConfig( args[0], "LocalResources",  "UserConfigPath"  );
    	try {
        	TTestSynchronize synch = new TTestSynchronize( config );
			synch.loadProductIds();
			synch.runUpdateLoop();
		} catch (Exception e) {
			e.printStackTrace();
		}  
	} 
	/**
	 *  Czyta id produktów  z bazy 
	 *  
	 * @throws DataExchangeException
	 * @throws SqlParseException
	 */
	public void loadProductIds() throws DataExchangeException, SqlParseException, BarcodeFormatException, DataException, DetailedException {
		// Each cursor row adds its ProductId to productIds in cursor order, and the loop index
		// later walks that same order.
		RefreshableView cursor = ProductDbLib.loadProductCatalog( 
				session,
				acquireResource(), 
				session.intId(  1 ), false, null, false, false, false );
		int i =0;
		while (cursor.next()) {
			FieldAccessor fa = cursor.getModel();	  
			productIds.add( fa.getValue("ProductId"));
			// Prints a progress line at rows 0, 100, 200 and so on.
			if( i%100 ==0 ){
				System.out.println("Wcztytuje "+i+" "+fa.getValue("ProductId"));
			}
			i++;
		}
		// Closes the cursor once all rows have been read.
		cursor.close();
	}
	/**
	 *  Cyklicznie aktualizuje LastUpdate kolejnych produktów z listy 
	 *  
	 * @throws InterruptedException
	 * @throws DataExchangeException
	 * @throws SqlParseException
	 */
	public void runUpdateLoop() throws InterruptedException, DataExchangeException, SqlParseException, BarcodeFormatException, DataException, DetailedException {
	
		// The loop has no exit condition and ends only by an exception. With an empty list the
		// index resets to 0, and get(0) then throws IndexOutOfBoundsException.
		for ( int iProductId=0; ; ){
			 
			if( iProductId == productIds.size()){
				iProductId=0; 
			}

	   
			ArrayList parameterValues = SqlDbQueries.singleConvertedParam(
					"ProductId", (Value2) productIds.get(iProductId), session 
					);
			// Each update takes a connection through acquireResource() and binds the current id to
			// :ProductId.
			SqlDbQueries.executeWrite( acquireResource(), updateSql, 
					parameterValues, "", true );
			// Waits 7000 ms between updates, so a list of 10 ids takes about 70 seconds per cycle.
			Thread.sleep (7000);
			iProductId++;
			// Prints the id due next, but not when the index is about to wrap back to 0.
			if( iProductId < productIds.size()){
				System.out.println( productIds.get(iProductId));
			}
	   	}
 	}

	@Override
	protected String getLogTag() {
		return null;
	}  
}
