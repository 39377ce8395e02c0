/*
 * Maps one row of the Asort table onto the named fields of ParamBase, with static finders, a
 * factory for a default record and a save that either updates or inserts. loadFlags reads the
 * table's column names and raises static flags that every instance shares. populate defines the
 * optional columns only when their flag is set, and the matching setters and getters otherwise
 * ignore the call or return a fallback, so loadFlags must run before records are built. Finders
 * read one row, through AsortIdMapper when only AsId is wanted.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Rekord tabeli Asort.
 */
public class Asort extends ParamBase implements Cloneable {

	/**
	 * The checks use lower-case names, and flags are only ever raised to true, so a later call
	 * cannot clear one. A SqlParseException is printed and swallowed, while a DataException
	 * propagates; either way the connection is closed when closeConnection is true.
	 */
	public static void loadFlags(DbConnection db, boolean closeConnection) throws DataException {
		try {
			final HashSet<String> columnNames = SqlDbQueries.getColumnNames(db, "Asort", false);
			if (columnNames.contains("centrasid")) centrAsIdEnabled = true;
			
			if (columnNames.contains("ukrytynapanelach")) hideOnPanels = true;
			if (columnNames.contains("ukrytynabonowniku")) hideOnWaiters = true;
			if (columnNames.contains("bezautoetykiet")) noAutoLabels = true;
			if (columnNames.contains("param1")) param1Enabled = true;
		}
		catch (SqlParseException ex) {
			ex.printStackTrace();
		}
		finally {
			if (closeConnection) db.close();
		}
	}

	/**
	 * Shared by all instances; it gates both the CentrAsId field in populate and setCentrAsId.
	 */
	private static boolean centrAsIdEnabled = false;

	/// Czy tabela Asort ma kolumnę UkrytyNaPanelach.
	private static boolean hideOnPanels = false;

	/// Czy tabela Asort ma kolumnę UkrytyNaBonowniku.
	private static boolean hideOnWaiters = false;
	
	private static boolean noAutoLabels = false;

	private static boolean param1Enabled = false;

	/**
	 * Key passed to the SQL builders in save; AsId also receives the identifier returned by an
	 * insert.
	 */
	private String[] keyColumns = {"AsId"};
	private String tableName = "Asort";

	public Asort(){
		populate(new FieldStruct());
	}

	public Asort(FieldAccessor rec){
		populate(rec);
	}

	public void setAsId(Integer asId){
		setInteger("AsId", asId);
	}

	public Integer getAsId(){
		return getInteger("AsId");
	}

	public void setNazwa(String nazwa){
		setString("Nazwa", nazwa);
	}

	public String getNazwa(){
		return getString("Nazwa");
	}

	public void setMarza(INumber marza){
		setNumber("Marza", marza);
	}

	public INumber getMarza(){
		return getNumber("Marza");
	}

	public void setOpcjaMarzy(int opcjaMarzy){
		setInteger("OpcjaMarzy", opcjaMarzy);
	}

	public void setHurtRabat(INumber hurtRabat){
		setNumber("HurtRabat", hurtRabat);
	}


	public void setOpcjaRabatu(int opcjaRabatu){
		setInteger("OpcjaRabatu", opcjaRabatu);
	}

	public void setNocNarzut(INumber nocNarzut){
		setNumber("NocNarzut", nocNarzut);
	}

	public void setOpcjaNarzutu(int opcjaNarzutu){
		setInteger("OpcjaNarzutu", opcjaNarzutu);
	}

	/**
	 * Ignored until loadFlags has seen the column, since populate then never defined the field;
	 * the four setters below follow the same rule.
	 */
	public void setCentrAsId(int centrAsId) {
		if (centrAsIdEnabled == false) return;
		setInteger("CentrAsId", centrAsId);
	}

	public void setUkrytyNaPanelach(Integer ukrytyNaPanelach) {
		if (hideOnPanels == false) return;
		setInteger("UkrytyNaPanelach", ukrytyNaPanelach);
	}

	public void setUkrytyNaBonowniku(Integer ukrytyNaBonowniku) {
		if (hideOnWaiters == false) return;
		setInteger("UkrytyNaBonowniku", ukrytyNaBonowniku);
	}
	
	public void setBezAutoEtykiet(Integer bezAutoEtykiet) {
		if (noAutoLabels == false) return;
		setInteger("BezAutoEtykiet", bezAutoEtykiet);
	}

	public Integer getBezAutoEtykiet() {
		// Returns 0 rather than null when the column is absent, and getParam1 falls back to ZERO
		// in the same way.
		if (noAutoLabels == false) return 0;
		return getInteger("BezAutoEtykiet");
	}

	public void setParam1(INumber param1) {
		if (param1Enabled == false) return;
		setNumber("Param1", param1);
	}
	
	public INumber getParam1() {
		if (param1Enabled == false) return TNumbersFactory.ZERO;
		return getNumber("Param1");
	}

	/**
	 * Replaces params with a fresh map, which drops any earlier values. The eight base fields are
	 * always defined, and the five optional ones follow the flags as they stand now, so a record
	 * built before loadFlags lacks them. markAllSaved comes last so that it covers every field.
	 */
	private void populate(final FieldAccessor rec){

		params = new HashMap<>();

		defineInteger("AsId", rec);
		defineString("Nazwa", rec);
		defineNumber("Marza", rec);
		defineInteger("OpcjaMarzy", rec);
		defineNumber("HurtRabat", rec);
		defineInteger("OpcjaRabatu", rec);
		defineNumber("NocNarzut", rec);
		defineInteger("OpcjaNarzutu", rec);
 		if (centrAsIdEnabled) defineInteger("CentrAsId", rec);
		if (hideOnPanels) defineInteger("UkrytyNaPanelach", rec, true);
		if (hideOnWaiters) defineInteger("UkrytyNaBonowniku", rec, true);
		if (noAutoLabels) defineInteger("BezAutoEtykiet", rec, true);
		if (param1Enabled) defineNumber("Param1", rec, true);
		super.markAllSaved();
	}

	/**\
	 * Wyszukaj asortyment o podanym CentrAsId i zwróć jego AsId.
	 * @param closeConnection <code>true</code>: zamknij połączenie do baz dnaych po wykonaniu operacji
	 * @return <code>null</code> jeśli nie znaleziono lub wystąpił błąd.
	 */
	public static Integer findByCentrAsId(DbConnection db, Integer centrAsId, boolean closeConnection) {
		// Any SqlParseException or DataException is swallowed, so null means either no match or a
		// failure. AsortIdMapper reduces the row to AsId, converted by DataUtils.toInt.
		Integer asort = null;
		try {
			String query = "select * from Asort where CentrAsId = :dCentrAsId"; 
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dCentrAsId", centrAsId));

			FieldAccessor r = SqlDbQueries.readStructOrNull(db, query, params, new AsortIdMapper(), false);
			if (r != null) asort = r.getInteger("AsId");
		}
		catch (SqlParseException | DataException ex) {	}
		finally{
			if (closeConnection) db.close();
		}
		return asort;
	}
	
	public static Integer findByNazwa(DbConnection db, String nazwa, boolean closeConnection) {
		Integer asort = null;
		try {
			String query = "select * from Asort where Nazwa = :dNazwa"; 
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramString("dNazwa", nazwa));

			FieldAccessor r = SqlDbQueries.readStructOrNull(db, query, params, new AsortIdMapper(), false);
			if (r != null) asort = r.getInteger("AsId");
		}
		catch (SqlParseException | DataException ex) {	}
		finally{
			if (closeConnection) db.close();
		}
		return asort;
	}
	
	/**\
	 * Lapie pierwszy rekord tabeli Asort, wg. kolumny AsId.
	 * @param closeConnection <code>true</code>: zamknij połączenie do bazy danych po wykonaniu operacji.
	 * @return <code>null</code> gdy nie znaleziono lub wystąpił błąd.
	 */
	public static Integer findFirstAsId(DbConnection db, boolean closeConnection) {
		Integer asort = null;
		try {
			// Ordering by AsId makes the first row the one with the lowest AsId; an empty table
			// gives null.
			String query = "select * from Asort order by AsId"; 
			ArrayList params = SqlDbQueries.newParamList();

			FieldAccessor r = SqlDbQueries.readStructOrNull(db, query, params, new AsortIdMapper(), false);
			if (r != null) asort = r.getInteger("AsId");
		}
		catch (SqlParseException | DataException ex) {	}
		finally{
			if (closeConnection) db.close();
		}
		return asort;		
	}
	
	/**\
	 * Utwórz domyślny asortyment i zwróć jego AsId.
	 * @return <code>null</code> gdy zapis się nie powiódł.
	 */
	public static Integer createDefault(DbConnection db, boolean closeConnection) throws DataException {
		// AsId stays null, so save skips the existence check and inserts, writing back the
		// generated id. The result is that id, or null when the insert returns -1 or a
		// SqlParseException is swallowed; a DataException propagates.
		Integer defAsid = null;
		try {
			Asort asort = new Asort();
			asort.setHurtRabat(TNumbersFactory.ZERO);
			asort.setMarza(TNumbersFactory.ZERO);
			asort.setNocNarzut(TNumbersFactory.ZERO);
			asort.setOpcjaMarzy(0);
			asort.setOpcjaNarzutu(0);
			asort.setOpcjaRabatu(0);
			asort.setNazwa("Domyślny");			
			
			asort.save(true, db, false);
			return asort.getAsId();
		} 
		catch (SqlParseException ex){
		}
		finally{
			if (closeConnection) db.close();
		}
		return defAsid;
	}

	public static Asort findById(DbConnection db, int id, boolean closeConnection) {
		Asort asort = null;

		try{
			final String query = "select * from Asort where AsId = :dAsId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dAsId", id));

			FieldAccessor r = SqlDbQueries.readStructOrNull(db, query, params, (RowTransformer)null, false);
			if (r != null) asort = new Asort(r);
		} 
		catch (SqlParseException ex){
		}
		finally{
			if (closeConnection) db.close();
		}

		return asort;
	}


	/**
	 * An update happens only when upsert is true, AsId is set and a row with that AsId exists;
	 * every other case inserts. For example, a new record inserted while executeWrite returns 9
	 * takes AsId 9. A record whose AsId was set by hand keeps it, and a return of -1 leaves AsId
	 * unchanged. resetAll runs only after a successful write; exceptions propagate, but the
	 * connection is still closed when requested.
	 */
	public void save(boolean upsert, DbConnection db, boolean closeDbConnection) throws SqlParseException, DataException {
		try {
			if (upsert) {
				// One list binds :dAsId for the existence query and also feeds the update, while
				// the inserts use listFields(false).
				final ArrayList params = listFields(true);
				String existQuery = "select AsId from " + this.tableName + " where AsId = :dAsId"; 
				boolean exists = false;
				if ((getAsId() != null) && SqlDbQueries.readStructOrNull(db, existQuery, params, (RowTransformer)null, false) != null) {
					exists = true;
				}
				if (exists) {
					SqlDbQueries.executeWrite(db, buildUpdateSql(true, tableName, keyColumns, new String[0]), params, "", false);
				}
				else{
					final int asId = SqlDbQueries.executeWrite(db, buildInsertSql(tableName, new String[0], keyColumns), listFields(false), db.getDatabaseName(), false);
					// Ustaw wygenerowany identyfikator, jeśli nie był jeszcze ustawiony.
					if (asId != -1) if (getAsId() == null) setAsId(asId);
				}
			}
			else{
				final int asId = SqlDbQueries.executeWrite(db, buildInsertSql(tableName, new String[0], keyColumns), listFields(false), db.getDatabaseName(), false);
				// Ustaw wygenerowany identyfikator, jeśli nie był jeszcze ustawiony.
				if (asId != -1) if (getAsId() == null) setAsId(asId);
			}

			resetAll();
		}
		finally {
			if (closeDbConnection) db.close();
		}
	}

	/**
	 * Builds a fresh Asort, whose optional fields follow the current flags, and copies this
	 * record's params into its map.
	 */
	@Override public Object clone()  {
		Asort clone = new Asort();
		super.copyInto(clone.params);
		return clone;
	}
}
