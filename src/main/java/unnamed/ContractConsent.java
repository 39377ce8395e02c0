/*
 * Maps rows of CentrStanZgody, keyed by the pair KontrId and ZgId, onto ParamBase fields, and
 * saves each one by updating a matching row or inserting a new one. The key, the table name and
 * the empty list of extra columns are static and shared by all instances. No generated identifier
 * is read back, so the caller supplies both key values before save.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rekord tabeli CentrStanZgody.
 */
public class ContractConsent extends ParamBase implements Cloneable {

	private static boolean consentTableExists = false;

	/**
	 * Hands closeConnection to tableExists, which is the only place this method can close the
	 * connection; a DataException propagates and leaves the flag unchanged.
	 */
	public static void loadTableFlag(DbConnection db, boolean closeConnection) throws DataException {
		consentTableExists = SqlDbQueries.tableExists(tableName, db, closeConnection);		
	}
	
	/// Klucz główny tabeli
	private static String[] keyColumns = { "KontrId", "ZgId"};
	
	/// Brak kolumn
	private static String[] noColumns = { };
	
	/// Nazwa tabeli.
	private static String tableName = "CentrStanZgody";

	public ContractConsent(){
		populate(new FieldStruct());
	}

	public ContractConsent(FieldAccessor rec){
		populate(rec);
	}

	public void setKontrId(Integer kontrId){
		setInteger("KontrId", kontrId);
	}

	public Integer getKontrId(){
		return getInteger("KontrId");
	}

	public void setZgId(Integer zgId){
		setInteger("ZgId", zgId);
	}

	public Integer getZgId(){
		return getInteger("ZgId");
	}

	public Integer getStatus(){
		return getInteger("Status");
	}
	
	/**
	 * Odpowiada temu co znajduje się w kolumnie KIEDY.
	 */
	public String getKiedy(){
		return getString("Kiedy");
	}
	
	public String getWersja(){
		return getString("Wersja");
	}
	
	/**
	 * All five fields are always defined here, since no column flags apply to this table.
	 */
	private void populate(final FieldAccessor rec) {
		params = new HashMap<>();
		defineInteger("KontrId", rec);
		defineInteger("ZgId", rec);
		defineInteger("Status", rec);
		defineString("Kiedy", rec);
		defineString("Wersja", rec);
		super.markAllSaved();
	}

	/**
	 * Zapisz rekord: przy upsert aktualizuje istniejący, w przeciwnym razie wstawia nowy.
	 * 
	 * @throws SqlParseException
	 */
	public void save(boolean upsert, DbConnection db, boolean closeDbConnection) throws SqlParseException, DataException {
		// With upsert, the existence query filters on both key columns and binds them from
		// listFields(true), the same list later used for the update. Neither SQL builder receives
		// change columns. The insert passes an empty database name and ignores the returned value,
		// and resetAll runs only after a successful write.
		try {
			if (upsert) {
				// Odczyt listy kolumn do zapisu
				final ArrayList params = listFields(true);
				// Zapytanie istnienia
				String existQuery = "select KontrId from " + tableName + " where KontrId=:dKontrId and ZgId = :dZgId";

				// Fakt istnienia
				boolean exists = false;

				if (SqlDbQueries.readStructOrNull(db, existQuery, params, (RowTransformer)null, false) != null) {
					exists = true;
				}
				
				if (exists) {
					// UPDATE-muj
					SqlDbQueries.executeWrite(db, buildUpdateSql(true, tableName, keyColumns, noColumns), params, "", false);
				} else {
					// INSERTUJ bo rekord nie istnieje w bazie danych
					SqlDbQueries.executeWrite(db, buildInsertSql(tableName, noColumns, keyColumns), listFields(false), "", false);
				}
				
			} else {
				// INSERTUJ
				SqlDbQueries.executeWrite(db, buildInsertSql(tableName, noColumns, keyColumns), listFields(false), "", false);
			}
			resetAll();
		} finally {
			if (closeDbConnection) db.close();
		}
		
	}

	@Override public Object clone()  {
		ContractConsent clone = new ContractConsent();
		super.copyInto(clone.params);
		return clone;
	}
}
