/*
 * Maps SklepKartaLoj rows, keyed by SklepId and SklepKartaId, onto the ParamBase field store, and
 * records in a static flag whether the table exists.
 */
package unnamed;

import java.util.HashMap;

/**
 * SklepKartaLoj
 */
public class ShopLoyaltyCard extends ParamBase implements Cloneable {

	private static boolean tableExists = false;
	
	/**
	 * Passes false to tableExists and closes the connection itself in finally. The close therefore
	 * happens once, even when tableExists throws a DataException, which then reaches the caller.
	 */
	public static void loadFlags (DbConnection conn, boolean closeConnection) throws DataException {
		try {			
			tableExists = SqlDbQueries.tableExists("SklepKartaLoj", conn, false);
		}
		finally {
			if (closeConnection)
				conn.close();
		}
	}

	private String[] keyColumns = new String [] { "SklepId", "SklepKartaId" }; 

	private String tableName = "SklepKartaLoj";

	public ShopLoyaltyCard () {		
		FieldStruct dataStruct = new FieldStruct ();
		mapColumns(dataStruct);
	}
	
	private void mapColumns (FieldAccessor dataStruct) {
		params = new HashMap ();	
		defineInteger("SklepId", dataStruct);
		defineInteger("SklepKartaId", dataStruct);
		defineInteger("SklepKontoId", dataStruct);
		defineString("KodKarty", dataStruct);
		defineInteger("TypKarty", dataStruct);
		// From WaznaOd through Opis2 the fields use the define form with a trailing true, unlike
		// the columns above.
		defineDate("WaznaOd", dataStruct, true);
		defineDate("WaznaDo", dataStruct, true);
		defineDate("Uniewazniono", dataStruct, true);
		defineString("Posiadacz", dataStruct, true);
		defineString("Opis1", dataStruct, true);
		defineString("Opis2", dataStruct, true);
		super.markAllSaved();
	}
	
	public Object clone () {
		ShopLoyaltyCard copy = new ShopLoyaltyCard ();
		super.copyInto (copy.params);
		return copy;
	}

}
