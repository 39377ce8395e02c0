/*
 * Maps rows of the Bank table onto ParamBase fields, with static lookups, a bulk deactivation, a
 * reader of changed rows and a save that updates or inserts. loadFlags records in static flags
 * whether the table exists and which optional columns it has, and all instances share these flags.
 * populate defines CentrBankId and NrRozliBank only when their flags are set. findChangedSince
 * selects by the Zmiana column, which deactivateOrphans stamps. Lookups marked @SneakyThrows
 * rethrow every failure as a checked Exception without declaring it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import lombok.SneakyThrows;

/**
 * Rekord tabeli Bank.
 */
public class Bank extends ParamBase implements Cloneable {

	/**
	 * Reassigned on every loadFlags call, so unlike the column flags it can go back to false.
	 */
	private static boolean bankTableExists = false;

	/**\
	 * Dzięki tej informacji można sprawdzić czy tablica BANK w ogóle istnieje na serwerze.
	 */
	public static boolean isBankTableExists() {
		return bankTableExists;
	}
	
	/**\
	 * Czy tabela Bank ma kolumnę CentrBankId.
	 */
	private static boolean hasCentrBankId = false;

	/**
	 *
	 * @return <code>true</code> jeśli pole istnieje wobec czego nie zostanie zignorowane
	 * podczs odczytu danych i zapisu.
	 */
	public static final boolean hasCentrBankIdFlag() {
		return hasCentrBankId;
	}
	
	/**\
	 * Czy tabela Bank ma kolumnę NrRozliBank.
	 */
	private static boolean hasNrRozliBank = false;
	
	/**
	 * The connection stays open for the column query and is closed only in finally. Any failure is
	 * printed, and the flags keep their previous values.
	 */
	public static void loadFlags(DbConnection db, boolean closeConnection) {
		try {
			bankTableExists = SqlDbQueries.tableExists("Bank", db, false);
			
			final HashSet<String> columnNames = SqlDbQueries.getColumnNames(db, "Bank", false);
			// Names are checked in lower case, and both column flags are only ever raised to true.
			if (columnNames.contains("centrbankid")) hasCentrBankId = true;
			if (columnNames.contains("nrrozlibank")) hasNrRozliBank = true;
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
	private String[] keyColumns = { "BankId"};

	/**
	 * Kolumna z datą zmiany.
	 */
	private String[] changeColumns = { "Zmiana" };

	/**
	 * Nazwa tabeli.
	 */
	private String tableName = "Bank";

	/**\
	 * Wyszukaj BankId rekordu o podanym CentrBankId.
	 */
	@SneakyThrows
	public static Integer findByCentrBankId(DbConnection db, Integer centrBankId, boolean closeConnection) {
		// No match returns null; any failure, checked or not, is wrapped in a plain Exception that
		// @SneakyThrows lets escape undeclared.
		Integer bankId = null;
		try {
			String query = "select * from Bank where CentrBankId = :dCentrBankId"; 
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dCentrBankId", centrBankId));

			FieldAccessor r = SqlDbQueries.readStructOrNull(db, query, params, (RowTransformer)null, false);
			if (r != null) bankId = r.getInteger("BankId");
		}
		catch(Throwable x) {
			throw new Exception(x.getMessage(), x);
		}
		finally{
			if (closeConnection) db.close();
		}
		return bankId;
	}
	
	public static Integer findByNameAndAddress(DbConnection db, String nazwa, String adres, boolean closeConnection) {
		// Name and address must both match; no match returns null, and a parse or data error is
		// rethrown as RuntimeException.
		Integer bankId = null;
		try {
			String query = "select * from Bank where Nazwa = :dNazwa and Adres = :dAdres"; 
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramString("dNazwa", nazwa));
			params.add(SqlDbQueries.paramString("dAdres", adres));
 
			FieldAccessor r = SqlDbQueries.readStructOrNull(db, query, params, (RowTransformer)null, false);
			if (r != null) bankId = r.getInteger("BankId");
		}
		catch (SqlParseException | DataException ex) { throw new RuntimeException(ex.getMessage(), ex); }
		finally{
			if (closeConnection) db.close();
		}
		return bankId;
	}

	/**\
	 * Dezaktywuj aktywne rekordy bez CentrBankId.
	 */
	@SneakyThrows
	public static void deactivateOrphans(DbConnection db, boolean closeConnection) {
		try {
			// Sets every active row without CentrBankId to inactive and stamps Zmiana with
			// getdate(), a SQL Server function, so findChangedSince later returns those rows.
			// Failures are rethrown through @SneakyThrows.
			String query =
				"update Bank " +
				"set Aktywny = 0, Zmiana = getdate() " +
				"where Aktywny = 1 " +
				"and CentrBankId is null";

			SqlDbQueries.executeStatic(db, query, "", false);
		}
		catch(Throwable x) {
			throw new Exception(x.getMessage(), x);
		}
		finally{
			if (closeConnection) db.close();
		}
	}

	/**\
	 * Odczytaj rekordy zmienione od podanej daty.
	 */
	public static ArrayList<Bank> findChangedSince(CalendarDate since, DbConnection db, boolean closeConnection) throws SqlParseException, DataException {
		// Returns each row with Zmiana at or after since, in BankId order, as a new Bank. No
		// matches give an empty list, and exceptions propagate.
		ArrayList<Bank> creation = new ArrayList<>();
		try {
			final ArrayList params = SqlDbQueries.newParamList();
			final String QueryBase = "select * from Bank" + " WHERE Zmiana>=:dZmiana";
			final String orderedby = QueryBase + " order by BankId";
			params.add(SqlDbQueries.paramDateTime("dZmiana", since));

			RefreshableView iter = SqlDbQueries.openRowIterator(db, orderedby, params, (RowTransformer)null, false);
			// The loop reads the current model while next holds, and close is called only
			// after the loop ends.
			while(iter.next()) {
				creation.add(new Bank(iter.getModel()));
			}
			iter.close();
		}
		finally{
			if (closeConnection) db.close();
		}
		return creation;
	}
	
	public Bank(){
		populate(new FieldStruct());
	}

	public Bank(FieldAccessor rec){
		populate(rec);
	}

	public void setBankId(Integer bankId){
		setInteger("BankId", bankId);
	}

	public Integer getBankId(){
		return getInteger("BankId");
	}

	public String getNazwa(){
		return getString("Nazwa");
	}

	public String getAdres() {
		return getString("Adres");
	}

	public Integer getAktywny(){
		return getInteger("Aktywny");
	}

	/**
	 * Ignored until loadFlags has found the column, because only then does populate define
	 * CentrBankId.
	 */
	public void setCentrBankId(Integer centrBankId) {
		if (hasCentrBankId == false) return;
		setInteger("CentrBankId", centrBankId);
	}

	private void populate(final FieldAccessor rec){

		// Starts from a fresh map; CentrBankId and NrRozliBank are defined only if loadFlags found
		// them before this record was built.
		params = new HashMap<>();

		defineInteger("BankId", rec);
		defineString("Nazwa", rec);
		defineString("Adres", rec);
		defineInteger("Aktywny", rec, false);
		defineDate("Zmiana", rec);
		if (hasCentrBankId) defineInteger("CentrBankId", rec);
		if (hasNrRozliBank) defineString("NrRozliBank", rec);
		super.markAllSaved();
	}

	/**
	 * The existence check and the update bind from listFieldsFiltered(true, keyColumns), and
	 * Zmiana goes to both SQL builders as the change column. On MS SQL Server the insert is
	 * prefixed with the text from identityInsertSql, while other databases get the plain insert. A
	 * return of -1, or a BankId that is already set, leaves BankId as it is. resetAll runs only
	 * after a successful write.
	 */
	public void save(boolean upsert, DbConnection db, boolean closeDbConnection) throws SqlParseException, DataException {
		try {
			if (upsert) {
				final ArrayList params = listFieldsFiltered(true, keyColumns);
				String existQuery = "select BankId from Bank where BankId = :dBankId"; 
				boolean exists = false;
				if ((getBankId() != null) && SqlDbQueries.readStructOrNull(db, existQuery, params, (RowTransformer)null, false) != null) {
					exists = true;
				}
				if (exists) {
					SqlDbQueries.executeWrite(db, buildUpdateSql(true, tableName, keyColumns, changeColumns), params, "", false);
				}
				else{
					String ins = "";
					if (db.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
						ins = this.identityInsertSql(tableName, this.keyColumns, true);
					}
					final int bankId = SqlDbQueries.executeWrite(db, ins + buildInsertSql(tableName, changeColumns, keyColumns), listFields(false), db.getDatabaseName(), false);
					// Ustaw wygenerowany identyfikator, jeśli nie był jeszcze ustawiony.
					if (bankId != -1) if (getBankId() == null) setBankId(bankId);
				}
			}
			else{			
				String ins = "";
				if (db.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
					ins = this.identityInsertSql(tableName, this.keyColumns, true);
				}
				final int bankId = SqlDbQueries.executeWrite(db, ins + buildInsertSql(tableName, changeColumns, keyColumns), listFields(false), db.getDatabaseName(), false);
				// Ustaw wygenerowany identyfikator, jeśli nie był jeszcze ustawiony.
				if (bankId != -1) if (getBankId() == null) setBankId(bankId);
			}

			resetAll();
		}
		finally {
			if (closeDbConnection) db.close();
		}
	}

	/**
	 * Copies this record's params into a fresh Bank whose optional fields follow the current
	 * flags.
	 */
	@Override public Object clone()  {
		Bank clone = new Bank();
		super.copyInto(clone.params);
		return clone;
	}

	/**
	 * Builds the record through toRecord(false); a DataException propagates.
	 */
	public FieldAccessor getRecord() throws DataException{		
		return super.toRecord(false);
	}

	@SneakyThrows
	public static Bank findById(DbConnection db, int id, boolean closeConnection) {

		Bank bank = null;
		try{
			final String query = "select * from Bank where BankId = :dBankId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dBankId", id));

			FieldAccessor r = SqlDbQueries.readStructOrNull(db, query, params, (RowTransformer)null, false);
			if (r != null) bank = new Bank(r);
		}
		catch(Throwable x) {
			throw new Exception(x.getMessage(), x);
		}
		finally{
			if (closeConnection) db.close();
		}
		return bank;
	}


}
