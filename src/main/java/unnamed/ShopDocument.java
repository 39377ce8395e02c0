/*
 * Maps one SklepDok row onto the ParamBase field store and offers two static lookups on that
 * table. loadFlags scans the column names once and sets six static flags. mapColumns reads those
 * flags at construction, so loadFlags must run before any instance is built for the optional
 * columns to appear. findDocument reads a row by SklepId and SklepDokId and wraps it through the
 * FieldAccessor constructor. findMaxDocumentId returns the highest SklepDokId for one SklepId.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * SklepDok
 */
public class ShopDocument extends ParamBase implements Cloneable {

	private static boolean hasOpcja5 = false;
	private static boolean hasCentrDokId = false;
	private static boolean hasSklepPlatnikId = false;
	private static boolean hasSklepKBId = false;
	private static boolean hasZaplaconoPodatek = false;
	private static boolean hasZaplaconoWKasie = false;
	
	/**
	 * Each lookup uses the lower-case column name, and the flags only move from false to true. A
	 * SqlParseException is printed and swallowed, other DataExceptions propagate, and the
	 * connection is closed in finally when closeConnection is true.
	 */
	public static void loadFlags (DbConnection conn, boolean closeConnection) throws DataException {
		try {
			HashSet colNames = SqlDbQueries.getColumnNames(conn, "SklepDok", false);
			if (colNames.contains("opcja5"))
				hasOpcja5 = true;
			if  (colNames.contains("centrdokid"))
				hasCentrDokId = true;
			if  (colNames.contains("sklepplatnikid"))
				hasSklepPlatnikId = true;
			if  (colNames.contains("sklepkbid"))
				hasSklepKBId = true;
			if  (colNames.contains("zaplaconopodatek"))
				hasZaplaconoPodatek = true;
			if  (colNames.contains("zaplaconowkasie"))
				hasZaplaconoWKasie = true;
		} 
		catch (SqlParseException e) {
			e.printStackTrace();
		}
		finally {
			if (closeConnection)
				conn.close();
		}
	}
	
	private String tableName = "SklepDok";
	private String[] keyColumns = new String [] { "SklepId", "SklepDokId" }; 
	private String[] changeColumns = new String [] { "Zmiana" };

	/**
	 * Delegates to the FieldAccessor constructor with an empty FieldStruct, so both constructors
	 * share one mapping path.
	 */
	public ShopDocument () {	
		this (new FieldStruct());
	}
	
	public ShopDocument (FieldAccessor dataStruct) {	
		mapColumns(dataStruct);
	}
	
	//===============================================================================================
	// Access methods
	//===============================================================================================
	
	public int getSklepId () { return getInteger("SklepId");}
	public int getSklepDokId () { return getInteger("SklepDokId"); }
	public Integer getDokId(){ return getInteger("DokId"); }
	public Integer getSklepKontrId() { return getInteger("SklepKontrId"); }
	public Integer getSklepKasaId() { return getInteger("SklepKasaId"); }
	/**
	 * Data is mapped with defineTimestamp, so it is read with getTimestamp and returned as a
	 * CalendarDate.
	 */
	public CalendarDate getData(){ return getTimestamp("Data"); }
	public String getNrDok(){ return getString("NrDok"); }
	public int getTypDok(){ return getInteger("TypDok"); }
	public int getAktywny(){ return getInteger("Aktywny"); }
	public INumber getNetto(){ return getNumber("Netto");  }
	public INumber getPodatek(){ return getNumber("Podatek");  }
	public INumber getRazem(){ return getNumber("Razem"); }
	public INumber getDoZaplaty(){ return getNumber("DoZaplaty"); }
	public INumber getKwota1(){ return getNumber("Kwota1"); }
	public INumber getKwota2(){ return getNumber("Kwota2"); }
	public INumber getKwota3(){ return getNumber("Kwota3"); }
	public INumber getKwota4(){ return getNumber("Kwota4"); }
	public INumber getKwota5(){ return getNumber("Kwota5"); }
	public INumber getKwota6(){ return getNumber("Kwota6"); }
	public INumber getKwota7(){ return getNumber("Kwota7"); }
	/**
	 * Kwota8, Kwota9, Kwota11 and Kwota12 are mapped below but have no getter in this class.
	 */
	public INumber getKwota10(){ return getNumber("Kwota10"); }
	public int getParam3(){ return getInteger("Param3"); }
	public int getParam5(){ return getInteger("Param5"); }
	
	/**
	 * Creates a new params map on each call, so calling it again drops every value already held.
	 * The constructor calls it before the object is returned.
	 */
	protected void mapColumns (FieldAccessor dataStruct) {
		params = new HashMap ();	
		defineInteger("SklepId", dataStruct);
		defineInteger("SklepDokId", dataStruct);
		defineInteger("DokId", dataStruct);
		defineInteger("SklepUzId", dataStruct);
		defineInteger("SklepMagId", dataStruct);
		defineInteger("SklepKontrId", dataStruct);
		defineInteger("SklepKasaId", dataStruct);
		defineInteger("SklepWalId", dataStruct);
		defineInteger("CentrEksportFk", dataStruct);		
		defineString("NrDok", dataStruct);
		defineTimestamp("Data", dataStruct);
		defineTimestamp("DataDod", dataStruct);
		defineTimestamp("DataPom", dataStruct);
		defineInteger("TypDok", dataStruct);
		defineInteger("KolejnyWDniu", dataStruct);
		defineInteger("Aktywny", dataStruct);
		defineInteger("Opcja1", dataStruct, false);
		defineInteger("Opcja2", dataStruct, false);
		defineInteger("Opcja3", dataStruct, false);
		defineInteger("Opcja4", dataStruct, false);
		defineInteger("CenyZakBrutto", dataStruct, false);
		defineInteger("CenySpBrutto", dataStruct, false);
		defineInteger("FormaPlat", dataStruct, false);
		defineInteger("TerminPlat", dataStruct, false);
		defineInteger("PoziomCen", dataStruct, false);
		defineInteger("EksportFK", dataStruct, false);
		defineInteger("Param1", dataStruct, false);
		defineInteger("Param2", dataStruct, false);
		defineInteger("Param3", dataStruct, false);
		defineInteger("Param4", dataStruct, false);
		defineInteger("Param5", dataStruct, false);
		defineInteger("Param6", dataStruct, false);
		defineNumber("RabatProc", dataStruct, false);
		defineNumber("Netto", dataStruct, false);
		defineNumber("Podatek", dataStruct, false);
		defineNumber("NettoUslugi", dataStruct, false);
		defineNumber("PodatekUslugi", dataStruct, false);

		// The Det and Mag groups repeat the Netto, Podatek, NettoUslugi and PodatekUslugi pattern
		// above, giving twelve net and tax columns in all.
		defineNumber("NettoDet", dataStruct, false);
		defineNumber("PodatekDet", dataStruct, false);
		defineNumber("NettoDetUslugi", dataStruct, false);
		defineNumber("PodatekDetUslugi", dataStruct, false);		
		defineNumber("NettoMag", dataStruct, false);
		defineNumber("PodatekMag", dataStruct, false);
		defineNumber("NettoMagUslugi", dataStruct, false);
		defineNumber("PodatekMagUslugi", dataStruct, false);
		
		defineNumber("Razem", dataStruct, false);
		defineNumber("DoZaplaty", dataStruct, false);
		defineNumber("Zaplacono", dataStruct, false);
		defineNumber("Kwota1", dataStruct, false);
		defineNumber("Kwota2", dataStruct, false);
		defineNumber("Kwota3", dataStruct, false);
		defineNumber("Kwota4", dataStruct, false);
		defineNumber("Kwota5", dataStruct, false);
		defineNumber("Kwota6", dataStruct, false);
		defineNumber("Kwota7", dataStruct, false);
		defineNumber("Kwota8", dataStruct, false);
		defineNumber("Kwota9", dataStruct, false);
		defineNumber("Kwota10", dataStruct, false);		
		defineNumber("Kwota11", dataStruct, false);
		defineNumber("Kwota12", dataStruct, false);
		// Kurs is the only number in this block defined without the trailing boolean argument.
		defineNumber("Kurs", dataStruct);

		defineInteger("NrKolejny", dataStruct);
		defineInteger("NrKolejnyMag", dataStruct);
		defineDate("Zmiana", dataStruct);
		// One flag covers four columns: Opcja5 to Opcja8 are all mapped whenever opcja5 was found,
		// with no separate check for the other three.
		if (hasOpcja5) {
			defineInteger("Opcja5", dataStruct);
			defineInteger("Opcja6", dataStruct);
			defineInteger("Opcja7", dataStruct);
			defineInteger("Opcja8", dataStruct);
		}
		if (hasCentrDokId)
			defineInteger("CentrDokId", dataStruct);
		if (hasSklepPlatnikId)
			defineInteger("SklepPlatnikId", dataStruct);
		if (hasSklepKBId)
			defineInteger("SklepKBId", dataStruct);	
		if (hasZaplaconoPodatek)
			defineNumber("ZaplaconoPodatek", dataStruct, true);
		if (hasZaplaconoWKasie)
			defineNumber("ZaplaconoWKasie", dataStruct, true);
		// markAllSaved runs after the last conditional define, so it covers the optional columns
		// too.
		super.markAllSaved();
	}
	
	/**
	 * The copy is built through the no-arg constructor, so its columns follow the flags as they
	 * stand at clone time; copyInto then fills its params map from this object.
	 */
	public Object clone () {
		ShopDocument copy = new ShopDocument ();
		super.copyInto (copy.params);
		return copy;
	}
	
	/**
	 * Finds a document object by primary key
	 * @param conn DB connection
	 * @param sklepId shop ID
	 * @param docId document ID
	 * @param closeConn <code>true</code> for closing the DB connection before exiting the method
	 * @return document object
	 */
	@SneakyThrows
	public static ShopDocument findDocument(DbConnection conn, int sklepId, int docId, boolean closeConn) {
		// A missing row gives null, not an exception. Any Throwable is rewrapped in an Exception
		// with the same message, and @SneakyThrows lets that checked Exception leave the method
		// without a throws clause. The finally block closes the connection on every path when
		// closeConn is true.
		try {
			String sql = "select * from SklepDok where SklepId=:dSklepId and SklepDokId=:dSklepDokId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dSklepId", sklepId));
			params.add(SqlDbQueries.paramInt("dSklepDokId", docId));
			FieldAccessor docStruct = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
			if (docStruct == null)
				return null;
			return new ShopDocument(docStruct);
			
		} catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (closeConn)
				conn.close();
		}
	}
	
	/**
	 * Returns the maximum SklepDokId
	 * @param conn database connection
	 * @param sklepId shop ID
	 * @param closeConn <code>true</code> for closing the connection before exiting the method
	 * @return maximum document ID
	 */
	public static Integer findMaxDocumentId(DbConnection conn, Integer sklepId, boolean closeConn) throws DataException {
		// Stays null when the shop has no documents, because max over no rows yields a single NULL
		// maxid. It also stays null when a parse or field-access error is printed and swallowed.
		// Example: rows with SklepDokId 4, 9 and 15 for the shop give maxid 15, which
		// DataUtils.toInt converts to an int and returns as an Integer.
		Integer docId = null;
		try {
			String sql = "select max(SklepDokId) as maxid from SklepDok where SklepId = :dSklepId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dSklepId", sklepId));
			FieldAccessor data = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
			if (data != null && data.getObject("maxid") != null) {
				docId = DataUtils.toInt(data.getObject("maxid"));
			}
		} catch (SqlParseException e) {
			e.printStackTrace();
		} catch (FieldAccessException e) {
			e.printStackTrace();
		} finally {
			if (closeConn)
				conn.close();
		}
		return docId;
	}
	

}
