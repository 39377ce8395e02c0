/*
 * Maps one SklepBank row onto the ParamBase field store and records which optional columns the
 * connected schema has. loadFlags sets static flags that mapColumns reads whenever an object is
 * built. loadFlags must therefore run before the first instance is made, or BankId and NrRozliBank
 * are left out. clone builds a freshly mapped object and copies this object's values into it.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

/**
 * SklepBank
 */
public class ShopBankSettings extends ParamBase implements Cloneable {

	private static boolean tableExists = false;
	private static boolean hasBankId = false;
	private static boolean hasNrRozliBank = false;
	
	/**
	 * A Throwable of any kind is printed and swallowed, and the connection is still closed in
	 * finally when closeConnection is true. The flags here only ever move from false to true, so a
	 * later call cannot clear one.
	 */
	public static void loadFlags (DbConnection conn, boolean closeConnection) {
		boolean bAtom = false;
		try {			
			tableExists = SqlDbQueries.tableExists("SklepBank", conn, false);
			HashSet columns = SqlDbQueries.getColumnNames(conn, "SklepBank", bAtom);
			// The lookup uses the lower-case column name, so it matches only if getColumnNames
			// returns names in that form.
			if (columns.contains("bankid"))
				hasBankId = true;
			if (columns.contains("nrrozlibank"))
				hasNrRozliBank = true;
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		finally {
			if (closeConnection)
				conn.close();
		}
	}

	private String[] keyColumns = new String [] { "SklepId", "SklepBankId" }; 

	private String[] changeColumns = new String [] { "Zmiana" };

	private String tableName = "SklepBank";
	
	public ShopBankSettings () {		
		FieldStruct dataStruct = new FieldStruct ();
		mapColumns(dataStruct);
	}
	
	private void mapColumns (FieldAccessor dataStruct) {
		params = new HashMap ();	
		defineInteger("SklepId", dataStruct, false);
		defineInteger("SklepBankId", dataStruct, false);
		defineString("Nazwa", dataStruct);
		defineString("Adres", dataStruct);
		defineInteger("Aktywny", dataStruct, false);
		defineDate("Zmiana", dataStruct);
		if (hasBankId)
			defineInteger("BankId", dataStruct);
		if (hasNrRozliBank)
			defineString("NrRozliBank", dataStruct);
		super.markAllSaved();
	}
	
	public Object clone () {
		ShopBankSettings copy = new ShopBankSettings ();
		super.copyInto (copy.params);
		return copy;
	}
}
