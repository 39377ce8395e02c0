/*
 * Maps SklepFormaPlatnPos7 rows, keyed by SklepId and SklepFormaId, onto the ParamBase field
 * store. Static flags record whether the table exists and whether it has a Kolejnosc column.
 * mapColumns reads the second flag, so loadFlags must run before instances are built for Kolejnosc
 * to be mapped.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

/**
 * SklepFormaPlatnPos7
 */
public class ShopPaymentMethod extends ParamBase implements Cloneable {

	private static boolean tableExists = false;
	private static boolean hasKolejnosc = false;
	
	/**
	 * Columns are read only when the table exists, so hasKolejnosc stays false for a missing
	 * table. A SqlParseException is printed and swallowed; other DataExceptions propagate after
	 * finally has closed the connection, if asked.
	 */
	public static void loadFlags(DbConnection conn, boolean closeConnection) throws DataException {
		try {
			tableExists = SqlDbQueries.tableExists(tableName, conn, false);
			if (tableExists) {
				HashSet columns = SqlDbQueries.getColumnNames(conn, tableName, false);
				if (columns.contains("kolejnosc"))
					hasKolejnosc = true;
			}
		} catch (SqlParseException e) {
			e.printStackTrace();
		} finally {
			if (closeConnection)
				conn.close();
		}
	}
	
	private String[] keyColumns = new String [] { "SklepId", "SklepFormaId" }; 

	private String[] changeColumns = new String [] { "Zmiana" };

	/**
	 * Static so that the static loadFlags can use it.
	 */
	private static String tableName = "SklepFormaPlatnPos7";
	
	public ShopPaymentMethod () {		
		FieldStruct dataStruct = new FieldStruct ();
		mapColumns(dataStruct);
	}
	
	private void mapColumns (FieldAccessor dataStruct) {
		params = new HashMap ();	
		defineInteger("SklepId", dataStruct);
		defineInteger("SklepFormaId", dataStruct);
		defineString("Nazwa", dataStruct);
		defineInteger("Typ", dataStruct);
		defineInteger("Reszta", dataStruct);
		defineInteger("Autoryzacja", dataStruct);
		defineString("SerwisPlatniczy", dataStruct);
		defineInteger("Aktywny", dataStruct);
		defineDate("Zmiana", dataStruct);
		defineInteger("FormaId", dataStruct);
		if (hasKolejnosc)
			defineInteger("Kolejnosc", dataStruct);
		super.markAllSaved();
	}
	
	public Object clone () {
		ShopPaymentMethod copy = new ShopPaymentMethod ();
		super.copyInto (copy.params);
		return copy;
	}
}
