/*
 * Maps SklepFormZgod rows, keyed by SklepId, SklepTypOsId and SklepZgId, onto the ParamBase field
 * store with Kolejnosc and Wymagana as integer fields. loadFlags stores in a static flag whether
 * the table exists.
 */
package unnamed;

import java.util.HashMap;

/**
 * SklepFormZgod
 */
public class ShopFormAgreement extends ParamBase implements Cloneable {

	private static boolean tableExists = false;
	
	/**
	 * Reads the static tableName directly. There is no catch or finally, so a DataException
	 * propagates and closing depends on the closeConnection argument passed to tableExists.
	 */
	public static void loadFlags (DbConnection conn, boolean closeConnection) throws DataException {
		tableExists = SqlDbQueries.tableExists(tableName, conn, closeConnection);
	}

	private static String[] keyColumns = new String [] { "SklepId", "SklepTypOsId", "SklepZgId" }; 

	private static String[] noChangeColumns = new String [] {  }; // without "Zmiana"

	private static String tableName = "SklepFormZgod";
	
	public ShopFormAgreement () {		
		FieldStruct dataStruct = new FieldStruct ();
		mapColumns(dataStruct);
	}
	
	private void mapColumns (FieldAccessor dataStruct) {
		params = new HashMap ();	
		defineInteger("SklepId", dataStruct);
		defineInteger("SklepTypOsId", dataStruct);
		defineInteger("SklepZgId", dataStruct);
		defineInteger("Kolejnosc", dataStruct);
		defineInteger("Wymagana", dataStruct);
		super.markAllSaved();
	}
	
	public Object clone () {
		ShopFormAgreement copy = new ShopFormAgreement ();
		super.copyInto (copy.params);
		return copy;
	}	
}
