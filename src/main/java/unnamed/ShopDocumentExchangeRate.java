/*
 * Maps SklepDokKurs rows onto the ParamBase field store, with Znaczenie listed in keyColumns
 * beside SklepId and SklepDokId. loadFlags stores whether the table exists, and isTableExists
 * returns that flag.
 */
package unnamed;

import java.util.HashMap;

/**
 * SklepDokKurs (currency exchange rates of a document)
 */
public class ShopDocumentExchangeRate extends ParamBase implements Cloneable {

	private static boolean tableExists = false;
	
	public static boolean isTableExists() {
		return tableExists;
	}
	
	/**
	 * There is no catch: a DataException from tableExists reaches the caller and leaves
	 * tableExists unchanged. Because false is passed to tableExists, the only close is the one in
	 * finally, when closeConnection is true.
	 */
	public static void loadFlags (DbConnection conn, boolean closeConnection) throws DataException {
		try {
			tableExists = SqlDbQueries.tableExists("SklepDokKurs", conn, false);
		}
		finally {
			if (closeConnection)
				conn.close();
		}
	}

	private String[] keyColumns = new String [] { "SklepId", "SklepDokId",  "Znaczenie" }; 

	private String tableName = "SklepDokKurs";

	public ShopDocumentExchangeRate () {		
		FieldStruct dataStruct = new FieldStruct ();
		mapColumns(dataStruct);
	}
	
	/**
	 * The copy is built through the no-arg constructor, and copyInto then fills its params map
	 * from this object.
	 */
	public Object clone () {
		ShopDocumentExchangeRate copy = new ShopDocumentExchangeRate ();
		super.copyInto (copy.params);
		return copy;
	}

	protected void mapColumns (FieldAccessor dataStruct) {
		params = new HashMap ();	
		defineInteger("SklepId", dataStruct);
		defineInteger("SklepDokId", dataStruct);
		defineInteger("Znaczenie", dataStruct);
		defineInteger("SklepWalId", dataStruct);
		defineNumber("Kurs", dataStruct);
		defineTimestamp("Data", dataStruct);
		defineString("NrTabeli", dataStruct);
	}
}
