/*
 * Represents one row of the PrtMag lot table as a map of named, typed fields inherited from
 * ParamBase, keyed by TowId and PMId, and gathers static SQL helpers that read and change lots
 * together with their RozPrtMag allocation rows and SzczegPrtMag detail rows. The static load
 * method has to run before instances are built, because the four static flags it sets decide which
 * optional columns loadFrom defines and which optional setters take effect; until it runs, all
 * four stay false. An instance is filled from a query row or left empty, changed through setters,
 * and written back by save, which chooses between update and insert. Most static helpers take a
 * local flag and close the connection in a finally block when it is true, so a caller that passes
 * false keeps ownership of the connection.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class StockLot3 extends ParamBase implements Cloneable {

	/**
	 * Shared by every instance and set only by load, when the column set returned for PrtMag
	 * contains the matching lower-case name; they gate loadFrom and the optional setters for the
	 * whole process.
	 */
	private static boolean kontrIdTracked = false;
	private static boolean nrPozycjiTracked = false;
	private static boolean zmianaIstotnaTracked = false;
	private static boolean rezerwacjaTracked = false;
	/**
	 * Per-instance switch set by skipZmiana; while true, save passes an empty excluded list, so
	 * Zmiana is written with the rest, and save clears it after a successful write.
	 */
	private boolean zmianaSkipped = false;
	
	/**
	 * Passed to buildUpdateSql and buildInsertSql as the key columns; the same pair identifies the
	 * row in the existence check in save.
	 */
	private String[] keyColumns = {"TowId", "PMId"};
	/**
	 * Passed as the excluded columns to the generated statements unless skipZmiana was called; the
	 * static update helpers set Zmiana themselves with getdate().
	 */
	private String[] excludedColumns = {"Zmiana"};

	private String tableName = "PrtMag";

	/**
	 * Raises each flag whose column exists in PrtMag. Flags are only ever set to true here, so a
	 * later call against a schema without a column leaves an earlier true in place. A DbException
	 * is printed and swallowed, leaving the flags as they were, and the connection is closed only
	 * when isLocal is true.
	 */
	public static void load(DbConnection c, boolean isLocal) throws DataException {
		try {
			HashSet col2 = SqlDbQueries.getColumnNames(c, "PrtMag", false);
			if (col2.contains("kontrid")) {
				kontrIdTracked = true;
			}
			if (col2.contains("nrpozycji")) {
				nrPozycjiTracked = true;
			}
			if (col2.contains("zmianaistotna")) {
				zmianaIstotnaTracked = true;
			}
			if (col2.contains("rezerwacja")) {
				rezerwacjaTracked = true;
			}
		} catch (DbException ex) {
			ex.printStackTrace();
		} finally {
			if (isLocal) c.close();
		}
	}

	/**
	 * Defines every field from an empty FieldStruct and marks them saved, giving a lot with no
	 * pending changes.
	 */
	public StockLot3() {
		this.loadFrom(new FieldStruct());
	}

	public StockLot3(FieldAccessor r) {
		this.loadFrom(r);
	}
	
	public void setPMId(Integer PMId) {
		setInteger("PMId", PMId);
	}

	public Integer getPMId() {
		return getInteger("PMId");
	}
	
	public void setTowId(Integer TowId) {
		setInteger("TowId", TowId);
	}

	public Integer getTowId() {
		return getInteger("TowId");
	}

	public void setMagId(Integer MagId) {
		setInteger("MagId", MagId);
	}

	public void setStatus(Integer Status) {
		setInteger("Status", Status);
	}

	/**
	 * Ignores the value when load did not find KontrId, since loadFrom never defined the field in
	 * that case; callers need no schema check.
	 */
	public void setKontrId(Integer KontrId) {
		if (!kontrIdTracked) return;
		setInteger("KontrId", KontrId);
	}

	public void setData(CalendarDate Data) {
		setTimestamp("Data", Data);
	}

	public void setKolejnyWDniu(Integer KolejnyWDniu) {
		setInteger("KolejnyWDniu", KolejnyWDniu);
	}
	
	public void setNrDostawy(String NrDostawy) {
		setString("NrDostawy", NrDostawy);
	}

	/**
	 * Same rule as setKontrId: a no-op unless load found NrPozycji.
	 */
	public void setNrPozycji(Integer NrPozycji) {
		if (!nrPozycjiTracked) return;
		setInteger("NrPozycji", NrPozycji);
	}
	
	public void setNrPartii(String NrPartii) {
		setString("NrPartii", NrPartii);
	}
	
	public String getNrPartii() {
		return getString("NrPartii");
	}

	public void setDataWazn(CalendarDate DataWazn) {
		setTimestamp("DataWazn", DataWazn);
	}

	public CalendarDate getDataWazn() {
		return getTimestamp("DataWazn");
	}
	
	public INumber getCenaZak() {
		return getNumber("CenaZak");
	}

	public void setCenaZak(INumber CenaZak) {
		setNumber("CenaZak", CenaZak);
	}

	public void setStawka(int Stawka) {
		setInteger("Stawka", Stawka);
	}
	
	public Integer getStawka() {
		return getInteger("Stawka");
	}

	public INumber getDostarczono() {
		return getNumber("Dostarczono");
	}

	public void setDostarczono(INumber Dostarczono) {
		setNumber("Dostarczono", Dostarczono);
	}
	
	public INumber getPozostalo() {
		return getNumber("Pozostalo");
	}
	
	public void setPozostalo(INumber Pozostalo) {
		setNumber("Pozostalo", Pozostalo);
	}

	public CalendarDate getZmiana() {
		return getDate("Zmiana");
	}

	/**
	 * A no-op unless load found ZmianaIstotna, the only case in which loadFrom defines that field.
	 */
	public void setZmianaIstotna(CalendarDate dateTimeValue) {
		if (!zmianaIstotnaTracked) return;
		putTimestamp("ZmianaIstotna", dateTimeValue);
	}
	
	/**
	 * Replaces the whole field map, then defines each known column from r, with the optional ones
	 * only when their flag is set, and finally marks all as saved. Because the map is rebuilt, no
	 * earlier value survives a reload. NrPartii and DataWazn pass an extra true argument to their
	 * define calls.
	 */
	private void loadFrom(FieldAccessor r) {
		
		this.params = new HashMap<String, Object>();

		defineInteger("TowId", r);
		defineInteger("PMId", r);
		defineInteger("MagId", r);
		defineInteger("Status", r);
		if (kontrIdTracked) {
			defineInteger("KontrId", r);
		}
		defineTimestamp("Data", r);
		defineInteger("KolejnyWDniu", r);
			
		defineString("NrDostawy", r);
		if (nrPozycjiTracked) {
			defineInteger("NrPozycji", r);
		}
		defineString("NrPartii", r, true);
		defineTimestamp("DataWazn", r, true);
		
		defineNumber("CenaZak", r);
		defineInteger("Stawka", r);
		defineNumber("Dostarczono", r);
		defineNumber("Pozostalo", r);
		
		defineDate("Zmiana", r);
		if (zmianaIstotnaTracked) {
			defineDate("ZmianaIstotna", r);
		}
		if (rezerwacjaTracked) {
			defineNumber("Rezerwacja", r);
		}
		
		super.markAllSaved();
	}

	/**
	 * Zwraca iterator rekordów PrtMag mających TowId = TowId oraz MagId = MagId
	 * oraz Pozostalo > 0
	 */
	public static RefreshableView findOpenBatches(DbConnection c, Integer TowId, Integer MagId, boolean local) throws SqlParseException, DataException {

		// Lots are ordered by Data, with KolejnyWDniu breaking ties within the same Data, so
		// callers iterate the oldest open lots first; only lots with Pozostalo above zero qualify.
		String sql = "select * from PrtMag where TowId = :dTowId and MagId = :dMagId " +
					"and Pozostalo > 0 " +
					"order by Data, KolejnyWDniu";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInteger("dTowId", TowId));
		params.add(SqlDbQueries.paramInteger("dMagId", MagId));

		// The connection is not closed here; local goes to openRowIterator along with the cursor.
		return SqlDbQueries.openRowIterator(c, sql, params, null, local);
	}
		
	public static FieldAccessor findActiveDetailed(DbConnection c, Integer pmId, Integer towId, boolean local) throws DbException, DataException {

		try {		 
			// Each scalar subquery pulls the Tekst of one SzczegPrtMag row with a given TypDanych
			// code into a named column, and a missing detail row yields NULL in that column. Only
			// a lot with status 1 matches.
			String sql = "select pm.*,  " +
					"(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=1) as DataProd, " +
					"(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=2) as SeriaProd, " +
					"(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=101) as Describe1, " +
					"(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=102) as Describe2, " +
					"(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=103) as Describe3, " +
					"(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=104) as Describe4" +
					" from PrtMag pm where TowId = :dTowId and PMid = :dPMid " +
					" and pm.status=1"; 
					
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dTowId", towId));
			params.add(SqlDbQueries.paramInteger("dPMid", pmId));

			return SqlDbQueries.readStructOrNull(c, sql, params, null, false);

		} finally {
			if (local) c.close();
		}
		
	}

	/**
	 * Zwracana jest lista rekordów typu FieldAccessor z przygotowanym zapytaniem
	 */
	public static ArrayList findMatchingBatches(DbConnection c, Integer towId, Integer magId, INumber cenaZak, 
						String nrPartii, Date dataWazn, Integer stawka, 
						boolean prodDate, boolean seriaProd, 
						boolean describe1, boolean describe2, boolean describe3, boolean describe4, ArrayList pmIdsList,
						boolean local) throws SqlParseException, DataException {

		// Finds lots of one product in one warehouse with status 1 whose CenaZak, NrPartii,
		// DataWazn and Stawka match exactly. The result can optionally be limited to given PMIds
		// and optionally extended with detail columns.
		try {
			ArrayList result = new ArrayList();

			String nrPartii_filter = " NrPartii = :dNrPartii ";
			String dataWazn_filter = " DataWazn = :dDataWazn ";
			String sqlAddPmsId ="";
			
			// A null or empty nrPartii matches rows whose NrPartii is NULL or empty, and a null
			// dataWazn matches only NULL DataWazn, so a blank value never matches a filled one.
			if (nrPartii == null || nrPartii.length() == 0) {
				nrPartii_filter = " (NrPartii is NULL OR NrPartii='' ) ";
			}
			if (dataWazn == null) {
				dataWazn_filter = " DataWazn is NULL ";
			}
			// The PMIds are written into the SQL text as comma-joined literals; for example a list
			// of 4, 7 and 9 gives AND PMId in (4,7,9). A null or empty list adds no filter.
			if (pmIdsList!= null && pmIdsList.size()> 0) {
				sqlAddPmsId = " AND PMId in (";
				for (int i= 0 ; i< pmIdsList.size(); i++){
					sqlAddPmsId += pmIdsList.get(i);
					if (i < pmIdsList.size()-1) sqlAddPmsId += ",";
				}
				sqlAddPmsId += ")";
			}
			
			// Each true flag adds one comma-prefixed subquery column, and a false flag adds only a
			// space, so any combination of flags still gives a valid select list.
			String sql = "select pm.* " +
					((prodDate)? " ,(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=1) as DataProd " : " ") +
					((seriaProd)? " ,(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=2) as SeriaProd " : " ") +
					((describe1)? " ,(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=101) as Describe1 " : " ") +
					((describe2)? " ,(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=102) as Describe2 " : " ") +
					((describe3)? " ,(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=103) as Describe3 " : " ") +
					((describe4)? " ,(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=104) as Describe4 " : " ") +
					" from PrtMag pm ";
					
					// The filter fragments sit between fixed AND keywords, so each one has to be a
					// complete condition on its own.
					sql += " where TowId = :dTowId " + 
					" AND MagId = :dMagId " + 
					"  AND CenaZak = :dCena AND  " +
					nrPartii_filter + 
					 " AND  " +
					dataWazn_filter + sqlAddPmsId + 					
					" AND Stawka = :dStawka " + 
					" AND status=1";
		
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dTowId", towId));
			params.add(SqlDbQueries.paramInteger("dMagId", magId));
			params.add(SqlDbQueries.paramNumber("dCena", cenaZak));
			// Parameters are bound only for filters that use a placeholder, matching the choice
			// made for the filter text above, so each bound name has a placeholder in the SQL.
			if (nrPartii != null && nrPartii.length() > 0) {
				params.add(SqlDbQueries.paramString("dNrPartii", nrPartii));
			}
			if (dataWazn != null) {
				params.add(SqlDbQueries.paramDate("dDataWazn", dataWazn));
			}
			params.add(SqlDbQueries.paramInteger("dStawka", stawka));

			// Every row is copied into the list before the cursor is closed and, when local is
			// true, before the connection is closed.
			RefreshableView rc = SqlDbQueries.openRowIterator(c, sql, params, null, false);
			while (rc.next()) {
				result.add(rc.getModel());
			}
			if (rc != null) {
				rc.close();
			}
			return result;

		} finally {
			if (local) c.close();
		}
		
	}	
	
	/**
	 * Returns the latest lot of a product in a warehouse by Data and then KolejnyWDniu, both
	 * descending. When nonEmptyOnly is set and nrDostawy is not empty, it first looks for a lot
	 * whose NrPartii equals nrDostawy; if none is found, it falls back to the latest lot
	 * regardless of NrPartii. nrDostawy must not be null, since its length is read first.
	 */
	public static StockLot3 findLatest(DbConnection c, String nrDostawy, Integer TowId, Integer MagId, boolean nonEmptyOnly, boolean local)	throws DbException, DataException {

		try {
			if (nrDostawy.length() != 0 && nonEmptyOnly) {

				String sql = "select * from PrtMag where TowId = :dTowId and MagId = :dMagId and NrPartii = :dNrPartii order by Data DESC, KolejnyWDniu DESC ";
				ArrayList params = SqlDbQueries.newParamList();
				params.add(SqlDbQueries.paramInteger("dTowId", TowId));
				params.add(SqlDbQueries.paramInteger("dMagId", MagId));
				params.add(SqlDbQueries.paramString("dNrPartii", nrDostawy));

				FieldAccessor r = SqlDbQueries.readStructOrNull(c, sql, params, null, false);
								
				if (r != null) {
					return new StockLot3(r);
				}
			}
		
			String sql = "select * from PrtMag where TowId = :dTowId and MagId = :dMagId order by Data DESC, KolejnyWDniu DESC";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dTowId", TowId));
			params.add(SqlDbQueries.paramInteger("dMagId", MagId));

			FieldAccessor r = SqlDbQueries.readStructOrNull(c, sql, params, null, false);

			if (r != null) {
				return new StockLot3(r);
			} else {
				return null;
			}

		} finally {
			if (local) c.close();
		}
	}
		
	/**
	 * Sprawdza czy wersja bazy danych obsługuje partie
	 * 
	 * @return false jeśli partie nie są włączone
	 */
	@SneakyThrows
	public static boolean isVersionReady(DbConnection c, boolean local) {

		// Returns true only when PrtMag and RozPrtMag exist and table Wersja_7_2 holds a row with
		// Upgrade 117 and Status 1. Without Wersja_7_2 it returns false at once, and the finally
		// block still closes a local connection.
		boolean result = false;

		try {
			// sprawdzenie czy jest wersja 7.2 bazy
			boolean prtMag_exists = SqlDbQueries.tableExists("PrtMag", c, false);
			boolean rozPrt_exists = SqlDbQueries.tableExists("RozPrtMag", c, false);
			boolean maintanance_exists = false;
			if (!SqlDbQueries.tableExists("Wersja_7_2", c, false)) {
				return false;
			} else {
				String sql = "select * from Wersja_7_2";
				ArrayList params = SqlDbQueries.newParamList();
				RefreshableView rc = SqlDbQueries.openRowIterator(c, sql,	params, null, false);
				while (rc.next()) {
					FieldAccessor r = rc.getModel();
					int code = r.getInteger("Upgrade").intValue();
					int status = r.getInteger("Status").intValue();

					if (code == 117 && status == 1) {
						maintanance_exists = true;
						// The first qualifying row is enough, so the scan stops there.
						break;
					}
				}
				rc.close();
			}
			result = prtMag_exists && rozPrt_exists && maintanance_exists;

		} catch (Throwable e) {
			// Wraps any failure, checked or not, in a checked Exception, which @SneakyThrows lets
			// propagate without a throws clause.
			throw new Exception(e.getMessage(), e);
		} finally {
			if (local && c != null) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Overwrites Pozostalo with an absolute value and stamps Zmiana with the server time, unlike
	 * subtractRemaining and addToRemaining, which adjust the stored value in SQL.
	 */
	public static void updateRemaining(DbConnection c, Integer PMId, Integer TowId, INumber Pozostalo, boolean local) throws DbException, DataException {

		try {
			String sql = "update PrtMag set " + "Pozostalo = :dPozostalo, "
					+ "Zmiana = getdate() " + "where PMId = :dPMId and TowId = :dTowId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramNumber("dPozostalo", Pozostalo));
			params.add(SqlDbQueries.paramInteger("dPMId", PMId));
			params.add(SqlDbQueries.paramInteger("dTowId", TowId));

			SqlDbQueries.executeWrite(c, sql, params, "", false);
		} finally {
			if (local) c.close();
		}
	}

	/**
	 * Decrements in SQL, so the subtraction uses the value stored at execution time; for example,
	 * a stored 10 minus Ilosc 4 writes 6.
	 */
	public static void subtractRemaining(DbConnection c, Integer PMId, Integer TowId, INumber Ilosc, boolean local) throws DbException, DataException {

		try {
			String sql = "update PrtMag set Pozostalo = Pozostalo - :dIlosc, "
					+ "Zmiana = getdate() where PMId = :dPMId and TowId = :dTowId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramNumber("dIlosc", Ilosc));
			params.add(SqlDbQueries.paramInteger("dPMId", PMId));
			params.add(SqlDbQueries.paramInteger("dTowId", TowId));

			SqlDbQueries.executeWrite(c, sql, params, "", false);
		} finally {
			if (local) c.close();
		}
	}

	/**
	 * Do pola Pozostalo w docelowym rekordzie PrtMag wstawiana jest suma IloscPrt z RozPrtMag
	 * o Znaczenie = 0
	 * docelowa partia znajdowana jest po (PMId, TowId)
	 */
	public static void recalcRemaining(DbConnection c, Integer PMId, Integer TowId, boolean local) throws DbException, DataException {

		// The subquery sums IloscPrt over the lot's RozPrtMag rows with Znaczenie 0; for example,
		// rows of 3 and 5 set Pozostalo to 8. With no such rows SUM yields NULL, so Pozostalo
		// becomes NULL rather than 0.
		try {
			String sql = "update PrtMag set Zmiana = getdate(), "
					+ "Pozostalo = (select sum(IloscPrt) from RozPrtMag rpm where rpm.PmId = :dPmId1 and rpm.TowId = :dTowId1 "
					+ "and Znaczenie = 0) "
					+ "where PrtMag.TowId = :dTowId and PrtMag.PmId = :dPmId";

			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dPMId", PMId));
			params.add(SqlDbQueries.paramInteger("dTowId", TowId));
			params.add(SqlDbQueries.paramInteger("dPMId1", PMId));
			params.add(SqlDbQueries.paramInteger("dTowId1", TowId));

			SqlDbQueries.executeWrite(c, sql, params, "", false);

		} finally {
			if (local) c.close();
		}
	}

	/**
	 * Uaktualnia pola Pozostalo dla partii związanych z wskazanym dokumentem
	 */
	public static void recalcForDocument(DbConnection c, int DokId)
		throws DbException, DataException {

		// The connection is owned by the caller and is never closed here; only the cursor is
		// closed in finally.
		RefreshableView rc = null;
		try {
			// The condition on rpm.DokId in the where clause drops the unmatched rows of the left
			// join, so only lots with a Znaczenie 1 row for this document are returned.
			String sql = "select pm.TowId, pm.MagId, pm.PmId, pm.Status, pm.Dostarczono, rpm.Kolejnosc from PrtMag pm "
					+ "left join RozPrtMag rpm on (pm.TowId = rpm.TowId and pm.PMId = rpm.PMId and rpm.Znaczenie=1) where rpm.DokId=:dokId";

			ArrayList params = new ArrayList();
			params.add(SqlDbQueries.paramInt("dokId", DokId));

			rc = SqlDbQueries.openRowIterator(c, sql, params, null, false);

			while (rc.next()) {
				FieldAccessor r = rc.getModel();

				int PMId 		= r.getInteger("PmId");
				int TowId 		= r.getInteger("TowId");
				int Kolejnosc 	= r.getInteger("Kolejnosc");
				// Looks for a Znaczenie 0 allocation of this lot at the same document position.
				// When there is none, updateMeaning is called with 2 and 0 for that position.
				DocPartyAllocation ar = DocPartyAllocation.findAllocation(c, TowId, PMId, 0, DokId, Kolejnosc, false);
				if (ar == null) {
					// brak rozpisania o znaczeniu 0 dla tej pozycji dokumentu
					DocPartyAllocation.updateMeaning(c, TowId, PMId, DokId, Kolejnosc, 2, 0, false);
				}
				// Runs after the allocation step, so the recomputed sum sees its result.
				StockLot3.recalcRemaining(c, PMId, TowId, false);
			}

		} finally {
			if (rc != null)
				rc.close();
		}
	}
	
	/**
	 * For every lot allocated to the document, sets Status 1 and, when lotNumber is not empty,
	 * NrDostawy, then saves with dateChange true so that an existing row is updated. lotNumber
	 * must not be null.
	 */
	public static void setLotForDocument(DbConnection c, int DokId, String lotNumber, boolean isLocal)
	throws DbException, DataException {
	
		RefreshableView rc = null;
		try {
		// The group by yields one row per lot even when the document allocates that lot at several
		// positions.
		String sql = "select pm.TowId, pm.MagId, pm.PmId, pm.Status from PrtMag pm "
			+ "left join RozPrtMag rpm on (pm.TowId = rpm.TowId and pm.PMId = rpm.PMId) where rpm.DokId=:dokId "
			+ "group by pm.TowId, pm.MagId, pm.PMId, pm.Status";
		
		ArrayList params = new ArrayList();
		params.add(SqlDbQueries.paramInt("dokId", DokId));
		
		rc = SqlDbQueries.openRowIterator(c, sql, params, null, false);
		
		while (rc.next()) {
		
			FieldAccessor r = rc.getModel();
		
			StockLot3 pmag = findByPMId(c, r.getInteger("TowId"), r.getInteger("PmId"), false);
			pmag.setStatus(1);
			if (lotNumber.length() > 0) {
				pmag.setNrDostawy(lotNumber);
			}
			// Passes false so save does not close the shared connection inside the loop.
			pmag.save(true, c, false);
			}
		} finally {
			if (isLocal && c != null) {
				c.close();
			}
			if (rc != null)
				rc.close();
			}
		}

	/**
	 * Returns each allocation row of the document joined to its lot, with the allocation columns,
	 * all lot columns and the detail subqueries. A kolejnosc of -1 selects every row of the
	 * document; any other value selects only that position.
	 */
	public static RefreshableView findByDocumentRows(DbConnection c, int DokId, int kolejnosc, boolean local) throws SqlParseException {
		
		String sql1 = "select rpm.kolejnosc, rpm.znaczenie, rpm.IloscPrt, pm.*, " +
			"(select Tekst from szczegprtmag szpm where szpm.TowId=pm.TowId and szpm.PMId=pm.PMId and szpm.TypDanych=1) as DataProd, " +
			"(select Tekst from szczegprtmag szpm where szpm.TowId=pm.TowId and szpm.PMId=pm.PMId and szpm.TypDanych=2) as SeriaProd, " +
			"(select Tekst from szczegprtmag szpm where szpm.TowId=pm.TowId and szpm.PMId=pm.PMId and szpm.TypDanych=101) as Describe1, " +
			"(select Tekst from szczegprtmag szpm where szpm.TowId=pm.TowId and szpm.PMId=pm.PMId and szpm.TypDanych=102) as Describe2, " +
			"(select Tekst from szczegprtmag szpm where szpm.TowId=pm.TowId and szpm.PMId=pm.PMId and szpm.TypDanych=103) as Describe3, " +
			"(select Tekst from szczegprtmag szpm where szpm.TowId=pm.TowId and szpm.PMId=pm.PMId and szpm.TypDanych=104) as Describe4 ";
			
		// dDokId is bound for both branches; dKolejnosc is bound only when the second branch adds
		// its placeholder.
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dDokId", DokId));
		
		if (kolejnosc == -1) {
			sql1 += " from PrtMag pm join RozPrtMag rpm on (pm.TowId=rpm.TowId and pm.PMId=rpm.PMId) "
		 		+ " where rpm.dokid=:dDokId";
		} else {
			sql1 += " from PrtMag pm join RozPrtMag rpm on (pm.TowId=rpm.TowId and pm.PMId=rpm.PMId) "
					+ " where rpm.dokid=:dDokId and rpm.Kolejnosc=:dKolejnosc";
			params.add(SqlDbQueries.paramInt("dKolejnosc", kolejnosc));
		}
				
		return SqlDbQueries.openRowIterator(c, sql1, params, null, local);
	}
		
	/**
	 * Joins four parts with semicolons: the literal MM, the second argument, the date as epoch
	 * milliseconds, then the first argument. For example, magID 3, MMPMId 12 and a date at epoch
	 * millisecond 1000 give MM;12;1000;3.
	 */
	private static String buildLinkKey(int magID, int MMPMId, CalendarDate dText) {
		return "MM;" + Integer.toString(MMPMId) + ";" + Long.toString(dText.toJavaDate().getTime()) + ";" + Integer.toString(magID);
	}

	/**
	 * Returns null unless the key splits into exactly four parts with MM first, compared without
	 * case. It then maps the second part to LotId and the third to CreationTime and ignores the
	 * fourth. A non-numeric part makes parseInt or parseLong throw NumberFormatException.
	 */
	private static FieldAccessor parseLinkKey(String key) {
		FieldStruct ar = new FieldStruct();
		String[] lk = key.split("[;]");
		if (lk.length != 4) return null;
		if (lk[0].equalsIgnoreCase("MM")) {
			ar.setInteger("LotId", Integer.parseInt(lk[1]));
			ar.setDate("CreationTime", new Date(Long.parseLong(lk[2])));		
		} else
			return null;
		return ar;
	}

	/**
	 * Saves a ProductDetail for the product and PMId whose data type is magID and whose text is
	 * dateText, with dateChange true.
	 */
	public static void saveLinkRow(DbConnection c, Integer TowId, Integer MMPMId, int magID, String dateText, boolean local)
		throws DbException, DataException {

		try {
			ProductDetail linker = new ProductDetail();
			linker.setProductId(TowId);
			linker.setPmId(MMPMId);
			linker.setDataType(magID);
			linker.setText(dateText);
			linker.save(true, c, false);
		} finally {
			if (local) c.close();
		}
	}	

	/**
	 * Stores the built key as a ProductDetail of data type 4, the type that findLinkPmId searches
	 * and that findChangedSince returns as LinkKey.
	 */
	public static void saveLinkWithDate (DbConnection c, Integer TowId, Integer MMPMId, int magID, int MagId, CalendarDate dt, boolean local)	throws DbException, DataException {

		try {
			// magID goes to buildLinkKey as its first argument and MagId as its second, so MagId
			// lands in the second part of the key and magID in the last.
			String dateText = buildLinkKey(magID, MagId, dt);
			ProductDetail linker = new ProductDetail();
			linker.setProductId(TowId);
			linker.setPmId(MMPMId);
			linker.setDataType(4);
			linker.setText(dateText);
			
			linker.save(true, c, false);
		
		} finally {
			if (local) c.close();
		}
	}
		
	/**
	 * Zwraca PmId partii MM danego towaru powiązanej kluczem z podanymi danymi,
	 * lub -1 gdy nie znaleziono
	 */
	public static int findLinkPmId(DbConnection c, int towId, int MagId, int kolejnosc, CalendarDate dt, boolean local) throws DbException, DataException {
		
		// Rebuilds the key from MagId, kolejnosc and dt in the same layout and looks up a type 4
		// detail row of the product with that exact text. A stored key matches only when all four
		// parts agree, including the date to the millisecond; no match leaves -1.
		try {
			int linkedPmId = -1;
				
			String lisPmIdKey = buildLinkKey(MagId, kolejnosc, dt);

			String sql = "select * from SzczegPrtMag where TowId = :dTowId and Tekst = :dTekst and TypDanych = :dTypDanych";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dTowId", towId));
			params.add(SqlDbQueries.paramInt("dTypDanych", 4));
			params.add(SqlDbQueries.paramString("dTekst", lisPmIdKey));

			FieldAccessor r = SqlDbQueries.readStructOrNull(c, sql, params, null, false);
			
			if (r != null){
				linkedPmId = DataUtils.toInt(r.getObject("PMId"));
			}
			return linkedPmId;
		} finally {
			if (local) c.close();
		}
		
	}

	/**
	 * Szuka i zwraca partię o podanym PMId
	 */
	public static StockLot3 findByPMId(DbConnection c, int Towid, int PMId, boolean local) throws DbException {
		// Builds the lot straight from readStruct, with no null branch. The descending order puts
		// the latest row first if several share PMId and TowId.
		try {
			String sql = "select * from PrtMag where PMId = :dPMId and TowId = :dTowId order by Data desc, KolejnyWDniu desc";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dPMId", PMId));
			params.add(SqlDbQueries.paramInt("dTowId", Towid));
	
			FieldAccessor r = SqlDbQueries.readStruct(c, sql, params, null, "", false);
			return new StockLot3(r);
		} finally {
			if (local) c.close();
		}
	}

	public static int findMaxPmId(DbConnection c, int towId, boolean local) throws	DbException, DataException {

		try {
	
			String sql = "select max(PmId) as maxpmid from PrtMag where TowId = :dTowId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dTowId", towId));
			
			// MAX over no rows gives one row with a NULL maxpmid, so a product with no lots
			// returns 0.
			FieldAccessor r = SqlDbQueries.readStructOrNull(c, sql, params, null, false);
			
			if (r != null && r.getObject("maxpmid") != null ){
				return  r.getInteger("maxpmid");
			}
			return 0;
		} finally {
			if (local) c.close();
		}
	}

	
	/**
	 * Zwraca Pozostalo dla partii magazynowej o podanym PMId i TowId
	 */
	public static INumber getRemaining(DbConnection c, Integer pmId, Integer TowId, boolean local) throws DbException, DataException {

		// Throws a DbException naming both keys when no lot matches, which addToRemaining relies
		// on as its existence check. The BigDecimal result is wrapped into an INumber by
		// TNumbersFactory.createNumber.
		try {
		String sql = " SELECT Pozostalo FROM PrtMag WHERE PmId = :dPmId AND TowId=:dTowId ";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInteger("dPmId", pmId));
		params.add(SqlDbQueries.paramInteger("dTowId", TowId));

		FieldAccessor r = SqlDbQueries.readStructOrNull(c, sql, params, null, false);
		
		if (r == null)
			 throw new DbException("Nie znaleziono partii o PMId=" + pmId
					+ " towId= " + TowId);
		
		return TNumbersFactory.createNumber(r.getBigDecimal("Pozostalo"));
		} finally {
			if (local) c.close();
		}
	}

	/**
	 * Zwiększa stan w wybranej partii magazynowej o ilość Ilosc dla produktu TowId.
	 * 
	 * @param Ilosc - ilość do dodania
	 * @param pmId - aktualny id partii magazynowej
	 * @param TowId - id zmienianego towaru
	 */
	public static void addToRemaining(DbConnection c, INumber Ilosc, Integer pmId, Integer TowId, boolean local)	throws DbException, DataException {

		try {
			// The read only checks that the lot exists. The increment runs in SQL, so for example
			// stored 5 plus Ilosc 3 writes 8, based on the value stored at execution time.
			getRemaining(c, pmId, TowId, false);
			
			String sql = " UPDATE PRTMAG set zmiana=GETDATE(), pozostalo= pozostalo + :dIlosc   WHERE  PmId = :dPmId AND TowId=:dTowId ";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dPmId", pmId));
			params.add(SqlDbQueries.paramInteger("dTowId", TowId));
			params.add(SqlDbQueries.paramNumber("dIlosc", Ilosc));

			SqlDbQueries.executeWrite(c, sql, params, "", false);
		} finally {
			if (local) c.close();
		}

	}

	/**
	 * Zwraca wartości z parametrów ProfilePrtMag, dla których PartieWOkresieOtwartym = 1;
	 * null gdy żaden taki parametr nie jest wyłączony
	 */
	@SneakyThrows
	public static int[] findLotHandlingTowIds(DbConnection c, boolean isLocal) {

		// Scans ProfilePrtMag entries whose name holds an underscore after position 0. The id is
		// read from position 1 up to the underscore, so X5_PartieWOkresieOtwartym yields 5. For
		// the PartieWOkresieOtwartym field, value 1 collects the id and any other value is
		// counted.
		try {
			int savesNonZero = 0;
			ArrayList ids = new ArrayList();
			RefreshableView rc = Config.findByGroup(c, "ProfilePrtMag", false);
			while (rc.next()) {
				FieldAccessor r = rc.getModel();

				Config pr = new Config(r);

				int pos = pr.getName().indexOf("_");
				if (pos > 0) {
					String sTowId = pr.getName().substring(1, pos);
					String field = pr.getName().substring(pos + 1);

					if (field.equalsIgnoreCase("PartieWOkresieOtwartym")) {

						if (pr.getValue().equalsIgnoreCase("1")) {
							ids.add(Integer.parseInt(sTowId));
						} else {
							savesNonZero++;
						}
					}
				}
			}
			rc.close();
			// Returns null when at least one entry has value 1 and none has another value.
			// Otherwise it returns the collected ids, which is an empty array when no entry has
			// value 1. A non-numeric id makes parseInt throw, and the catch rethrows that.
			if (savesNonZero == 0 && ids.size() > 0) {
				return null;
			}
			int[] towIds = new int[ids.size()];
			for (int i = 0; i < ids.size(); i++) {
				towIds[i] = (Integer) ids.get(i);
			}
			return towIds;
		} catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (isLocal) c.close();
		}
	}

	/**
	 * Wybiera z magazynu wszystkie partie zmienione po czasie dt
	 */
	public static RefreshableView findChangedSince(DbConnection c, int magID, CalendarDate dt, boolean local) throws SqlParseException {

		// Returns the lots of one warehouse whose Zmiana is later than dt, oldest change first,
		// wrapped in a StockLotCursor. Products are filtered by findLotHandlingTowIds: null adds
		// no filter, an empty array returns an empty cursor without querying, and any other list
		// keeps products whose Towar.ObslugaPartii is in it.
		try {
			String sql;
			String tmpTow = "";
			int[] towIds = findLotHandlingTowIds(c, false);
			if (towIds != null) {
				if (towIds.length == 0) {
					return DataUtils.asCursor(new FieldAccessor[] {});
				}
				String strIdList = "";
				String filer_notnullTow = "";
				for (int i = 0; i < towIds.length; i++) {
					if (i > 0)
						strIdList += ",";
					int id = towIds[i];
					strIdList += Integer.toString(id);
					// An id of 0 in the list also admits products whose ObslugaPartii is NULL.
					if (id == 0)
						filer_notnullTow = " OR t.ObslugaPartii IS NULL ";
				}
				tmpTow = " and pm.TowId in (select TowId from Towar t where t.ObslugaPartii in ("
						+ strIdList + ")" + filer_notnullTow + ") ";
			}

			// PartiaWDrodze is 1 when a Znaczenie 2 row exists for the lot. CzyDokImportowany is 1
			// when the highest DokId among the lot's Znaczenie 1 rows belongs to a document of
			// TypDok 3, 2, 9 or 16, and NULL otherwise.
			sql = "select pm.*, " 
					+ " (select DokId from RozPrtMag rpm where rpm.TowId=pm.towid and rpm.PMId = pm.pmid and Znaczenie=1) as DokId, "
					+ "(select Kolejnosc from RozPrtMag rpm where rpm.TowId=pm.towid and rpm.PMId = pm.pmid and Znaczenie=1) as Kolejnosc, "
					+ "(select IloscPrt from RozPrtMag rpm where rpm.TowId=pm.towid and rpm.PMId = pm.pmid and znaczenie=1) as IloscPrt, "
					+ "(select 1 from RozPrtMag rpm where rpm.TowId=pm.towid and rpm.PMId = pm.pmid and znaczenie=2) as PartiaWDrodze, "
					+ "(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=1) as DataProd, "
					+ "(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=2) as SeriaProd, "
					+ "(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=4) as LinkKey, "
					+ "(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=101) as Describe1, "
					+ "(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=102) as Describe2, "
					+ "(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=103) as Describe3, "
					+ "(select Tekst from SzczegPrtMag spm where spm.TowId = pm.TowId and spm.PmId = pm.PmId and spm.TypDanych=104) as Describe4, "
					+ "(select 1 from Dok d where d.DokId = (select max(DokId) from RozPrtMag rpm where rpm.TowId=pm.towid and rpm.PMId=pm.pmid and Znaczenie=1) "
					+ "and d.TypDok in ("
					+ Integer.toString(3)
					+ ","
					+ Integer.toString(2)
					+ ","
					+ Integer.toString(9)
					+ ","
					+ Integer.toString(16)
					+ ")) as CzyDokImportowany"
					+ " from PrtMag pm where MagId = :dMagId and pm.Zmiana>:dOdCzasu "
					+ tmpTow + " order by pm.Zmiana";

			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dMagId", magID));
			params.add(SqlDbQueries.paramDateTime("dOdCzasu", dt));

			return new StockLotCursor(SqlDbQueries.openRowIterator(c, sql, params, null, false));

		} finally {
			if (local) c.close();
		}

	}
		
	
	/**
	 * Affects only the next save, which clears the flag after writing.
	 */
	public void skipZmiana() {
		this.zmianaSkipped = true;
	}
	
	/**
	 * With dateChange true, save updates the row matching PMId and TowId when it exists and
	 * inserts otherwise; a null PMId skips the check and inserts. With dateChange false it always
	 * inserts. resetAll and the clearing of zmianaSkipped run only when the write did not throw.
	 */
	public void save(boolean dateChange, DbConnection c, boolean local)
			throws DbException, DataException {

		try {
			String[] usedExcludedColumns = excludedColumns;
			if (zmianaSkipped) {
				usedExcludedColumns = new String[0];
			}
	
			if (dateChange) {
	
				// The field list built here is bound both to the existence query and to the update
				// statement.
				ArrayList params = listFields(false);
				boolean rekord_istnieje = false;
				String sql = "select PMId from " + tableName 
							+ " where PMId = :dPMId and TowId = :dTowId";
				if (getPMId() != null && SqlDbQueries.readStructOrNull(c, sql, params, null, false) != null) {
					rekord_istnieje = true;
				}
				if (rekord_istnieje) {
					SqlDbQueries.executeWrite(
							c,
							buildUpdateSql(true, tableName, keyColumns,
									usedExcludedColumns), params, "", false);
				} else {
					SqlDbQueries.executeWrite(c,
							buildInsertSql(tableName, usedExcludedColumns,keyColumns),
							listFields(false), "", false);
				}
			} else {
				SqlDbQueries.executeWrite(c,
						buildInsertSql(tableName, usedExcludedColumns,keyColumns),
						listFields(false), "", false);
			}
	
			super.resetAll();
			
			zmianaSkipped = false;

		} finally {
			if (local) c.close();
		}
	}

	/**
	 * Creates a fresh instance and copies this one's fields into its map through copyInto;
	 * zmianaSkipped is not carried over, so the copy starts with it false.
	 */
	@Override
	public Object clone() {
		StockLot3 pm = new StockLot3();
		super.copyInto(pm.params);
		return pm;
	}

}
