/*
 * Maps SklepGrupaAkcyzowa rows, keyed by SklepId and SklepGrAkcId, onto the ParamBase field store
 * with Kod and CentrGrAkcId as extra fields. A static flag records whether the table exists.
 */
package unnamed;

import java.util.HashMap;

/**
 * SklepGrupaAkcyzowa
 */
public class ShopExciseGroup extends ParamBase implements Cloneable {

	private static boolean tableExists = false;
	
	public static void loadFlags (DbConnection conn, boolean closeConnection) throws DataException {
		// This static method can read tableName only because that field is static. A DataException
		// reaches the caller, and closing is left to the closeConnection argument handed to
		// tableExists.
		tableExists = SqlDbQueries.tableExists(tableName, conn, closeConnection);
	}

	private String[] keyColumns = new String [] { "SklepId", "SklepGrAkcId" }; 

	private String[] emptyColumns = new String [] {  }; 

	private static String tableName = "SklepGrupaAkcyzowa";
	
	
	public ShopExciseGroup () {
		FieldStruct dataStruct = new FieldStruct ();
		mapColumns(dataStruct);
	}
	
	private void mapColumns (FieldAccessor dataStruct) {
		params = new HashMap ();	
		defineInteger("SklepId", dataStruct);
		defineInteger("SklepGrAkcId", dataStruct);
		defineString("Kod", dataStruct);
		defineInteger("CentrGrAkcId", dataStruct);
		super.markAllSaved();
	}
	
	public Object clone () {
		ShopExciseGroup copy = new ShopExciseGroup ();
		super.copyInto (copy.params);
		return copy;
	}

}
