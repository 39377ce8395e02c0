/*
 * Maps rows of the DefinicjaKodu table onto ParamBase fields, with a static flag for whether the
 * table exists, a lookup by CentrDKId, a bulk deactivation and a save that updates or inserts.
 * Unlike Asort and Bank, this class has no column flags: every column, CentrDKId included, is
 * always defined and set. isTableExists reports false until loadTableFlag has succeeded.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

/**\
 * Rekord tabeli DefinicjaKodu.
 */
public class CodeDefinition extends ParamBase implements Cloneable {

	private static boolean tableExists = false;

	/**\
	 * Dzięki tej informacji można sprawdzić czy tablica DefinicjaKodu w ogóle istnieje na serwerze.
	 */
	public static boolean isTableExists() {
		return tableExists;
	}

	/**
	 * A failure is printed and the flag keeps its previous value, and the connection is closed at
	 * the end when closeConnection is true.
	 */
	public static void loadTableFlag(DbConnection db, boolean closeConnection) {
		try {
			tableExists = SqlDbQueries.tableExists("DefinicjaKodu", db, closeConnection);
		}
		catch(Throwable x) {
			x.printStackTrace();
		}
		finally{
			if (closeConnection) db.close();
		}
	}

	/**
	 * Kolumny klucza głównego.
	 */
	private String[] keyColumns = { "DKId"};

	/**
	 * Kolumna z datą zmiany.
	 */
	private String[] changeColumns = { "Zmiana" };

	/**
	 * Nazwa tabeli.
	 */
	private String tableName = "DefinicjaKodu";

	/**\
	 * Wyszukaj DKId rekordu o podanym CentrDKId.
	 */
	@SneakyThrows
	public static Integer findByCentrDKId(DbConnection db, Integer centrDKId, boolean closeConnection) {
		Integer dKId = null;
		try {
			String query = "select * from DefinicjaKodu where CentrDKId = :dCentrDKId"; 
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dCentrDKId", centrDKId));

			FieldAccessor r = SqlDbQueries.readStructOrNull(db, query, params, (RowTransformer)null, false);
			// A missing row and a null DKId both give null, because DataUtils.toInt converts the
			// raw value only when it is present. Failures are rethrown through @SneakyThrows.
			if (r != null && r.getObject("DKId") != null) dKId =  DataUtils.toInt(r.getObject("DKId"));
		}
		catch(Throwable x) {
			throw new Exception(x.getMessage(), x);
		}
		finally{
			if (closeConnection) db.close();
		}
		return dKId;
	}


	/**\
	 * Dezaktywuj aktywne rekordy bez CentrDKId.
	 */
	@SneakyThrows
	public static void deactivateOrphans(DbConnection db, boolean closeConnection) {
		try {
			final ArrayList params = SqlDbQueries.newParamList();
			// Every active row lacking CentrDKId becomes inactive, with Zmiana set by getdate().
			// The statement runs as a write with an empty parameter list.
			final String QueryBase = "update DefinicjaKodu set Aktywny=0, Zmiana=getdate() where CentrDKId is null and Aktywny = 1";
			SqlDbQueries.executeWrite(db, QueryBase, params, "", false);
		}
		catch(Throwable x) {
			throw new Exception(x.getMessage(), x);
		}
		finally{
			if (closeConnection) db.close();
		}
	}


	public CodeDefinition(){
		populate(new FieldStruct());
	}

	public CodeDefinition(FieldAccessor rec){
		populate(rec);
	}

	public void setDKId(Integer dKId){
		setInteger("DKId", dKId);
	}

	public Integer getDKId(){
		return getInteger("DKId");
	}

	/**
	 * Unboxes to int, so a null Typ throws NullPointerException; getAktywny behaves the same way.
	 */
	public int getTyp(){
		return getInteger("Typ");
	}

	public String getNazwa(){
		return getString("Nazwa");
	}

	public CalendarDate getDataOd(){
		return getDate("DataOd");
	}

	public CalendarDate getDataDo(){
		return getDate("DataDo");
	}

	public int getAktywny(){
		return getInteger("Aktywny");
	}

	/**
	 * Unlike its counterparts in Asort and Bank, this setter is never gated by a column flag.
	 */
	public void setCentrDKId(Integer val) {
		setInteger("CentrDKId", val);
	}

	private void populate(final FieldAccessor rec){

		params = new HashMap<>();

		defineInteger("DKId", rec);
		defineInteger("Typ", rec, false);
		defineString("Nazwa", rec);
		defineDate("DataOd", rec);
		defineDate("DataDo", rec);
		defineInteger("Aktywny", rec, false);
		defineDate("Zmiana", rec);
		defineInteger("CentrDKId", rec);
		super.markAllSaved();
	}

	/**
	 * With upsert, both the existence check and the update bind from listFields(false), and the
	 * check runs whether or not DKId is set. On MS SQL Server the insert is prefixed with the
	 * identityInsertSql text. The generated id is taken only when it is not -1 and DKId was null,
	 * and resetAll runs only after a successful write.
	 */
	public void save(boolean upsert, DbConnection db, boolean closeDbConnection) throws SqlParseException, DataException {
		try {
			if (upsert) {
				final ArrayList params = listFields(false);
				String existQuery = "select DKId from " + tableName + " where DKId = :dDKId"; 
				boolean exists = false;
				if (SqlDbQueries.readStructOrNull(db, existQuery, params, (RowTransformer)null, false) != null) {
					exists = true;
				}
				if (exists) {
					SqlDbQueries.executeWrite(db, buildUpdateSql(true, tableName, keyColumns, changeColumns), params, "", false);
				}
				else{
					final String insertSql = buildInsertSql(tableName, changeColumns, keyColumns);
					String ins = "";
					if (db.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
						ins = this.identityInsertSql(tableName, this.keyColumns, true);
					}
					final int dKId = SqlDbQueries.executeWrite(db, ins + insertSql, listFields(false), db.getDatabaseName(), false);
					// Ustaw wygenerowany identyfikator, jeśli nie był jeszcze ustawiony.
					if (dKId != -1) if (getDKId() == null) setDKId(dKId);
				}
			}
			else{			
				final String insertSql = buildInsertSql(tableName, changeColumns, keyColumns);
				String ins = "";
				if (db.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
					ins = this.identityInsertSql(tableName, this.keyColumns, true);
				}
				final int dKId = SqlDbQueries.executeWrite(db, ins + insertSql, listFields(false), db.getDatabaseName(), false);
				// Ustaw wygenerowany identyfikator, jeśli nie był jeszcze ustawiony.
				if (dKId != -1) if (getDKId() == null) setDKId(dKId);
			}

			resetAll();
		}
		finally {
			if (closeDbConnection) db.close();
		}
	}

	/**
	 * Copies this record's params into a fresh CodeDefinition.
	 */
	@Override public Object clone()  {
		CodeDefinition clone = new CodeDefinition();
		super.copyInto(clone.params);
		return clone;
	}
}
