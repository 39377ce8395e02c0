/*
 * Maps SklepDefinicjaKodu rows, keyed by SklepId and SklepDKId, onto the ParamBase field store.
 * loadFlags records in a static flag whether the table exists. The constructor maps nine columns
 * against an empty FieldStruct, and clone copies this object's values into a new instance.
 */
package unnamed;

import java.util.HashMap;

/**
 * SklepDefinicjaKodu
 */
public class ShopCodeDefinition extends ParamBase implements Cloneable {

	private static boolean tableExists = false;
	
	/**
	 * A Throwable from the lookup is printed and swallowed, and tableExists then keeps its
	 * previous value.
	 */
	public static void loadFlags (DbConnection conn, boolean closeConnection) {
		try {			
			tableExists = SqlDbQueries.tableExists("SklepDefinicjaKodu", conn, closeConnection);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		finally {
			if (closeConnection)
				conn.close();
		}
	}

	private String[] keyColumns = new String [] { "SklepId", "SklepDKId" }; 

	private String[] changeColumns = new String [] { "Zmiana" };

	private String tableName = "SklepDefinicjaKodu";
	
	public ShopCodeDefinition () {		
		FieldStruct dataStruct = new FieldStruct ();
		mapColumns(dataStruct);
	}

	/**
	 * No schema flag takes part here, so the column set does not depend on loadFlags having run.
	 */
	private void mapColumns (FieldAccessor dataStruct) {
		params = new HashMap ();	
		defineInteger("SklepId", dataStruct);
		defineInteger("SklepDKId", dataStruct);
		defineInteger("Typ", dataStruct, false);
		defineString("Nazwa", dataStruct);
		defineDate("DataOd", dataStruct);
		defineDate("DataDo", dataStruct);
		defineInteger("Aktywny", dataStruct, false);
		defineDate("Zmiana", dataStruct);
		defineInteger("DKId", dataStruct);
		super.markAllSaved();
	}
	
	public Object clone () {
		ShopCodeDefinition copy = new ShopCodeDefinition ();
		super.copyInto (copy.params);
		return copy;
	}

}
