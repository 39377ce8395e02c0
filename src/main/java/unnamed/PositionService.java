/*
 * Reads, inserts, updates and deletes rows of the PozDok table, addressed by dokid and kolejnosc.
 * SELECT text is assembled by the private builders and run through two helper layers: DbFactory
 * with positional ? parameters and SqlDbQueries with named :name parameters. Full rows are turned
 * into 25-slot arrays by PozDokRowMapper. Write paths take a FieldAccessor, copy only the fields
 * it has, and clamp decimal values through NumberRange2 before binding. Methods that touch the
 * database take a closeConnectionAfterCompletion flag and either pass it to the helper or close
 * the connection themselves in a finally block.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PositionService {
	/**
	 * When true, buildSelectSql adds a pmid column: the largest RozPrtMag.pmid with znaczenie=0
	 * for the same dokid, kolejnosc and towid. It starts false.
	 */
	private static boolean includePmid = false;
	
	/**
	 * The first 22 columns, dokid through podatek, are in the same order as the positions
	 * PozDokRowMapper.mapColumns assigns, Dokid at 0 through Podatek at 21. Adding or moving a
	 * column here needs the same change there. The optional subquery columns follow, and kod is
	 * always appended last, so the column list before FROM never ends in a comma.
	 */
	private static String buildSelectSql(boolean withTekst) {
		String sql = " SELECT dokid,kolejnosc,nrpozycji,towid,typpoz,iloscplus, iloscminus,poziomcen,metoda,cenadomyslna,cenaprzedrab, rabatproc,cenaporab,wartosc,cenadet,cenamag,stawka,typtowaru, ilewzgrzewce,stawkadod,netto,podatek, ";
		if (includePmid) {
			sql = sql + " (select max(pmid) from RozPrtMag rpm where rpm.dokid=pozdok.dokid and rpm.kolejnosc=pozdok.kolejnosc and rpm.towid=pozdok.towid and rpm.znaczenie=0) as pmid, ";
		}
		// Adds the TekstPoz text with Znaczenie=5 for this row as tekstPozPowiazaniePozycji. Each
		// optional fragment ends in a comma because kod is appended after it.
		if (withTekst) {
			sql = sql + "  (select tekst from TekstPoz where TekstPoz.dokid=pozdok.dokid and Tekstpoz.Kolejnosc=pozdok.kolejnosc and TekstPoz.Znaczenie=5) as tekstPozPowiazaniePozycji, ";
		}
		String withKod = sql + " (select kod from Towar where Towar.TowId=pozdok.TowId) as kod ";
		return withKod + " FROM pozdok";
	}

	private static String selectByKeySql() {
		// Positional form: dokid binds as parameter 1 and kolejnosc as parameter 2, which is the
		// order findPozycja adds them.
		return buildSelectSql(false) + " WHERE dokid=? and kolejnosc=?";
	}

	private static String selectByDokIdSql(boolean withTekst) {
		// Rows come back ordered by Kolejnosc, and withTekst decides whether the TekstPoz column
		// is included.
		return buildSelectSql(withTekst) + " WHERE dokid=? order by Kolejnosc";
	}
	
	/**
	 * Uses the named parameters :dokId and :typDok for SqlDbQueries. The join to dok only filters
	 * by document type. Only ten pozdok columns are selected, so this result is read by
	 * DocItemRowMapper rather than PozDokRowMapper.
	 */
	private static String selectWithDokTypSql() {
		return   " SELECT pozdok.dokid, pozdok.kolejnosc, pozdok.towid, pozdok.cenaPorab, pozdok.cenaMag, pozdok.cenaDet, pozdok.metoda, pozdok.PoziomCen, pozdok.Wartosc, pozdok.iloscplus" +
		   "    from pozdok join dok on (pozdok.dokid=dok.dokid) " +
		   " WHERE pozdok.dokid=:dokId AND dok.typDok=:typDok order by pozdok.Kolejnosc";
	}

	
	private static String selectByDokIdAndTowIdSql() {
		// Uses named parameters, so it must run through SqlDbQueries, not DbFactory. There is no
		// ORDER BY, so row order is left to the database.
		return buildSelectSql(false) + " where dokId=:dokId and towId =:towId";
	}
	
	private static String deleteByDokIdSql() {
		return "DELETE FROM PozDok WHERE DokId=:DokId";
	}
	/**
	 * Looks up one row by (dokId, kolejnosc), with the full column set mapped by PozDokRowMapper.
	 */
	static public FieldAccessor findPozycja(int dokId, int kolejnosc,
			DbConnection dbConnection, boolean closeConnectionAfterCompletion)
			throws SqlParseException, DataException {
		ArrayList params = DbFactory.newParamList(); 
		params.add(DbFactory.createParam(1, dokId)); 
		params.add(DbFactory.createParam(2, kolejnosc)); 
		return DbFactory
				.readStructOrNull(dbConnection, selectByKeySql(), params, new PozDokRowMapper(), closeConnectionAfterCompletion); 
	}

	/**
	 * Reads only NrPozycji for one row. No transformer is passed, so the result carries the raw
	 * NrPozycji column.
	 */
	static public FieldAccessor findNrPozycji(int dokId, int kolejnosc,
			DbConnection dbConnection, boolean closeConnectionAfterCompletion)
			throws SqlParseException, DataException {
		String sql = " SELECT NrPozycji FROM pozdok WHERE dokid=? and kolejnosc=? ";
		ArrayList params = DbFactory.newParamList(); 
		params.add(DbFactory.createParam(1, dokId)); 
		params.add(DbFactory.createParam(2, kolejnosc)); 		
		return DbFactory
				.readStructOrNull(dbConnection, sql, params, (RowTransformer) null, closeConnectionAfterCompletion); 
		
	}
	
	
	/**
	 * Returns an iterator over all rows of a document, ordered by Kolejnosc and without the
	 * TekstPoz column.
	 */
	static public RefreshableView findPozycjeByDokId(int dokId, DbConnection dbConnection, boolean closeConnectionAfterCompletion) throws SqlParseException, DataException {
		ArrayList params = DbFactory.newParamList(); 
		params.add(DbFactory.createParam(1, dokId)); 
		return DbFactory.readIterator(dbConnection, selectByDokIdSql(false), params, new PozDokRowMapper(), closeConnectionAfterCompletion);
	}

	/**
	 * Selects the rows of dokId only when the dok row has the given typDok; otherwise the iterator
	 * is empty.
	 */
	static public RefreshableView findPozycjeWithDokTyp(int dokId, int typDok, DbConnection dbConnection, boolean closeConnectionAfterCompletion) throws SqlParseException {
		ArrayList params = SqlDbQueries.newParamList(); 
		params.add(SqlDbQueries.paramInt("dokId", dokId)); 
		params.add(SqlDbQueries.paramInt("typDok", typDok)); 
		return SqlDbQueries.openRowIterator(dbConnection, selectWithDokTypSql(), params, new DocItemRowMapper(), closeConnectionAfterCompletion);
	}
	
	

	
	/**
	 * Returns a set, so duplicates collapse and the ORDER BY in the query is not kept. Any
	 * exception while reading is printed and rethrown as SqlParseException, so a partial set is
	 * never returned.
	 */
	public static HashSet loadKolejnosci(int dokId,	DbConnection dbConnection, boolean closeConnectionAfterCompletion) throws SqlParseException {
		
		// Zbiera numery kolejnosci pozycji dokumentu.
		HashSet lista=new HashSet();
		String sql="SELECT Kolejnosc FROM PozDok WHERE dokid = :dokId ORDER BY Kolejnosc";
		// Passes false as the close flag so the helper leaves the connection open. The finally
		// block below then closes the iterator and, if asked, the connection, on both the normal
		// and the failing path.
		RefreshableView it= SqlDbQueries.openRowIterator(dbConnection, sql, SqlDbQueries.singleIntParam("dokId", dokId), (RowTransformer) null, false);
		try{
			while(it.next()){
				// The value goes through its string form, so any column type whose text is a plain
				// integer converts. Text with a decimal point makes parseInt throw, and the catch
				// turns that into SqlParseException.
				lista.add(Integer.parseInt(it.getModel().getObject("Kolejnosc").toString()));
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new SqlParseException(String.valueOf(e.getMessage()), e);
		}finally{
			if(it!=null)
				it.close();
			if(closeConnectionAfterCompletion&&dbConnection!=null)
				dbConnection.close();
		}
		return lista;
	}

	
	/**
	 * Selects every row of the document with the given towId, mapped by PozDokRowMapper.
	 */
	public static RefreshableView findPozycjeByTowId(int dokId, int towId, DbConnection dbConnection, boolean closeConnectionAfterCompletion) throws SqlParseException {
		ArrayList params = SqlDbQueries.newParamList(); 
		params.add(SqlDbQueries.paramInt("dokId", dokId)); 
		params.add(SqlDbQueries.paramInt("towId", towId)); 
		return SqlDbQueries.openRowIterator(dbConnection, selectByDokIdAndTowIdSql(), params, new PozDokRowMapper(), closeConnectionAfterCompletion); 
	}
	
	/**
	 * Inserts one row from the fields present on pos and returns the int from DbFactory.write. If
	 * DokId or Kolejnosc is absent, it writes nothing and returns -1. Missing integers default to
	 * 0 and missing decimals to zero. Present decimals pass through NumberRange2.clampToRange
	 * (RabatProc through clampToSmallRange) before binding.
	 */
	public static int insertPozycja(FieldAccessor pos, DbConnection dbConnection,
			String sequenceName, boolean closeConnectionAfterCompletion, Logger2 log ) throws SqlParseException, DataException {
		Integer DokId = null;
		if (pos.hasField("DokId"))
            DokId = pos.getInteger("DokId");
		Integer Kolejnosc = null;
		if (pos.hasField("Kolejnosc"))
            Kolejnosc = pos.getInteger("Kolejnosc");
		int NrPozycji = 0;
		if (pos.hasField("NrPozycji"))
            NrPozycji = pos.getInteger("NrPozycji");
		Integer TowId = null;
		if (pos.hasField("TowId"))
            TowId = pos.getInteger("TowId");
		int TypPoz = 0;
		if (pos.hasField("TypPoz"))
            TypPoz = pos.getInteger("TypPoz");
		BigDecimal IloscPlus = BigDecimal.ZERO;
		if (pos.hasField("IloscPlus"))
            IloscPlus = NumberRange2.clampToRange(pos.getBigDecimal("IloscPlus"), log);
		BigDecimal IloscMinus = BigDecimal.ZERO;
		if (pos.hasField("IloscMinus"))
			IloscMinus = NumberRange2.clampToRange(pos.getBigDecimal("IloscMinus"), log);
		int PoziomCen = 0;
		if (pos.hasField("PoziomCen"))
            PoziomCen = pos.getInteger("PoziomCen");
		int Metoda = 0;
		if (pos.hasField("Metoda"))
            Metoda = pos.getInteger("Metoda");
		BigDecimal CenaDomyslna = BigDecimal.ZERO;
		if (pos.hasField("CenaDomyslna"))
            CenaDomyslna = NumberRange2.clampToRange(pos.getBigDecimal("CenaDomyslna"), log);
		BigDecimal CenaPrzedRab = BigDecimal.ZERO;
		if (pos.hasField("CenaPrzedRab"))
            CenaPrzedRab = NumberRange2.clampToRange(pos.getBigDecimal("CenaPrzedRab"), log);
		BigDecimal RabatProc = BigDecimal.ZERO;
		if (pos.hasField("RabatProc"))
			RabatProc = NumberRange2.clampToSmallRange(pos.getBigDecimal("RabatProc"), log);
		BigDecimal CenaPoRab = BigDecimal.ZERO;
		if (pos.hasField("CenaPoRab"))
            CenaPoRab = NumberRange2.clampToRange(pos.getBigDecimal("CenaPoRab"), log);
		BigDecimal Wartosc = BigDecimal.ZERO;
		if (pos.hasField("Wartosc"))
            Wartosc = NumberRange2.clampToRange(pos.getBigDecimal("Wartosc"), log);
		BigDecimal CenaDet = BigDecimal.ZERO;
		if (pos.hasField("CenaDet"))
            CenaDet = NumberRange2.clampToRange(pos.getBigDecimal("CenaDet"), log);
		BigDecimal CenaMag = BigDecimal.ZERO;
		if (pos.hasField("CenaMag"))
            CenaMag = NumberRange2.clampToRange(pos.getBigDecimal("CenaMag"), log);
		int Stawka = 0;
		if (pos.hasField("Stawka"))
            Stawka = pos.getInteger("Stawka");
		int TypTowaru = 0;
		if (pos.hasField("TypTowaru"))
            TypTowaru = pos.getInteger("TypTowaru");
		BigDecimal IlewZgrzewce = BigDecimal.ZERO;
		if (pos.hasField("IleWZgrzewce"))
            IlewZgrzewce = NumberRange2.clampToRange(pos.getBigDecimal("IleWZgrzewce"), log);
		// StawkaDod defaults to 0 rather than null. Unless getInteger returns null, whether the
		// three-column tail is bound therefore depends on Netto and Podatek being present.
		Integer StawkaDod = new Integer(0);
		if (pos.hasField("StawkaDod"))
			StawkaDod = pos.getInteger("StawkaDod");
		// Netto and Podatek stay null when absent. Together with StawkaDod they choose between the
		// 22-column and the 19-column INSERT.
		BigDecimal Netto = null;
		if( pos.hasField("Netto") )
			Netto = NumberRange2.clampToRange(pos.getBigDecimal("Netto"), log);
		BigDecimal Podatek = null;
		if( pos.hasField("Podatek") )
			Podatek = NumberRange2.clampToRange(pos.getBigDecimal("Podatek"), log);

		 // Parameter order must match the column lists below: the 17 value columns first, then
		 // dokid and kolejnosc, then the optional stawkadod, netto and podatek.
		 ArrayList pa = new ArrayList(); 
		 int indx = 1; 
		 pa.add(DbFactory.createParam(indx++, NrPozycji)); 
		 pa.add(DbFactory.createParam(indx++, TowId)); 
		 pa.add(DbFactory.createParam(indx++, TypPoz)); 
		 pa.add(DbFactory.createParam(indx++, IloscPlus)); 
		 pa.add(DbFactory.createParam(indx++, IloscMinus)); 
		 pa.add(DbFactory.createParam(indx++, PoziomCen)); 
		 pa.add(DbFactory.createParam(indx++, Metoda)); 
		 pa.add(DbFactory.createParam(indx++, CenaDomyslna)); 
		 pa.add(DbFactory.createParam(indx++, CenaPrzedRab)); 
		 pa.add(DbFactory.createParam(indx++, RabatProc)); 
		 pa.add(DbFactory.createParam(indx++, CenaPoRab)); 
		 pa.add(DbFactory.createParam(indx++, Wartosc)); 
		 pa.add(DbFactory.createParam(indx++, CenaDet)); 
		 pa.add(DbFactory.createParam(indx++, CenaMag)); 
		 pa.add(DbFactory.createParam(indx++, Stawka)); 
		 pa.add(DbFactory.createParam(indx++, TypTowaru)); 
		 pa.add(DbFactory.createParam(indx++, IlewZgrzewce)); 
		 // DokId and Kolejnosc are bound only when present. If either is missing, the list is
		 // still built, but the method returns -1 before any write.
		 if (DokId != null)
			 pa.add(DbFactory.createParam(indx++, DokId)); 
		 if (Kolejnosc != null)
			 pa.add(DbFactory.createParam(indx++, Kolejnosc)); 
		 // Example: a pos with DokId, Kolejnosc, Netto and Podatek gives 22 parameters, matching
		 // the 22 placeholders. Without Podatek only 19 are bound, and the shorter statement is
		 // chosen below.
		 if (StawkaDod!=null && Netto!=null && Podatek!=null) {
			 pa.add(DbFactory.createParam(indx++, StawkaDod));
			 pa.add(DbFactory.createParam(indx++, Netto));
			 pa.add(DbFactory.createParam(indx++, Podatek));
		 }

		 if (DokId != null && Kolejnosc != null) {
			String sql = "";
			if (StawkaDod!=null && Netto!=null && Podatek!=null) {
				sql = "\n" +
						"INSERT Into PozDok(nrpozycji,towid,typpoz,iloscplus,iloscminus,poziomcen,metoda,cenadomyslna,cenaprzedrab,\n"+
						" rabatproc,cenaporab,wartosc,cenadet,cenamag,stawka,typtowaru,ilewzgrzewce,dokid,kolejnosc,stawkadod,netto,podatek\n"+ 
						") VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)\n";
			} else {
				sql = "\n" +
						"INSERT Into PozDok(nrpozycji,towid,typpoz,iloscplus,iloscminus,poziomcen,metoda,cenadomyslna,cenaprzedrab,\n"+
						" rabatproc,cenaporab,wartosc,cenadet,cenamag,stawka,typtowaru,ilewzgrzewce,dokid,kolejnosc\n"+ 
						") VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)\n";
			}
			// sequenceName is passed to DbFactory.write with the statement, and the int it returns
			// is this method's result.
			return DbFactory.write(dbConnection, sql, pa, sequenceName, closeConnectionAfterCompletion);
		}
		return -1;
	}

	/**
	 * Builds a Category2 through mapPozycja, saves it with saveWithExtras(true, ...) and returns
	 * that same object.
	 */
	public static Category2 storePozycja(FieldAccessor pos, DbConnection dbConnection,
			String sequenceName, boolean closeConnectionAfterCompletion, Logger2 log ) throws SqlParseException, DataException {
		Category2 pozycja = mapPozycja(pos, log);
		pozycja.saveWithExtras(true, dbConnection, closeConnectionAfterCompletion);
		return pozycja;
	}

	/**
	 * Copies the fields present on pos into a new Category2. Missing integers become 0 and missing
	 * decimals TNumbersFactory.ZERO, and decimals are clamped through NumberRange2 as in
	 * insertPozycja. Unlike insertPozycja, a missing TowId becomes 0 and a missing StawkaDod stays
	 * null. Netto and Podatek are set to null when absent.
	 */
	public static Category2 mapPozycja(FieldAccessor pos, Logger2 log) throws DataException {
		Category2 pozycja = new Category2();
		int DokId = 0;
		if (pos.hasField("DokId"))
            DokId = pos.getInteger("DokId");
		pozycja.setDokId(DokId);
		int Kolejnosc = 0;
		if (pos.hasField("Kolejnosc"))
            Kolejnosc = pos.getInteger("Kolejnosc");
		pozycja.setKolejnosc(Kolejnosc);
		int NrPozycji = 0;
		if (pos.hasField("NrPozycji"))
            NrPozycji = pos.getInteger("NrPozycji");
		pozycja.setNrPozycji(NrPozycji);
		int TowId = 0;
		if (pos.hasField("TowId"))
            TowId = pos.getInteger("TowId");
		pozycja.setTowId(TowId);
		int TypPoz = 0;
		if (pos.hasField("TypPoz"))
            TypPoz = pos.getInteger("TypPoz");
		pozycja.setTypPoz(TypPoz);
		pozycja.setIloscPlus(TNumbersFactory.ZERO);
		if (pos.hasField("IloscPlus"))
			pozycja.setIloscPlus(TNumbersFactory.createNumber(NumberRange2.clampToRange(pos.getBigDecimal("IloscPlus"), log)));
		pozycja.setIloscMinus(TNumbersFactory.ZERO);
		if (pos.hasField("IloscMinus"))
			pozycja.setIloscMinus(TNumbersFactory.createNumber(NumberRange2.clampToRange(pos.getBigDecimal("IloscMinus"), log)));
		int PoziomCen = 0;
		if (pos.hasField("PoziomCen"))
            PoziomCen = pos.getInteger("PoziomCen");
		pozycja.setPoziomCen(PoziomCen);
		int Metoda = 0;
		if (pos.hasField("Metoda"))
            Metoda = pos.getInteger("Metoda");
		pozycja.setMetoda(Metoda);
		pozycja.setCenaDomyslna(TNumbersFactory.ZERO);
		if (pos.hasField("CenaDomyslna"))
			pozycja.setCenaDomyslna(TNumbersFactory.createNumber(  NumberRange2.clampToRange(  pos.getBigDecimal("CenaDomyslna"), log)));
		pozycja.setCenaPrzedRab(TNumbersFactory.ZERO);
		if (pos.hasField("CenaPrzedRab"))
			pozycja.setCenaPrzedRab(TNumbersFactory.createNumber(  NumberRange2.clampToRange(  pos.getBigDecimal("CenaPrzedRab"), log)));
		pozycja.setRabatProc(TNumbersFactory.ZERO);
		// RabatProc is the one decimal clamped with clampToSmallRange instead of clampToRange,
		// here and in the insert and update paths.
		if (pos.hasField("RabatProc"))
			pozycja.setRabatProc(TNumbersFactory.createNumber(  NumberRange2.clampToSmallRange(  pos.getBigDecimal("RabatProc"), log)));
		pozycja.setCenaPoRab(TNumbersFactory.ZERO);
		if (pos.hasField("CenaPoRab"))
			pozycja.setCenaPoRab(TNumbersFactory.createNumber(	NumberRange2.clampToRange( pos.getBigDecimal("CenaPoRab"), log)));
		pozycja.setWartosc(TNumbersFactory.ZERO);
		if (pos.hasField("Wartosc"))
			pozycja.setWartosc(TNumbersFactory.createNumber(	NumberRange2.clampToRange(pos.getBigDecimal("Wartosc"), log)));
		pozycja.setCenaDet(TNumbersFactory.ZERO);
		if (pos.hasField("CenaDet"))
			pozycja.setCenaDet(TNumbersFactory.createNumber(	NumberRange2.clampToRange(pos.getBigDecimal("CenaDet"), log)));
		pozycja.setCenaMag(TNumbersFactory.ZERO);
		if (pos.hasField("CenaMag"))
			pozycja.setCenaMag(TNumbersFactory.createNumber(NumberRange2.clampToRange(pos.getBigDecimal("CenaMag"), log)));
		int Stawka = 0;
		if (pos.hasField("Stawka"))
            Stawka = pos.getInteger("Stawka");
		pozycja.setStawka(Stawka);
		int TypTowaru = 0;
		if (pos.hasField("TypTowaru"))
            TypTowaru = pos.getInteger("TypTowaru");
		pozycja.setTypTowaru(TypTowaru);
		pozycja.setIleWZgrzewce(TNumbersFactory.ZERO);
		if (pos.hasField("IleWZgrzewce"))
			pozycja.setIleWZgrzewce(TNumbersFactory.createNumber(NumberRange2.clampToRange(pos.getBigDecimal("IleWZgrzewce"), log)));

		Integer StawkaDod = null;
		if (pos.hasField("StawkaDod"))
			StawkaDod = pos.getInteger("StawkaDod");
		pozycja.setStawkaDod(StawkaDod);
		pozycja.setNetto(null);
		if (pos.hasField("Netto"))
			pozycja.setNetto(TNumbersFactory.createNumber(NumberRange2.clampToRange(pos.getBigDecimal("Netto"), log)));
		pozycja.setPodatek(null);
		if (pos.hasField("Podatek"))
			pozycja.setPodatek(TNumbersFactory.createNumber(NumberRange2.clampToRange(pos.getBigDecimal("Podatek"), log)));

		
		return pozycja;
	}

	/**
	 * Updates every pozdok row of document DokId whose towid equals TowId, setting only the fields
	 * present on pos. The write runs with its own close flag false. The finally block closes the
	 * connection when asked, even if building the SQL or the write throws.
	 */
	public static void updatePozycja(int DokId, int TowId, FieldAccessor pos,
			DbConnection dbConnection, boolean closeConnectionAfterCompletion, Logger2 log )  throws SqlParseException, DataException {
		try {
			ArrayList params = new ArrayList(); 
            String sql = buildUpdateSet(pos, params, log); 
			// The WHERE clause is appended after the SET list, whose trailing comma buildUpdateSet
			// has already turned into a space.
			sql = sql + " WHERE dokid = :dokid AND towid = :towid "; 
			params.add(SqlDbQueries.paramInt("towid", TowId)); 
			params.add(SqlDbQueries.paramInt("dokid", DokId)); 
			SqlDbQueries.executeWrite(dbConnection, sql, params, "", false); 
		} finally { 
			if (closeConnectionAfterCompletion) { 
				dbConnection.close(); 
			} 
		} 
		
	}


	/**
	 * For each present field, in a fixed order, appends "Key = :Key," and a matching named
	 * parameter, then replaces the last comma with a space. Example: a pos with only TowId and
	 * Wartosc gives "UPDATE Pozdok SET  TowId = :TowId, Wartosc = :Wartosc " and two parameters,
	 * with Wartosc clamped through NumberRange2.clampToRange.
	 */
	private static String buildUpdateSet( FieldAccessor pos, ArrayList params, Logger2 log ) throws DataException {
		 String sql = "UPDATE Pozdok SET "; 
		 String key = "DokId"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
	        params.add(SqlDbQueries.paramInteger(key, pos.getInteger(key))); 
		} 
			key = "TowId"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
	        params.add(SqlDbQueries.paramInteger(key, pos.getInteger(key))); 
		} 
			key = "Kolejnosc"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
	        params.add(SqlDbQueries.paramInteger(key, pos.getInteger(key))); 
		} 
			key = "NrPozycji"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
	        params.add(SqlDbQueries.paramInteger(key, pos.getInteger(key))); 
		} 
			key = "TypPoz"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
	        params.add(SqlDbQueries.paramInteger(key, pos.getInteger(key))); 
		} 
			key = "IloscPlus"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
				params.add(SqlDbQueries.paramBigDecimal(key, NumberRange2.clampToRange(pos.getBigDecimal(key), log)));
		} 
			key = "IloscMinus"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
				params.add(SqlDbQueries.paramBigDecimal(key, NumberRange2.clampToRange(pos.getBigDecimal(key), log))); 
		} 
			key = "PoziomCen"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
	        params.add(SqlDbQueries.paramInteger(key, pos.getInteger(key))); 
		} 
			key = "Metoda"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
	        params.add(SqlDbQueries.paramInteger(key, pos.getInteger(key))); 
		} 
			key = "CenaDomyslna"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
				params.add(SqlDbQueries.paramBigDecimal(key, NumberRange2.clampToRange(pos.getBigDecimal(key), log))); 
		} 
			key = "CenaPrzedRab"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
				params.add(SqlDbQueries.paramBigDecimal(key, NumberRange2.clampToRange(pos.getBigDecimal(key), log))); 
		} 
			key = "RabatProc"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
				params.add(SqlDbQueries.paramBigDecimal(key, NumberRange2.clampToSmallRange(pos.getBigDecimal(key), log))); 
		} 
			key = "CenaPoRab"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
				params.add(SqlDbQueries.paramBigDecimal(key, NumberRange2.clampToRange(pos.getBigDecimal(key), log))); 
		} 
			key = "Wartosc"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
				params.add(SqlDbQueries.paramBigDecimal(key, NumberRange2.clampToRange(pos.getBigDecimal(key), log))); 
		} 
			key = "CenaDet"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
				params.add(SqlDbQueries.paramBigDecimal(key, NumberRange2.clampToRange(pos.getBigDecimal(key), log))); 
		} 
			key = "CenaMag"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
				params.add(SqlDbQueries.paramBigDecimal(key, NumberRange2.clampToRange(pos.getBigDecimal(key), log))); 
		} 
			key = "Stawka"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
	        params.add(SqlDbQueries.paramInteger(key, pos.getInteger(key))); 
		} 
			key = "TypTowaru"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
	        params.add(SqlDbQueries.paramInteger(key, pos.getInteger(key))); 
		} 
			key = "IleWZgrzewce"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
				params.add(SqlDbQueries.paramBigDecimal(key, NumberRange2.clampToRange(pos.getBigDecimal(key), log))); 
		} 
			key = "StawkaDod"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
	        params.add(SqlDbQueries.paramInteger(key, pos.getInteger(key))); 
		} 
			key = "Netto"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
				params.add(SqlDbQueries.paramBigDecimal(key, NumberRange2.clampToRange(pos.getBigDecimal(key), log))); 
		} 
			key = "Podatek"; 
		 if (pos.hasField(key)) { 
			sql = sql + " " + key + " = :" + key + ","; 
				params.add(SqlDbQueries.paramBigDecimal(key, NumberRange2.clampToRange(pos.getBigDecimal(key), log))); 
		}
		// Only the final character is replaced, so exactly one trailing comma is removed. If no
		// field was present, the string is left as is.
		if (sql.endsWith(",")) {
			char[]chars = sql.toCharArray();
			chars[chars.length-1]=' ';
			sql = new String(chars);
		}
		return sql;
	}

	/**
	 * Returns the largest kolejnosc for dokid = parentId, or 0 when max yields null. Example: rows
	 * with kolejnosc 1, 2 and 5 give 5, and a document with no rows gives 0.
	 */
	public static int maxKolejnosc(int parentId,
			DbConnection dbConnection, boolean closeConnectionAfterCompletion)
			throws SqlParseException, DataException {
		String sql = "Select max(kolejnosc) as k from pozdok where dokid = ? ";
		 ArrayList pa = DbFactory.newParamList(); 

		 pa.add(DbFactory.createParam(1, parentId));
			FieldAccessor rekord = DbFactory.readStructOrNull(dbConnection, sql, pa, (RowTransformer) null, closeConnectionAfterCompletion); 
			if(rekord.getInteger("k") != null)
				return rekord.getInteger("k");
			
		return 0;
	}

	/**
	 * Deletes all PozDok rows of the document. The connection is closed in finally when asked,
	 * also when the delete throws.
	 */
	public static void deletePozycje(int DokId,
			DbConnection dbConnection, boolean closeConnectionAfterCompletion ) throws SqlParseException {
		 try { 
			 ArrayList params = new ArrayList(); 
			 params.add(SqlDbQueries.paramInt("DokId", DokId)); 
			 SqlDbQueries.executeWrite(dbConnection, deleteByDokIdSql(), params, "", false); 
			 } finally { 
			 if (closeConnectionAfterCompletion) { 
			 dbConnection.close(); 
			 } 
		 } 
	}

}
