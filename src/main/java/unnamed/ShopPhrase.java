/*
 * Maps SklepFraza rows, keyed by SklepId and SklepFrazaId, onto the ParamBase field store. A
 * static flag records whether the table exists. The constructor maps eight columns against an
 * empty FieldStruct, and clone copies this object's values into a new instance.
 */
package unnamed;

import java.util.HashMap;

/**
 * SklepFraza
 */
public class ShopPhrase extends ParamBase implements Cloneable {

	private static boolean tableExists = false;
	
	/**
	 * A Throwable is printed and swallowed, leaving tableExists at its previous value.
	 * closeConnection is passed to tableExists and also decides the close in finally.
	 */
	public static void loadFlags (DbConnection conn, boolean closeConnection) {
		try {			
			tableExists = SqlDbQueries.tableExists("SklepFraza", conn, closeConnection);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		finally {
			if (closeConnection)
				conn.close();
		}
	}
	
	private String[] keyColumns = new String [] { "SklepId", "SklepFrazaId" }; 

	private String[] changeColumns = new String [] { "Zmiana" };

	private String tableName = "SklepFraza";
	
	public ShopPhrase () {		
		FieldStruct dataStruct = new FieldStruct ();
		mapColumns(dataStruct);
	}
	
	/**
	 * No schema flag takes part, so the column set does not depend on loadFlags.
	 */
	private void mapColumns (FieldAccessor dataStruct) {
		params = new HashMap ();	
		defineInteger("SklepId", dataStruct);
		defineInteger("SklepFrazaId", dataStruct);
		defineInteger("FrazaId", dataStruct);
		defineString("Tekst", dataStruct);
		defineInteger("Typ", dataStruct);
		defineInteger("PoziomCen", dataStruct);
		defineInteger("Aktywny", dataStruct);
		defineDate("Zmiana", dataStruct);
		super.markAllSaved();
	}
	
	public Object clone () {
		ShopPhrase copy = new ShopPhrase ();
		super.copyInto (copy.params);
		return copy;
	}
}
