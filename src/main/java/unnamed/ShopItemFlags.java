/*
 * Maps SklepFlagi rows, keyed by SklepId and TowId, onto the ParamBase field store; it can read
 * one row by key and write an object back. loadFlags sets two static flags from the column list.
 * mapColumns reads those flags at construction, so loadFlags must run before instances are built
 * for ZmianaTylkoCen and Aktywny to be mapped. save chooses between update and insert and builds
 * the statement from tableName, keyColumns and changeColumns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * SklepFlagi - item flags per shop
 *
 */
public class ShopItemFlags extends ParamBase implements Cloneable {

	private static boolean hasAktywny = false;
	private static boolean hasZmianaTylkoCen = false;
	
	/**
	 * Returns the flag set by loadFlags, which stays false until loadFlags has found the
	 * zmianatylkocen column.
	 */
	public static boolean isZmianaTylkoCen() {
		return hasZmianaTylkoCen;
	}

	/**
	 * A SqlParseException is printed and swallowed, other DataExceptions propagate, and the flags
	 * only ever move from false to true.
	 */
	public static void loadFlags (DbConnection conn, boolean closeConnection) throws DataException {
		try {
			HashSet columns = SqlDbQueries.getColumnNames(conn, "SklepFlagi", false);
			if (columns.contains("aktywny"))
				hasAktywny = true;
			if (columns.contains("zmianatylkocen"))
				hasZmianaTylkoCen = true;
		}
		catch (SqlParseException e) {
			e.printStackTrace();
		}
		finally {
			if (closeConnection)
				conn.close();
		}
	}

	/**
	 * A missing row gives null. A SqlParseException is rethrown unchanged once finally has closed
	 * the connection, when closeConnection is true.
	 */
	public static ShopItemFlags findByKey (DbConnection conn, Integer sklepId, Integer towId, boolean closeConnection) 
			     throws SqlParseException, DataException {
		ShopItemFlags result = null;
		try {
			String sql = "select * from SklepFlagi where SklepId = :dSklepId and TowId = :dTowId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dSklepId", sklepId));
			params.add(SqlDbQueries.paramInteger("dTowId", towId));
			FieldAccessor dataStruct = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
			if (dataStruct != null)
				result = new ShopItemFlags(dataStruct);
		}
		catch (SqlParseException e) {
			throw e;
		}
		finally {
			if (closeConnection)
				conn.close();
		}
		return result;
	}
	
	private String[] keyColumns = new String [] { "SklepId", "TowId" }; 

	/**
	 * Passed as the change columns to both buildUpdateSql and buildInsertSql in save.
	 */
	private String[] changeColumns = new String [] { "Zmiana", "ZmianaIstotna" };

	private String tableName = "SklepFlagi";

	public ShopItemFlags() {
		FieldStruct dataStruct = new FieldStruct ();
		mapColumns(dataStruct);
	}
	
	public ShopItemFlags(FieldAccessor dataStruct) {
		mapColumns(dataStruct);
	}
		
	public void setNarzCenaDet (INumber narzCenaDet) {
		setNumber ("NarzCenaDet", narzCenaDet);
	}
	
	private void mapColumns (FieldAccessor dataStruct) {
		params = new HashMap ();	
		defineInteger("SklepId", dataStruct);
		defineInteger("TowId", dataStruct);
		defineInteger("BlokDostawcow", dataStruct);
		defineInteger("BlokCenyZak", dataStruct);
		defineInteger("BlokCenSp", dataStruct);  
		defineInteger("BlokZmian", dataStruct);
		defineNumber("NarzCenaZak", dataStruct);
		defineNumber("NarzCenaDet", dataStruct);
		defineNumber("NarzCenaHurt", dataStruct); 
		defineNumber("NarzCenaNoc", dataStruct); 
		defineNumber("NarzCenaDod", dataStruct);
		defineInteger("NarzCenaOtwarta", dataStruct);
		defineDate("Zmiana", dataStruct);
		defineDate("ZmianaIstotna", dataStruct);		
		if (hasZmianaTylkoCen) 
			defineDate("ZmianaTylkoCen", dataStruct);
		if (hasAktywny) 
			defineInteger("Aktywny", dataStruct);
		super.markAllSaved();
	}
	
	/**
	 * Saves the object in DB
	 * @param doCheck indicates if an existence check should take place beforehand
	 * @param conn DB connection
	 * @param closeConnection <code>true</code> for closing the DB connection before exiting the method
	 */
	public void save(boolean doCheck, DbConnection conn, boolean closeConnection) throws SqlParseException, DataException {
		try {
			if (doCheck) { // check existence
				// This params list serves the existence check and, if the row is found, the
				// update; only the insert path rebuilds it with listFields(false).
				ArrayList params = listFields(true);
				// The lookup filters on SklepId and TowId, the two columns in keyColumns that the
				// update statement is built with.
				String sql = "select TowId from " + tableName + " where SklepId = :dSklepId and TowId = :dTowId";
				boolean exists = (SqlDbQueries.readStructOrNull(conn, sql, params, null, false)) != null;
				if (exists) {
					sql =  buildUpdateSql(true, tableName, keyColumns, changeColumns);
					SqlDbQueries.executeWrite(conn, sql, params, "", false);
				} else {
					sql = buildInsertSql(tableName, changeColumns);
					params = listFields(false); 
					SqlDbQueries.executeWrite(conn, sql, params, "", false);
				}
			} else {
				// With doCheck false no lookup runs and an insert is issued directly, so the
				// caller must know the row does not exist yet.
				String sql = buildInsertSql(tableName, changeColumns);
				ArrayList params = listFields(false); 
				SqlDbQueries.executeWrite(conn, sql, params, "", false);
			}
			// Reached only after a write has returned normally; if executeWrite throws, resetAll
			// is skipped while finally still closes the connection.
			resetAll();			
		} finally {
			if (closeConnection)
				conn.close();
		}
	}
	
	/**
	 * The copy maps columns by the flags current at clone time, then copyInto fills its params map
	 * from this object.
	 */
	public Object clone () {
		ShopItemFlags copy = new ShopItemFlags ();
		super.copyInto (copy.params);
		return copy;
	}
}
