/*
 * Maps SklepDzienRozl rows, keyed by SklepId and Dzien, onto the ParamBase field store, with
 * getters for SklepId, Dzien and Status. loadFlags stores whether the table exists, which
 * isTableExists returns; the flag stays false until loadFlags has run.
 */
package unnamed;

import java.util.HashMap;

/**
 * SklepDzienRozl
 */
public class ShopDayClosing extends ParamBase implements Cloneable {
	
	private static boolean tableExists = false;

	public static boolean isTableExists() {
		return tableExists;
	}
	
	/**
	 * There is no catch or finally here: a DataException reaches the caller, and closing the
	 * connection is left to the closeConn argument handed to tableExists.
	 */
	public static void loadFlags (DbConnection conn, boolean closeConn) throws DataException {
			tableExists = SqlDbQueries.tableExists("SklepDzienRozl", conn, closeConn);
	}

	private String[] keyColumns = new String [] { "SklepId", "Dzien" }; 

	private String[] changeColumns = new String [] { "Zmiana" };

	private String tableName = "SklepDzienRozl";
	
	public ShopDayClosing () {
		FieldStruct dataStruct = new FieldStruct ();
		mapColumns(dataStruct);
	}
	
	public ShopDayClosing (FieldAccessor dataStruct) {
		mapColumns(dataStruct);
	}

	//===============================================================================================
	// Access methods
	//===============================================================================================
	
	public Integer getSklepId(){ return getInteger("SklepId"); }
	/**
	 * Dzien is mapped with defineTimestamp, so it is read back with getTimestamp and returned as a
	 * CalendarDate.
	 */
	public CalendarDate getDzien() { return getTimestamp("Dzien"); }
	public Integer getStatus(){ return getInteger("Status"); }
	
	
	/**
	 * Builds a new params map, so calling this again drops any values already held.
	 */
	private void mapColumns (FieldAccessor dataStruct) {
		params = new HashMap ();	
		defineInteger("SklepId", dataStruct);
		defineTimestamp("Dzien", dataStruct);
		defineInteger("Status", dataStruct);
		defineDate("Zmiana", dataStruct);
		super.markAllSaved();
	}
	
	public Object clone () {
		ShopDayClosing copy = new ShopDayClosing ();
		super.copyInto (copy.params);
		return copy;
	}

}
