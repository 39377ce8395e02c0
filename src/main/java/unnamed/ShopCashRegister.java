/*
 * Maps SklepKasa rows onto the ParamBase field store, with a two-part key of SklepId and
 * SklepKasaId. loadFlags checks the column list for NrUnikatowy and sets a static flag.
 * findCashRegister reads one row by key and wraps it through the FieldAccessor constructor. Both
 * constructors go through mapColumns, which reads that flag, so loadFlags must run before
 * instances are built for NrUnikatowy to be mapped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * SklepKasa
 */
public class ShopCashRegister extends ParamBase implements Cloneable {
	
	/* whether SklepKasa has the additional column NrUnikatowy */
	private static boolean hasNrUnikatowy = false;
	
	/**
	 * Only SqlParseException is caught and printed; a DataException reaches the caller after
	 * finally has closed the connection, if asked. The flag is only ever set to true.
	 */
	public static void loadFlags (DbConnection conn, boolean closeConnection) throws DataException {
		try {			
			HashSet columns = SqlDbQueries.getColumnNames(conn, "SklepKasa", false);
			if (columns.contains("nrunikatowy"))
				hasNrUnikatowy = true;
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
	 * Returns null both when no row matches and when the query fails to parse. For example,
	 * sklepId 3 and sklepKasaId 5 bind dSklepId=3 and dSklepKasaId=5, and the result is the
	 * matching row wrapped in a new object, or null. The finally block closes the connection even
	 * on the early return.
	 */
	public static ShopCashRegister findCashRegister (DbConnection conn, int sklepId, int sklepKasaId, boolean closeConnection) {
		ShopCashRegister result = null;
		try {
			String sql = "select * from SklepKasa where SklepId=:dSklepId and SklepKasaId = :dSklepKasaId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dSklepId", sklepId));
			params.add(SqlDbQueries.paramInt("dSklepKasaId", sklepKasaId));
			FieldAccessor dataStruct = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
			if (dataStruct != null) {
				result = new ShopCashRegister(dataStruct);	
			}
		}
		catch (SqlParseException e) {
			return null;
		}
		finally {
			if (closeConnection)
				conn.close();
		}
		return result;
	}
	
	private String[] keyColumns = new String [] { "SklepId", "SklepKasaId" }; 

	private String tableName = "SklepKasa";
    
	public ShopCashRegister() {		
		mapColumns(new FieldStruct ());
	}
	
	public ShopCashRegister( FieldAccessor dataStruct ) {	
		mapColumns( dataStruct );
	}
	
	//===============================================================================================
	// Access methods
	//===============================================================================================

	public int getNumer() { return getInteger("Numer"); }
	
	/**
	 * Builds a new params map, so every value held before is dropped. markAllSaved runs only after
	 * the last define, so it also covers the optional NrUnikatowy field.
	 */
	private void mapColumns (FieldAccessor dataStruct) {
		params = new HashMap ();	
		defineInteger("SklepId", dataStruct);
		defineInteger("SklepKasaId", dataStruct);
		defineInteger("SklepMagId", dataStruct);
		defineInteger("Numer", dataStruct);
		defineString("Nazwa", dataStruct);
		defineInteger("Rodzaj", dataStruct);
		defineString("Typ", dataStruct);
		defineInteger("Aktywny", dataStruct);
		defineString("Stanowisko", dataStruct);
		if (hasNrUnikatowy)
			defineString("NrUnikatowy", dataStruct, true);
		super.markAllSaved();
	}
	
	/**
	 * The copy is built through the no-arg constructor, which maps the columns allowed by the
	 * flags as they stand at clone time; copyInto then fills the copy's params map from this
	 * object.
	 */
	public Object clone () {
		ShopCashRegister copy = new ShopCashRegister ();
		super.copyInto (copy.params);
		return copy;
	}

}
