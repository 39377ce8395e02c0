/*
 * Maps one row of the Dok table onto a DepositDocument whose column values live as named fields in
 * the inherited params map, and provides static queries and writes that work on that table by
 * document id. Rows come in through fillFrom, either from a FieldAccessor returned by the lookup
 * methods or from the small record createDefaults builds; buildQuery turns the fields back into a
 * record for saveChecked, overwrite and toRecord, while saveDirect writes with SQL that ParamBase
 * builds. loadFlags has to run before documents are built or saved, because the static flags it
 * sets decide which optional columns fillFrom defines and which setters store anything. Most
 * database methods take a DbConnection plus a boolean that either closes it in a finally block or
 * is passed on to the query helpers.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Dok row held as named fields in params. The optional columns CentrDokId, ZmianaPkt, Opcja5 to
 * Opcja8, ZaplaconoPodatek, ZaplaconoWKasie and RezerwacjaStanuMag are read and written only when
 * loadFlags found them in the table.
 */
public class DepositDocument extends ParamBase implements Cloneable {
	/**
	 * Starts empty; the String constructor and setSeries replace it, and clone does not carry it
	 * over.
	 */
	private String series = "";
	/**
	 * Header values the replication document builders set (numbering definition, locked,
	 * correction and target-warehouse flags, source id, target warehouse). Like series they are
	 * held on the object only: no Dok column is defined for them, so save does not write them.
	 */
	private int numberingDefinition = 0;
	private int locked = 0;
	private int correction = 0;
	private int toTargetWarehouse = 0;
	private int sourceId = 0;
	private int targetWarehouse = 0;
	/**
	 * Split-payment reserve totals that DocumentBuilder takes from TotalsCalculator. No Dok column
	 * is defined for them either, so they too are held on the object only.
	 */
	private INumber reserveNet = TNumbersFactory.ZERO;
	private INumber reserveGross = TNumbersFactory.ZERO;
	/**
	 * Values the cashier clearing sets on its documents: the version (1 without support, 2 with
	 * it), the entry time and rate type of a new type 122 document, and the sales document's bill,
	 * prepaid, discount and payment counts. No Dok column is defined for them either, so they too
	 * are held on the object only.
	 */
	private int version = 0;
	private int entryTime = 0;
	private int rateType = 0;
	private int billCount = 0;
	private BigDecimal billValue = BigDecimal.ZERO;
	private int prepaidCount = 0;
	private BigDecimal prepaidValue = BigDecimal.ZERO;
	private BigDecimal valueDiscount = BigDecimal.ZERO;
	private BigDecimal itemsSaleCount = BigDecimal.ZERO;
	private INumber discountedReceiptCount = TNumbersFactory.ZERO;
	private int cashBackCount = 0;
	private int prepaidValueCount = 0;
	private int nrbCount = 0;
	private int paySafeCount = 0;
	private BigDecimal giftCardCount = BigDecimal.ZERO;
	/**
	 * The receipt import's discount mode and the ordinal of the header's payment form among the
	 * document's payments; no Dok column is defined for them, so they are held on the object only.
	 */
	private int discountMode = 0;
	private int paymentOrdinal = 0;
	/**
	 * Static, so one loadFlags call sets them for every instance in the process; they start false
	 * and loadFlags only ever sets them to true, never back to false. opcja5Enabled alone governs
	 * all four columns Opcja5 to Opcja8.
	 */
	private static boolean centrDokIdEnabled = false;
	private static boolean zmianaPktEnabled = false;
	private static boolean opcja5Enabled = false;
	private static boolean zaplaconoPodatekEnabled = false;
	private static boolean zaplaconoWKasieEnabled = false;
	private static boolean rezerwacjaStanuMagEnabled = false;
	/**
	 * When true, the next saveDirect does not set Zmiana to the server time (an update leaves the
	 * stored Zmiana as it is). It is cleared again after a successful save.
	 */
	private boolean skipUpdate = false;

	/**
	 * saveDirect hands this array to the inherited update and insert builders as its skipped
	 * columns, unless skipUpdate is set, in which case it hands an empty array instead.
	 */
	String[] zmianaColumns = {"Zmiana"};

	/**
	 * Key column list for saveDirect: it selects the parameters of the existence check and the
	 * update, and is given to the insert builder and to the identity-insert prefix.
	 */
	private String[] keyColumns = {"DokId"};
	/**
	 * Table named in saveDirect's generated SQL; the static queries name Dok in their text
	 * instead.
	 */
	private String tableName = "Dok";

	// flagi
	public static void loadFlags(DbConnection dc, boolean closeOnExit) throws DataException {
		// Reads the Dok column names once and turns on a flag for each optional column found. The
		// checks match lower-case names only. A SqlParseException is printed and swallowed,
		// leaving the flags as they were, while a DataException propagates; either way the
		// connection is closed only when closeOnExit is true.
		try {
			HashSet<String> s = SqlDbQueries.getColumnNames(dc, "Dok", false);
			if (s.contains("centrdokid"))
				centrDokIdEnabled = true;

			if (s.contains("zmianapkt"))
				zmianaPktEnabled = true;

			// This one check enables all of Opcja5, Opcja6, Opcja7 and Opcja8 in fillFrom and in
			// their setters.
			if (s.contains("opcja5"))
				opcja5Enabled = true;

			if (s.contains("zaplaconopodatek"))
				zaplaconoPodatekEnabled = true;

			if (s.contains("zaplaconowkasie"))
				zaplaconoWKasieEnabled = true;

			if (s.contains("rezerwacjastanumag"))
				rezerwacjaStanuMagEnabled = true;

		} catch (SqlParseException ex) {
			ex.printStackTrace();
		} finally {
			if (closeOnExit) {
				dc.close();
			}
		}
	}

	public static boolean isZmianaPktEnabled() {
		return zmianaPktEnabled;
	}

	public DepositDocument(FieldAccessor record) {
		// fillFrom replaces params with fields defined from record and marks them saved, so a
		// document built here starts with no changed fields.
		fillFrom(record);
	}

	public DepositDocument() {
		// Starts from createDefaults, so Aktywny, CenySpBrutto and PoziomCen hold 1 and every
		// other column field is defined from a record that has no value for it.
		this(DepositDocument.createDefaults());
	}

	public DepositDocument(String series) {
		this(DepositDocument.createDefaults());
		// series is assigned after fillFrom because it is a plain field, not part of params.
		this.series = series;
	}


	/**
	 * poszukuje dokumentu o identyfikatorze dokid
	 */
	public static DepositDocument getById(int dokid, DbConnection dc, boolean openConnection) {
		// Unlike loadById, this declares no checked exception: both the missing-id case and any
		// failure inside loadById are rethrown unchanged through sneakyThrow. A dokid of 0 or less
		// fails before any query is made.
		try {
			if (dokid > 0)
				return loadById(dokid, dc, openConnection);
			else
				throw new SqlParseException("Brak identyfikatora dokumentu");
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	public static DepositDocument findById(int dokid, DbConnection dc, boolean openConnection) throws SqlParseException {
		// Returns null rather than throwing when AssociationChecker.findRecord finds nothing, and
		// does no check of dokid itself.
		DepositDocument result = null;

		FieldAccessor accessor = AssociationChecker.findRecord(dokid, dc, openConnection);
		if (accessor != null) {
			result = new DepositDocument(accessor);
		}

		return result;
	}

	/**
	 * poszukuje dokumentu o identyfikatorze dokid
	 */
	public static DepositDocument loadById(int dokid, DbConnection dc, boolean openConnection) throws SqlParseException {
		// Rejects ids of 0 or less before querying and throws when no row matches, so on success
		// the result is never null.
		DepositDocument result = null;
		if (dokid <= 0) {
			throw new SqlParseException("Brak identyfikatora dokumentu");
		}

		// Selects every column; fillFrom then keeps only the columns it defines.
		String sql = "select * " +
				"from Dok " +
				"where DokId=:dDokId";

		ArrayList<ColumnValue> args = SqlDbQueries.newParamList();
		args.add(SqlDbQueries.paramInt("dDokId", dokid));

		FieldAccessor accessor = SqlDbQueries.readStructOrNull(dc, sql, args, null, openConnection);

		if (accessor == null) {
			throw new SqlParseException("Brak dokumentu o dokid = " + dokid);
		} else {
			result = new DepositDocument(accessor);
		}

		return result;
	}

	/**
	 * Zwraca identyfikatory zatwierdzonych dokumentów (najwyżej 500), które należy przetworzyć
	 * PCPP, PCPN, PCPM, PC_POS, PCPG
	 *
	 * @param magIds - identyfikatory magazynów
	 */
	public static List findIdsAfter(int dokId, List magIds, DbConnection dc, boolean openConnection) throws SqlParseException, DataException {

		// Pages through documents by id: the caller passes the last id it handled and gets at most
		// 500 greater ids in ascending order. For example, with dokId 1000 and 750 matching rows
		// above it, the first call returns 500 ids, and a second call with the 500th of them
		// returns the other 250.
		ArrayList<ColumnValue> args = SqlDbQueries.newParamList();
		args.add(SqlDbQueries.paramInt("dDokId", dokId));

		StringBuilder b = new StringBuilder();
		b.append("Dok.DokId ");
		b.append(" FROM Dok ");
		b.append(" WHERE Dok.DokId > :dDokId ");
		// The conditions below also require at least one PozDok row whose TypTowaru is not 1, and
		// a cash register of one of the five listed types; the Kasa part is a scalar subquery, so
		// it must yield a single type per document.
		b.append(" AND Dok.Aktywny = 1 "); // interesują nas tylko dok. zatw.

		// dokumenty zawierające pozycje
		b.append(" AND (SELECT COUNT(*) FROM PozDok WHERE PozDok.DokId = Dok.DokId AND Pozdok.TypTowaru <> 1) > 0 ");

		// interesują nas dokumenty pochodzące z kas (PC_POS_7, PCPP, PCPN, PCPM, PCPG)
		b.append(" AND (Select Typ from Kasa where KasaId in(SELECT kasaid from DokKasa where DokKasa.DokId = Dok.DokId)) IN ('DF_PC_POS_7' , 'DF_PCPP' , 'DF_PCPN','DF_PCPM' ,'DF_PCPG') ");

		// dokumenty typu 21 z atrybutem 138 różnym od '0' lub typu 33 z atrybutem 175 równym '1'
		b.append(" AND (");
		// A type 21 document without attribute 138 gets NULL from this subquery, and NULL <> '0'
		// is not true in SQL, so such a document is excluded.
		b.append(" (Dok.TypDok = 21 AND  (select Tekst from TekstDok where TekstDok.Znaczenie = 138 AND TekstDok.DokId=Dok.DokId ) <> '0' ) ");
		// Likewise a type 33 document passes only when attribute 175 exists and equals '1'.
		b.append(" OR (Dok.TypDok =33 AND  (select Tekst from TekstDok where TekstDok.Znaczenie = 175 AND TekstDok.DokId=Dok.DokId )= '1' ) ");
		b.append(" )");

		// atrybut 185 nie istnieje lub nie zaczyna się od '0'
		b.append(" AND (NOT EXISTS(SELECT 1 from TekstDok where TekstDok.DokId = dok.DokId AND TekstDok.Znaczenie = 185)   OR SUBSTRING((select Tekst from TekstDok where TekstDok.Znaczenie = 185 AND TekstDok.DokId=Dok.DokId ), 1, 1) <> '0' ) ");

		// dla których magazynów
		if (magIds.size() > 0)
			b.append(" AND Dok.MagId IN " + CollectionUtils.toSqlList(magIds, false));


		// Ordering by DokId before the 500-row limit is what lets the last id of one batch start
		// the next. The attribute 185 test lets through a document with no such attribute, and an
		// empty magIds list adds no warehouse filter, so every warehouse qualifies; magIds must
		// not be null, since its size is read.
		b.append(" ORDER BY Dok.DokId ");

		// The body is built without SELECT so that limitQuery, given the database type, can shape
		// the 500-row limit before the keyword is put in front.
		String sql = "SELECT " + QueryLimits.limitQuery(b.toString(), 500, dc.getDatabaseType());
		RefreshableView view = SqlDbQueries.openRowIterator(dc, sql, args, null, openConnection);

		ArrayList result = new ArrayList();

		while (view.next()) {
			// Each DokId is read as a BigDecimal and converted through its text to an INumber and
			// then to an integer for the result list.
			result.add(TNumbersFactory.createNumber(view.getModel().getBigDecimal("DokId").toString()).asInteger());

		}

		view.close();
		return result;
	}

	// Zwraca dokument o podanym id
	public static FieldAccessor queryById(int idKey, DbConnection dc, boolean openConnection) throws SqlParseException {

		// Returns the Dok row with its user's Nazwisko, its register's Numer, text attributes 120,
		// 93, 185, 138 and 186 under aliases, the counts of DokWaluta rows and of RegulaDok rows
		// whose type is in Rule.rulesTypesClause(), and dokIdWz. The inner joins mean a document
		// lacking a DokKasa or Kasa row or a matching Uzytkownik finds no row here.
		ArrayList<ColumnValue> args = SqlDbQueries.newParamList();
		args.add(SqlDbQueries.paramInt("dDokId", idKey));

		StringBuilder strb = new StringBuilder();

		strb.append("SELECT Dok.* ");
		strb.append(" ,Uzytkownik.Nazwisko ");
		strb.append(" ,(SELECT Tekst FROM TekstDok WHERE (TekstDok.DokId = Dok.DokId AND TekstDok.Znaczenie = 120 )) AS nipKlienta ");
		strb.append(" ,(SELECT Tekst FROM TekstDok WHERE (TekstDok.DokId = Dok.DokId AND TekstDok.Znaczenie = 93 )) AS nipKlientaNaFakturze ");
		strb.append(" ,(SELECT Tekst FROM TekstDok WHERE (TekstDok.DokId = Dok.DokId AND TekstDok.Znaczenie = 185 )) AS mplatformStatusWysylki ");
		strb.append(" ,(SELECT Tekst FROM TekstDok WHERE (TekstDok.DokId = Dok.DokId AND TekstDok.Znaczenie = 138 )) AS nrRaportuDobowego ");
		strb.append(" ,(SELECT Tekst FROM TekstDok WHERE (TekstDok.DokId = Dok.DokId AND TekstDok.Znaczenie = 186 )) AS dataCzasTransakcji ");
		strb.append(" ,(SELECT COUNT(DokWaluta.DokId) FROM DokWaluta WHERE DokWaluta.DokId = Dok.DokId ) AS ileWalut ");
		strb.append(" ,(SELECT COUNT(RegulaDok.DokId) FROM RegulaDok WHERE RegulaDok.DokId = Dok.DokId AND RegulaDok.TypReguly IN " + Rule.rulesTypesClause() + ") AS ileRegul ");
		strb.append(" ,Kasa.Numer AS NumerKasy ");
		// dokIdWz is the document of TypDok 5 among those this document settles through Rozlicza.
		strb.append(" ,(SELECT dokWz.dokid from dok dokWz where dokWz.dokid IN (select rozliczanyDokId from Rozlicza where Rozlicza.Dokid = Dok.DokId) and dokWz.TypDok = 5) AS dokIdWz ");
		strb.append(" FROM Dok ");
		strb.append(" JOIN Uzytkownik ON (Uzytkownik.UzId = Dok.uzId) ");
		strb.append(" JOIN DokKasa ON (Dok.dokId = DokKasa.dokId) ");
		strb.append(" JOIN Kasa ON (Kasa.KasaId = DokKasa.KasaId) ");

		strb.append(" WHERE Dok.DokId = :dDokId ");

		return SqlDbQueries.readStructOrNull(dc, strb.toString(), args, null, openConnection);

	}

	/**
	 * Wyszukuje Id dokumentu depozytu po centrdokid
	 */
	public static Integer findIdByCentrDokId(DbConnection dc, int centrDokId, boolean closeOnExit) throws SqlParseException {
		// Queries the CentrDokId column directly, so that column has to exist whatever
		// centrDokIdEnabled says; returns null when no row matches. Any failure, checked or not,
		// is wrapped in SqlParseException, and the connection is closed in finally when
		// closeOnExit is true.
		Integer res = null;
		try {
			String sql = "select DokId "
					+ "from Dok "
					+ "where CentrDokId = :dCentrDokId";

			ArrayList<ColumnValue> args = SqlDbQueries.newParamList();
			args.add(SqlDbQueries.paramInt("dCentrDokId", centrDokId));

			FieldAccessor accessor = SqlDbQueries.readStructOrNull(dc, sql, args, null, false);
			if (accessor != null) {
				res = DataUtils.toInteger(accessor.getObject("DokId"));
			}

		} catch (Throwable ex) {
			throw new SqlParseException(ex.getMessage(), ex);
		} finally {
			if (closeOnExit) {
				dc.close();
			}
		}
		return res;
	}

	/**
	 * Wyszukuje Id dokumentu depozytu
	 */
	public static Integer findIdByDokId(DbConnection dc, int dokId, boolean closeOnExit) throws SqlParseException {
		// Serves as an existence check: returns dokId itself when the row is there and null when
		// it is not, wrapping any failure in SqlParseException.
		Integer res = null;
		try {
			String sql = "select DokId "
					+ "from Dok "
					+ "where DokId = :dDokId";

			ArrayList<ColumnValue> args = SqlDbQueries.newParamList();
			args.add(SqlDbQueries.paramInt("dDokId", dokId));

			FieldAccessor accessor = SqlDbQueries.readStructOrNull(dc, sql, args, null, false);
			if (accessor != null) {
				res = DataUtils.toInteger(accessor.getObject("DokId"));
			}

		} catch (Throwable ex) {
			throw new SqlParseException(ex.getMessage(), ex);
		} finally {
			if (closeOnExit) {
				dc.close();
			}
		}
		return res;
	}

	/**
	 * poszukuje ostatniego dokumentu typu 89
	 *
	 * @return Dok record
	 */
	public static DepositDocument findLatestDok(DbConnection dc, boolean closeOnExit) {
		// Returns the type 89 document with the latest Data, or null when there is none; with
		// several sharing the latest Data, the single row kept by the limit is the database's
		// choice. A failure is wrapped in a plain Exception and rethrown through sneakyThrow, so
		// the signature declares nothing.
		try {
			DepositDocument result = null;

			try {
				String sql = SqlDbQueries.limitSql(dc, 1, "select * from Dok where TypDok = :dTypDok order by Data desc");

				ArrayList<ColumnValue> args = SqlDbQueries.newParamList();
				args.add(SqlDbQueries.paramInt("dTypDok", 89));

				FieldAccessor accessor = SqlDbQueries.readStructOrNull(dc, sql, args, null, false);

				if (accessor != null) {
					result = new DepositDocument(accessor);
				}

			} catch (Throwable ex) {
				throw new Exception(ex.getMessage(), ex);
			} finally {
				if (closeOnExit) {
					dc.close();
				}
			}
			return result;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}


	/**
	 * Zwraca Id skopiowanego dokumentu
	 */
	public static Integer copyDok(DbConnection dc, int docid, boolean closeOnExit) {
		// Duplicates one Dok row with an INSERT ... SELECT over its columns, so the database
		// assigns the copy a new DokId and the copy starts inactive. Only the Dok row is copied;
		// rows in other tables keyed by DokId, such as items and texts, are not. The value
		// executeWrite returns is cast to Integer and returned as the copy's id.
		try {
			Object result = null;
			try {

				// kopiowanie wszystkich kolumn poza DokId, Aktywny = 0
				HashSet<String> columns = SqlDbQueries.getColumnNames(dc, "Dok", false);

				String usedColumns = "";
				String sources = "";
				// Builds the column list and the select list in one pass: Aktywny maps to the
				// literal 0, DokId is dropped, and every other column copies itself. For the
				// columns DokId, Aktywny and Netto that gives (Aktywny,Netto) and select 0,Netto.
				// HashSet order varies between runs, but both lists are appended together, so
				// their positions always match.
				for (String col : columns) {
					String usedCol = "";
					String sourceCol = "";

					if (col.equalsIgnoreCase("Aktywny")) {
						usedCol = "Aktywny";
						sourceCol = "0";
					} else if (col.equalsIgnoreCase("DokId")) {
						usedCol = "";
						sourceCol = "";
					} else {
						usedCol = col;
						sourceCol = col;
					}

					// Only DokId leaves both strings empty, so this test is what skips it; the
					// comma is added before every column except the first.
					if (usedCol.length() > 0 && sourceCol.length() > 0) {
						if (usedColumns.length() > 0)
							usedColumns = usedColumns + ",";
						if (sources.length() > 0)
							sources = sources + ",";
						usedColumns = usedColumns + usedCol;
						sources = sources + sourceCol;
					}

				}

				String sql = "insert into Dok "
						+ "(" + usedColumns + ") "
						+ "select " + sources + " "
						+ "from Dok "
						+ "where DokId = :dDokId";


				ArrayList<ColumnValue> args = SqlDbQueries.newParamList();
				args.add(SqlDbQueries.paramInt("dDokId", docid));

				result = SqlDbQueries.executeWrite(dc, sql, args, dc.getDatabaseName(), false);
			} catch (Throwable t) {
				throw new Exception(t.getMessage(), t);
			} finally {
				if (closeOnExit) {
					dc.close();
				}
			}
			return (Integer) result;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Usuwa istniejący dokument
	 */
	public static void deleteDok(DbConnection dc, int docid, boolean closeOnExit) {
		try {
			// Deletes the document and the rows linked to it by DokId in the tables listed, with
			// the Dok row last, so rows that point at it are removed first. Rozlicza and Zaleznosc
			// are cleared from both sides: where the document owns the row and where it is the
			// settled or previous one.
			boolean open = false;

			try {
				String sql1 = "", sql2 = "", sql3 = "", sql4 = "", sql5 = "", sql6 = "", sql7 = "", sql8 = "", sql9 = "",
						sql10 = "", sql11 = "", sql12 = "", sql13 = "", sql14 = "", sql15 = "", sql16 = "", sql17 = "";

				// A transaction is begun here only when dc is not yet connected, and only then
				// committed or, on failure, disconnected without commit; when the caller already
				// holds a connection, the deletes run within the caller's work and the caller
				// decides about commit.
				if (!dc.isConnected()) {
					dc.beginTransaction();
					open = true;
				}

				// usuwa wszystkie pozycje i powiązania tego dokumentu
				sql1 = "delete from TekstPoz where DokId=" + Integer.toString(docid);
				sql2 = "delete from TekstDok where DokId=" + Integer.toString(docid);

				sql3 = "delete from RegulaPozDok where DokId=" + Integer.toString(docid);

				sql4 = "delete from PozDok where DokId=" + Integer.toString(docid);

				sql5 = "delete from RozbicieDok where DokId=" + Integer.toString(docid);

				sql6 = "delete from RegulaDok where DokId=" + Integer.toString(docid);

				sql7 = "delete from DokKontr where DokId=" + Integer.toString(docid);

				sql8 = "delete from DokWaluta where DokId=" + Integer.toString(docid);

				sql9 = "delete from DokKasa where DokId=" + Integer.toString(docid);

				sql10 = "delete from DokDodKth where DokId=" + Integer.toString(docid);

				sql11 = "delete from DokKurs where DokId=" + Integer.toString(docid);

				sql12 = "delete from DokPunkty where DokId=" + Integer.toString(docid);

				// usuniecie powiazan w tabeli przechowujacej informacje o rozliczeniach
				sql13 = "delete from Rozlicza where DokId=" + Integer.toString(docid);
				sql14 = "delete from Rozlicza where RozliczanyDokId=" + Integer.toString(docid);

				// usuniecie powiazan w tabeli Zaleznosc
				sql15 = "delete from Zaleznosc where DokId=" + Integer.toString(docid);
				sql16 = "delete from Zaleznosc where PoprzedniDokId=" + Integer.toString(docid);

				sql17 = "delete from Dok where DokId=" + Integer.toString(docid);

				// The statements run in the order built: item texts and document texts, item
				// rules, items, then the document's other linked rows, Rozlicza and Zaleznosc in
				// both directions, and Dok last. Any failure stops the sequence, is wrapped in
				// Exception and is rethrown through sneakyThrow.
				SqlDbQueries.executeStatic(dc, sql1, "", false);
				SqlDbQueries.executeStatic(dc, sql2, "", false);
				SqlDbQueries.executeStatic(dc, sql3, "", false);
				SqlDbQueries.executeStatic(dc, sql4, "", false);
				SqlDbQueries.executeStatic(dc, sql5, "", false);
				SqlDbQueries.executeStatic(dc, sql6, "", false);
				SqlDbQueries.executeStatic(dc, sql7, "", false);
				SqlDbQueries.executeStatic(dc, sql8, "", false);
				SqlDbQueries.executeStatic(dc, sql9, "", false);
				SqlDbQueries.executeStatic(dc, sql10, "", false);
				SqlDbQueries.executeStatic(dc, sql11, "", false);
				SqlDbQueries.executeStatic(dc, sql12, "", false);
				SqlDbQueries.executeStatic(dc, sql13, "", false);
				SqlDbQueries.executeStatic(dc, sql14, "", false);
				SqlDbQueries.executeStatic(dc, sql15, "", false);
				SqlDbQueries.executeStatic(dc, sql16, "", false);
				SqlDbQueries.executeStatic(dc, sql17, "", false);

				if (open) {
					dc.commit();
				}
			} catch (Throwable t) {
				if (open && dc.isConnected()) {
					dc.disconnect();
				}

				throw new Exception(t.getMessage(), t);
			} finally {
				if (closeOnExit) {
					dc.close();
				}
			}
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * wczytuje dokument z bazy
	 */
	public void reload(int dokid, DbConnection dc, boolean openConnection) throws SqlParseException {
		// Refills this object in place from the stored row. fillFrom replaces params and marks
		// every field saved, so changes not yet written are lost, while fields held outside
		// params, such as series and the counters, keep their values.
		if (dokid <= 0) {
			throw new SqlParseException("Brak identyfikatora dokumentu");
		}

		FieldAccessor accessor = AssociationChecker.findRecord(dokid, dc, openConnection);
		if (accessor == null) {
			throw new SqlParseException("Brak dokumentu o dokid = " + this.getDokId());
		} else {
			fillFrom(accessor);
		}
	}

	/**
	 * zapisuje dokument do bazy, gdy dokument istnieje nadpisuje dane
	 */
	public Integer save(boolean fillDataPom, DbConnection dc, boolean openConnection, Logger2 log) throws SqlParseException {

		// Chooses by id: a positive DokId means the row already has a key and only changed fields
		// are written, without the type check; 0, which getDokId also reports for a missing id,
		// goes to saveChecked as a new row. The id is returned either way, and after saveChecked
		// it is the one saveChecked stored.
		if (this.getDokId() > 0)
			this.overwrite(false, dc, openConnection, log);
		else
			this.saveChecked(fillDataPom, dc, dc.getDatabaseName(), openConnection, log);

		return this.getDokId();

	}

	/**
	 * zapisuje nowy dokument do bazy
	 */
	public void saveNew(DbConnection dc, boolean openConnection, Logger2 log) throws SqlParseException {
		// Always goes through saveChecked, whatever DokId holds, and always asks it to fill
		// DataPom.
		this.saveChecked(true, dc, dc.getDatabaseName(), openConnection, log);
	}

	/**
	 * zapisuje dokument do bazy
	 */
	public void saveOrUpdate(boolean fillDataPom, DbConnection dc, boolean openConnection, Logger2 log) throws SqlParseException {
		// Takes the same saveChecked path as saveNew, with the caller choosing whether DataPom is
		// filled; choosing between insert and update by id is what save does.
		saveChecked(fillDataPom, dc, dc.getDatabaseName(), openConnection, log);
	}

	/**
	 * zapisuje dokument w bazie danych
	 *
	 * @param addSuffix jeśli true, pole DataPom zostanie uzupelnione przed zapisem
	 */
	public void saveChecked(boolean addSuffix, DbConnection dc, String dbName, boolean openConnection, Logger2 log) throws SqlParseException {

		// MagId, UzId and TypDok must all be positive; a failed check throws before anything is
		// written, and the connection is still closed in finally when openConnection is true.
		try {
			if (this.getMagId() <= 0)
				throw new SqlParseException("Brak identyfikatora magazynu");

			if (this.getUzId() <= 0)
				throw new SqlParseException("Brak identyfikatora użytkownika");

			if (this.getTypDok() <= 0)
				throw new SqlParseException("Brak typu dokumentu");

			int dokId = 0;
			// This inner try converts only DataException; a SqlParseException from the checks or
			// from saveDocument passes out unchanged.
			try {

				// uzupelnia pole DataPom
				if (addSuffix) {
					// DataPom comes from AssociationChecker.nextDate applied to Data, and is set
					// before the record is built so the new value goes into it.
					this.setDataPom(AssociationChecker.nextDate(this.getData(), dc, false));
				}

				// The record leaves DokId out, so the id comes from saveDocument's result and is
				// written back with setDokId; resetAll is reached only after that write returns.
				dokId = AssociationChecker.saveDocument(this.buildQuery(false, false), this.getNrDok(), dc, dbName, false, log);

				this.setDokId(dokId);

				this.resetAll();
			} catch (DataException e) {
				throw new SqlParseException(e.getMessage(), e);
			}
		} finally {
			if (openConnection) {
				dc.close();
			}
		}
	}


	/**
	 * Metoda zwraca true gdy dokument jest aktywny i false w przeciwnym wypadku
	 */
	public static boolean isActive(int dokId, DbConnection dc) throws SqlParseException {
		// Reads Aktywny and compares it with 1, going through its text so it works whatever
		// numeric type the value has. A missing row or a null value ends in an exception that is
		// rethrown as SqlParseException with only its message, not its cause.
		try {
			String sql = "SELECT aktywny FROM Dok WHERE dokid = :ddokId";
			ArrayList<ColumnValue> paramList = new ArrayList<ColumnValue>();

			paramList.add(SqlDbQueries.paramInt("ddokId", dokId));
			INumber number = TNumbersFactory.createNumber(SqlDbQueries.readStruct(dc, sql, paramList, null, "", false).getObject("Aktywny").toString());
			return number.asInt() == 1;
		} catch (Exception e) {
			throw new SqlParseException(e.getMessage());
		}
	}

	/**
	 * nadpisuje dokument w bazie
	 */
	public void saveRecord(DbConnection dc, boolean openConnection, Logger2 log) throws SqlParseException {
		// Updates changed fields without the type check that overwrite offers.
		overwrite(false, dc, openConnection, log);
	}

	/**
	 * nadpisuje rekord w bazie
	 */
	public void overwrite(boolean checkAssociations, DbConnection dc, boolean openConnection, Logger2 log) throws SqlParseException {

		// Requires a positive DokId. With checkAssociations it first loads the stored row and
		// refuses to write when the row is gone or its typdok differs from this TypDok, so a
		// document cannot be overwritten as another type. The record sent carries DokId plus only
		// the fields changed since the last load or save; a DataException is rethrown as
		// SqlParseException.
		if (this.getDokId() == null || this.getDokId() <= 0)
			throw new SqlParseException("Brak identyfikatora dokumentu");

		try {

			if (checkAssociations) {
				FieldAccessor df = AssociationChecker.findRecord(this.getDokId(), dc, false);
				if (df == null) {
					throw new SqlParseException("Brak dokumentu o identyfikatorze dokid = " + this.getDokId());
				} else if (df.getInteger("typdok").intValue() != this.getTypDok()) {
					throw new SqlParseException("Nie mozna nadpisać dokumentu ponieważ typy dokumentów są różne lokalny = " + this.getTypDok() + ", db = " + df.getInteger("typdok"));
				}
			}

			AssociationChecker.writeRecord(this.buildQuery(true, true), dc, false, log);
			resetAll();
		} catch (DataException e) {
			throw new SqlParseException(e.getMessage(), e);
		} finally {
			if (openConnection) {
				dc.close();
			}
		}

	}

	/**
	 * buduje rekord na podstawie pól dokumentu
	 */
	@Override
	public FieldAccessor toRecord(boolean includePrimaryKey) throws DataException {
		// Unlike overwrite, this includes every field, changed or not; DokId is in it only when
		// includePrimaryKey is true.
		return buildQuery(false, includePrimaryKey);
	}

	private FieldAccessor buildQuery(boolean changedOnly, boolean includePrimaryKey) throws DataException {
		// Turns params into a FieldStruct. DokId is either left out or written regardless of
		// change state, so an update always carries its key; with changedOnly, every unchanged
		// field after it is skipped. A field whose value is none of String, CalendarDate, INumber
		// or Integer, a null value included, is left out. For example, with both flags set and
		// only Netto changed, the record holds dokid and Netto.
		FieldStruct record = new FieldStruct();
		for (FieldBase field : (Collection<FieldBase>) params.values()) {
			if (!includePrimaryKey && field.getName().compareToIgnoreCase("dokid") == 0) {
				// jesli nie chce dodawać dokid pomija pole dokid
				continue;
			} else if (field.getName().compareToIgnoreCase("dokid") == 0) {
				// dokid trafia do rekordu niezależnie od zmian
				record.setInteger(field.getName(), (Integer) field.getValue());
			}

			if (changedOnly && !field.isChanged())
				continue;

			if (field.getValue() instanceof String) {
				record.setString(field.getName(), field.getValue().toString());
			} else if (field.getValue() instanceof CalendarDate) {
				record.setDate(field.getName(), ((CalendarDate) field.getValue()).toJavaDate());
			} else if (field.getValue() instanceof INumber) {
				record.setBigDecimal(field.getName(), ((INumber) field.getValue()).asBigDecimal());
			} else if (field.getValue() instanceof Integer) {
				record.setInteger(field.getName(), ((Integer) field.getValue()));
			}
		}

		return record;
	}

	@Override
	public Object clone() {
		// Builds a default document, then empties its params and puts in a copy() of each field of
		// this one under the field's own name. Fields outside params, such as series, the counters
		// and skipUpdate, are not carried over and keep their initial values in the clone.
		DepositDocument newDok = new DepositDocument();
		newDok.params.clear();
		FieldBase tmpParam;
		for (Iterator i = this.params.keySet().iterator(); i.hasNext(); ) {
			tmpParam = ((FieldBase) this.params.get(i.next())).copy();
			newDok.params.put(tmpParam.getName(), tmpParam);
		}


		return newDok;
	}

	public void setSeries(String series) {
		// A null series fails here with a NullPointerException, whereas the String constructor
		// stores it as given.
		this.series = new String(series);
	}

	public void setNumberingDefinition(int numberingDefinition) {
		this.numberingDefinition = numberingDefinition;
	}

	public void setLocked(int locked) {
		this.locked = locked;
	}

	public void setCorrection(int correction) {
		this.correction = correction;
	}

	public void setToTargetWarehouse(int toTargetWarehouse) {
		this.toTargetWarehouse = toTargetWarehouse;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public void setTargetWarehouse(int targetWarehouse) {
		this.targetWarehouse = targetWarehouse;
	}

	public void setReserveNet(INumber reserveNet) {
		this.reserveNet = reserveNet;
	}

	public void setReserveGross(INumber reserveGross) {
		this.reserveGross = reserveGross;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setEntryTime(int entryTime) {
		this.entryTime = entryTime;
	}

	public void setRateType(int rateType) {
		this.rateType = rateType;
	}

	public void setBillCount(int billCount) {
		this.billCount = billCount;
	}

	public void setBillValue(BigDecimal billValue) {
		this.billValue = billValue;
	}

	public void setPrepaidCount(int prepaidCount) {
		this.prepaidCount = prepaidCount;
	}

	public void setPrepaidValue(BigDecimal prepaidValue) {
		this.prepaidValue = prepaidValue;
	}

	public void setValueDiscount(BigDecimal valueDiscount) {
		this.valueDiscount = valueDiscount;
	}

	public void setItemsSaleCount(BigDecimal itemsSaleCount) {
		this.itemsSaleCount = itemsSaleCount;
	}

	public void setDiscountedReceiptCount(INumber discountedReceiptCount) {
		this.discountedReceiptCount = discountedReceiptCount;
	}

	public void setCashBackCount(int cashBackCount) {
		this.cashBackCount = cashBackCount;
	}

	public void setPrepaidValueCount(int prepaidValueCount) {
		this.prepaidValueCount = prepaidValueCount;
	}

	public void setNrbCount(int nrbCount) {
		this.nrbCount = nrbCount;
	}

	public void setPaySafeCount(int paySafeCount) {
		this.paySafeCount = paySafeCount;
	}

	public void setGiftCardCount(BigDecimal giftCardCount) {
		this.giftCardCount = giftCardCount;
	}

	public void setDiscountMode(int discountMode) {
		this.discountMode = discountMode;
	}

	public void setPaymentOrdinal(int paymentOrdinal) {
		this.paymentOrdinal = paymentOrdinal;
	}

	/**
	 * The document's ext flag: the Opcja6 column, where the receipt import stores a record's
	 * ExtType; 0 when the column is not defined.
	 */
	public int getExtFlag() {
		Integer value = opcja5Enabled ? this.getInteger("Opcja6") : null;
		return value == null ? 0 : value.intValue();
	}

	public void setDates(CalendarDate date) {
		this.setData(date);
		this.setDataDod(date);
		this.setDataPom(date);
	}

	public void setNrDok(String nrDok) {
		this.setString("NrDok", nrDok);
	}

	public String getNrDok() {
		return this.getString("NrDok");
	}

	public void setDokId(Integer dokId) {
		this.setInteger("dokid", dokId);
	}

	/**
	 * Reports a missing id as 0, so callers test for a value above 0 rather than for null; save
	 * and overwrite depend on that.
	 */
	public Integer getDokId() {
		Integer result = this.getInteger("dokid");
		if (result == null) {
			result = 0;
		}
		return result;
	}

	public void setMagId(int magId) {
		this.setInteger("magid", magId);
	}

	public int getMagId() {
		return this.getInteger("magid");
	}

	public void setUzId(int uzId) {
		this.setInteger("uzid", uzId);
	}

	public int getUzId() {
		return this.getInteger("uzid");
	}

	public void setTypDok(int typDok) {
		this.setInteger("TypDok", typDok);
	}

	public int getTypDok() {
		return this.getInteger("TypDok");
	}

	public void setKolejnyWDniu(int kolejnyWDniu) {
		this.setInteger("KolejnyWDniu", kolejnyWDniu);
	}

	public int getKolejnyWDniu() {
		return this.getInteger("KolejnyWDniu");
	}

	public void setNrKolejny(int nrKolejny) {
		this.setInteger("NrKolejny", nrKolejny);
	}

	public void setNrKolejnyMag(int nrKolejnyMag) {
		this.setInteger("NrKolejnyMag", nrKolejnyMag);
	}

	public void setWalId(int walId) {
		this.setInteger("WalId", walId);
	}

	public void setKurs(int kurs) {
		this.setNumber("Kurs", TNumbersFactory.createNumber(kurs));
	}

	public void clearKolejnyWDniu() {
		super.clearValue("KolejnyWDniu");
	}

	public void clearParam1() {
		super.clearValue("Param1");
	}

	public void clearParam2() {
		super.clearValue("Param2");
	}

	public void setAktywny(int aktywny) {
		this.setInteger("Aktywny", aktywny);
	}

	public int getAktywny() {
		return this.getInteger("Aktywny");
	}

	public void setOpcja1(int opcja1) {
		this.setInteger("Opcja1", opcja1);
	}

	public int getOpcja1() {
		return this.getInteger("Opcja1");
	}

	public void setOpcja2(int opcja2) {
		this.setInteger("Opcja2", opcja2);
	}

	public int getOpcja2() {
		return this.getInteger("Opcja2");
	}

	public void setOpcja3(int opcja3) {
		this.setInteger("Opcja3", opcja3);
	}

	public int getOpcja3() {
		return this.getInteger("Opcja3");
	}

	public void setOpcja4(int opcja4) {
		this.setInteger("Opcja4", opcja4);
	}

	public int getOpcja4() {
		return this.getInteger("Opcja4");
	}

	/**
	 * Opcja5 to Opcja8 are all gated by the one opcja5Enabled flag; while it is off, the setter
	 * does nothing, so the value is dropped instead of being set on a field fillFrom never
	 * defined.
	 */
	public void setOpcja5(int opcja) {
		if (opcja5Enabled)
			this.setInteger("Opcja5", opcja);
	}

	public void setOpcja6(int opcja) {
		if (opcja5Enabled)
			this.setInteger("Opcja6", opcja);
	}

	public void setOpcja7(int opcja) {
		if (opcja5Enabled)
			this.setInteger("Opcja7", opcja);
	}

	public void setOpcja8(int opcja) {
		if (opcja5Enabled)
			this.setInteger("Opcja8", opcja);
	}

	public void setCenyZakBrutto(int cenyZakBrutto) {
		this.setInteger("CenyZakBrutto", cenyZakBrutto);
	}

	public int getCenyZakBrutto() {
		return this.getInteger("CenyZakBrutto");
	}

	public void setCenySpBrutto(int cenySpBrutto) {
		this.setInteger("CenySpBrutto", cenySpBrutto);
	}

	public int getCenySpBrutto() {
		return this.getInteger("CenySpBrutto");
	}

	public void setFormaPlat(int formaPlat) {
		this.setInteger("FormaPlat", formaPlat);
	}

	public int getFormaPlat() {
		return this.getInteger("FormaPlat");
	}

	public void setTerminPlat(int terminPlat) {
		this.setInteger("TerminPlat", terminPlat);
	}

	public int getTerminPlat() {
		return this.getInteger("TerminPlat");
	}

	public void setPoziomCen(int PoziomCen) {
		this.setInteger("PoziomCen", PoziomCen);
	}

	public int getPoziomCen() {
		return this.getInteger("PoziomCen");
	}

	public void setEksportFK(int eksportFK) {
		this.setInteger("EksportFK", eksportFK);
	}

	public void setParam1(int param1) {
		this.setInteger("Param1", param1);
	}

	public int getParam1() {
		return this.getInteger("Param1");
	}

	public void setParam2(int param2) {
		this.setInteger("Param2", param2);
	}

	public int getParam2() {
		return this.getInteger("Param2");
	}

	public void setParam3(int param3) {
		this.setInteger("Param3", param3);
	}

	public int getParam3() {
		return this.getInteger("Param3");
	}

	public void setParam4(int param4) {
		this.setInteger("Param4", param4);
	}

	public void setParam5(int param5) {
		this.setInteger("Param5", param5);
	}

	public Integer getParam5() {
		return this.getInteger("Param5");
	}

	public void setParam6(int param6) {
		this.setInteger("Param6", param6);
	}

	public Integer getParam6() {
		return this.getInteger("Param6");
	}

	public void setData(CalendarDate data) {
		this.setTimestamp("Data", data);
	}

	public CalendarDate getData() {
		return this.getTimestamp("Data");
	}

	public void setDataDod(CalendarDate dataDod) {
		this.setTimestamp("DataDod", dataDod);
	}

	public CalendarDate getDataDod() {
		return this.getTimestamp("DataDod");
	}

	public void setDataPom(CalendarDate dataPom) {
		this.setTimestamp("DataPom", dataPom);
	}

	public CalendarDate getDataPom() {
		return this.getTimestamp("DataPom");
	}

	public void setRabatProc(INumber rabatProc) {
		this.setNumber("RabatProc", rabatProc);
	}

	public INumber getRabatProc() {
		return this.getNumber("RabatProc");
	}

	public void setNetto(INumber netto) {
		this.setNumber("Netto", netto);
	}

	public INumber getNetto() {
		return this.getNumber("Netto");
	}

	public void setPodatek(INumber podatek) {
		this.setNumber("Podatek", podatek);
	}

	public INumber getPodatek() {
		return this.getNumber("Podatek");
	}

	public void setNettoUslugi(INumber nettoUslugi) {
		this.setNumber("NettoUslugi", nettoUslugi);
	}

	public void setPodatekUslugi(INumber podatekUslugi) {
		this.setNumber("PodatekUslugi", podatekUslugi);
	}

	public void setNettoDet(INumber nettoDet) {
		this.setNumber("NettoDet", nettoDet);
	}

	public INumber getNettoDet() {
		return this.getNumber("NettoDet");
	}

	public void setNettoDetRaw(INumber nettoDet) {
		this.putNumber("NettoDet", nettoDet);
	}

	public void setPodatekDet(INumber podatekDet) {
		this.setNumber("PodatekDet", podatekDet);
	}

	public INumber getPodatekDet() {
		return this.getNumber("PodatekDet");
	}

	public void setPodatekDetRaw(INumber podatekDet) {
		this.putNumber("PodatekDet", podatekDet);
	}

	public void setNettoDetUslugi(INumber nettoDetUslugi) {
		this.setNumber("NettoDetUslugi", nettoDetUslugi);
	}

	public void setPodatekDetUslugi(INumber podatekDetUslugi) {
		this.setNumber("PodatekDetUslugi", podatekDetUslugi);
	}

	public void setNettoMag(INumber nettoMag) {
		this.setNumber("NettoMag", nettoMag);
	}

	public INumber getNettoMag() {
		return this.getNumber("NettoMag");
	}

	public void setNettoMagRaw(INumber nettoMag) {
		this.putNumber("NettoMag", nettoMag);
	}

	public void setPodatekMag(INumber podatekMag) {
		this.setNumber("PodatekMag", podatekMag);
	}

	public INumber getPodatekMag() {
		return this.getNumber("PodatekMag");
	}

	public void setPodatekMagRaw(INumber podatekMag) {
		this.putNumber("PodatekMag", podatekMag);
	}

	public void setNettoMagUslugi(INumber nettoMagUslugi) {
		this.setNumber("NettoMagUslugi", nettoMagUslugi);
	}

	public void setPodatekMagUslugi(INumber podatekMagUslugi) {
		this.setNumber("PodatekMagUslugi", podatekMagUslugi);
	}

	public void setRazem(INumber razem) {
		this.setNumber("Razem", razem);
	}

	public INumber getRazem() {
		return this.getNumber("Razem");
	}

	public void setRazemRaw(INumber razem) {
		this.putNumber("Razem", razem);
	}

	public void setDoZaplaty(INumber doZaplaty) {
		this.setNumber("DoZaplaty", doZaplaty);
	}

	public INumber getDoZaplaty() {
		return this.getNumber("DoZaplaty");
	}

	public void setZaplacono(INumber zaplacono) {
		this.setNumber("Zaplacono", zaplacono);
	}

	public INumber getZaplacono() {
		return this.getNumber("Zaplacono");
	}

	public void setKwota1(INumber kwota1) {
		this.setNumber("Kwota1", kwota1);
	}

	public INumber getKwota1() {
		return this.getNumber("Kwota1");
	}

	public void setKwota2(INumber kwota2) {
		this.setNumber("Kwota2", kwota2);
	}

	public INumber getKwota2() {
		return this.getNumber("Kwota2");
	}

	public void setKwota3(INumber kwota3) {
		this.setNumber("Kwota3", kwota3);
	}

	public INumber getKwota3() {
		return this.getNumber("Kwota3");
	}

	public void setKwota4(INumber kwota4) {
		this.setNumber("Kwota4", kwota4);
	}

	public INumber getKwota4() {
		return this.getNumber("Kwota4");
	}

	public void setKwota5(INumber kwota5) {
		this.setNumber("Kwota5", kwota5);
	}

	public INumber getKwota5() {
		return this.getNumber("Kwota5");
	}

	public void setKwota6(INumber kwota6) {
		this.setNumber("Kwota6", kwota6);
	}

	public INumber getKwota6() {
		return this.getNumber("Kwota6");
	}

	public void setKwota6Raw(INumber kwota6) {
		this.putNumber("Kwota6", kwota6);
	}

	public void setKwota7(INumber kwota7) {
		this.setNumber("Kwota7", kwota7);
	}

	public INumber getKwota7() {
		return this.getNumber("Kwota7");
	}

	public void setKwota7Raw(INumber kwota7) {
		this.putNumber("Kwota7", kwota7);
	}

	public void setKwota8(INumber kwota8) {
		this.setNumber("Kwota8", kwota8);
	}

	public INumber getKwota8() {
		return this.getNumber("Kwota8");
	}

	public void setKwota8Raw(INumber kwota8) {
		this.putNumber("Kwota8", kwota8);
	}

	public void setKwota9(INumber kwota9) {
		this.setNumber("Kwota9", kwota9);
	}

	public INumber getKwota9() {
		return this.getNumber("Kwota9");
	}

	public void setKwota9Raw(INumber kwota9) {
		this.putNumber("Kwota9", kwota9);
	}

	public void setKwota10(INumber kwota10) {
		this.setNumber("Kwota10", kwota10);
	}

	public INumber getKwota10() {
		return this.getNumber("Kwota10");
	}

	public void setKwota10Raw(INumber kwota10) {
		this.putNumber("Kwota10", kwota10);
	}

	public void setKwota11(INumber kwota11) {
		this.setNumber("Kwota11", kwota11);
	}

	public INumber getKwota11() {
		return this.getNumber("Kwota11");
	}

	public void setKwota12(INumber kwota12) {
		this.setNumber("Kwota12", kwota12);
	}

	public INumber getKwota12() {
		return this.getNumber("Kwota12");
	}

	/**
	 * The BigDecimal overloads wrap the value with TNumbersFactory.createNumber and store it as
	 * the INumber forms do; the Raw variants use putNumber where the plain ones use setNumber.
	 */
	public void setRabatProc(BigDecimal value) {
		this.setNumber("RabatProc", TNumbersFactory.createNumber(value));
	}

	public void setNetto(BigDecimal value) {
		this.setNumber("Netto", TNumbersFactory.createNumber(value));
	}

	public void setNettoRaw(BigDecimal value) {
		this.putNumber("Netto", TNumbersFactory.createNumber(value));
	}

	public void setPodatek(BigDecimal value) {
		this.setNumber("Podatek", TNumbersFactory.createNumber(value));
	}

	public void setPodatekRaw(BigDecimal value) {
		this.putNumber("Podatek", TNumbersFactory.createNumber(value));
	}

	public void setNettoUslugi(BigDecimal value) {
		this.setNumber("NettoUslugi", TNumbersFactory.createNumber(value));
	}

	public void setPodatekUslugi(BigDecimal value) {
		this.setNumber("PodatekUslugi", TNumbersFactory.createNumber(value));
	}

	public void setNettoDet(BigDecimal value) {
		this.setNumber("NettoDet", TNumbersFactory.createNumber(value));
	}

	public void setPodatekDet(BigDecimal value) {
		this.setNumber("PodatekDet", TNumbersFactory.createNumber(value));
	}

	public void setNettoDetUslugi(BigDecimal value) {
		this.setNumber("NettoDetUslugi", TNumbersFactory.createNumber(value));
	}

	public void setPodatekDetUslugi(BigDecimal value) {
		this.setNumber("PodatekDetUslugi", TNumbersFactory.createNumber(value));
	}

	public void setNettoMag(BigDecimal value) {
		this.setNumber("NettoMag", TNumbersFactory.createNumber(value));
	}

	public void setPodatekMag(BigDecimal value) {
		this.setNumber("PodatekMag", TNumbersFactory.createNumber(value));
	}

	public void setNettoMagUslugi(BigDecimal value) {
		this.setNumber("NettoMagUslugi", TNumbersFactory.createNumber(value));
	}

	public void setPodatekMagUslugi(BigDecimal value) {
		this.setNumber("PodatekMagUslugi", TNumbersFactory.createNumber(value));
	}

	public void setRazem(BigDecimal value) {
		this.setNumber("Razem", TNumbersFactory.createNumber(value));
	}

	public void setRazemRaw(BigDecimal value) {
		this.putNumber("Razem", TNumbersFactory.createNumber(value));
	}

	public void setDoZaplaty(BigDecimal doZaplaty) {
		this.setNumber("DoZaplaty", TNumbersFactory.createNumber(doZaplaty));
	}

	public void setZaplacono(BigDecimal zaplacono) {
		this.setNumber("Zaplacono", TNumbersFactory.createNumber(zaplacono));
	}

	public void setKwota1(BigDecimal kwota1) {
		this.setNumber("Kwota1", TNumbersFactory.createNumber(kwota1));
	}

	public void setKwota1Raw(BigDecimal kwota1) {
		this.putNumber("Kwota1", TNumbersFactory.createNumber(kwota1));
	}

	public void setKwota2(BigDecimal kwota2) {
		this.setNumber("Kwota2", TNumbersFactory.createNumber(kwota2));
	}

	public void setKwota2Raw(BigDecimal kwota2) {
		this.putNumber("Kwota2", TNumbersFactory.createNumber(kwota2));
	}

	public void setKwota3(BigDecimal kwota3) {
		this.setNumber("Kwota3", TNumbersFactory.createNumber(kwota3));
	}

	public void setKwota3Raw(BigDecimal kwota3) {
		this.putNumber("Kwota3", TNumbersFactory.createNumber(kwota3));
	}

	public void setKwota4(BigDecimal kwota4) {
		this.setNumber("Kwota4", TNumbersFactory.createNumber(kwota4));
	}

	public void setKwota4Raw(BigDecimal kwota4) {
		this.putNumber("Kwota4", TNumbersFactory.createNumber(kwota4));
	}

	public void setKwota5(BigDecimal kwota5) {
		this.setNumber("Kwota5", TNumbersFactory.createNumber(kwota5));
	}

	public void setKwota5Raw(BigDecimal kwota5) {
		this.putNumber("Kwota5", TNumbersFactory.createNumber(kwota5));
	}

	public void setKwota6(BigDecimal kwota6) {
		this.setNumber("Kwota6", TNumbersFactory.createNumber(kwota6));
	}

	public void setKwota7(BigDecimal kwota7) {
		this.setNumber("Kwota7", TNumbersFactory.createNumber(kwota7));
	}

	public void setKwota8(BigDecimal kwota8) {
		this.setNumber("Kwota8", TNumbersFactory.createNumber(kwota8));
	}

	public void setKwota9(BigDecimal kwota9) {
		this.setNumber("Kwota9", TNumbersFactory.createNumber(kwota9));
	}

	public void setKwota10(BigDecimal kwota10) {
		this.setNumber("Kwota10", TNumbersFactory.createNumber(kwota10));
	}

	public void setKwota10Raw(BigDecimal kwota10) {
		this.putNumber("Kwota10", TNumbersFactory.createNumber(kwota10));
	}

	public void setKwota11(BigDecimal kwota11) {
		this.setNumber("Kwota11", TNumbersFactory.createNumber(kwota11));
	}

	public void setKwota11Raw(BigDecimal kwota11) {
		this.putNumber("Kwota11", TNumbersFactory.createNumber(kwota11));
	}

	public void setKwota12(BigDecimal kwota12) {
		this.setNumber("Kwota12", TNumbersFactory.createNumber(kwota12));
	}

	public void setCentrDokId(Integer centrDokId) {
		// Does nothing until loadFlags has found CentrDokId in Dok.
		if (centrDokIdEnabled)
			this.setInteger("CentrDokId", centrDokId);
	}

	public void setKwota12Raw(BigDecimal kwota12) {
		this.putNumber("Kwota12", TNumbersFactory.createNumber(kwota12));
	}

	public void setEnumZmiana(CalendarDate time) {
		this.putTimestamp("Zmiana", time);
	}

	public void setZaplaconoPodatek(INumber zaplacono) {
		// Like the other optional columns, this is a no-op until loadFlags has found
		// ZaplaconoPodatek in Dok.
		if (zaplaconoPodatekEnabled)
			this.setNumber("ZaplaconoPodatek", zaplacono);
	}

	public void setZaplaconoWKasie(INumber zaplacono) {
		if (zaplaconoWKasieEnabled)
			this.setNumber("ZaplaconoWKasie", zaplacono);
	}

	/**
	 * 1 while the order holds a stock reservation (exported as RezerwacjaStanuMag). Without the
	 * column, or with no value, it reads 0.
	 */
	public int getRezerwacjaStanuMag() {
		Integer result = null;
		if (rezerwacjaStanuMagEnabled)
			result = this.getInteger("RezerwacjaStanuMag");
		return result == null ? 0 : result.intValue();
	}

	public void setRezerwacjaStanuMag(int rezerwacja) {
		if (rezerwacjaStanuMagEnabled)
			this.setInteger("RezerwacjaStanuMag", rezerwacja);
	}

	private static FieldAccessor createDefaults() {

		// Holds only these three columns; the no-argument and series constructors pass it to
		// fillFrom, which finds no value for any other column.
		FieldStruct record = new FieldStruct();

		// Aktywny 1 is the value isActive treats as active, so a new document starts active,
		// whereas copyDok's copies start with 0.
		record.setInteger("Aktywny", 1);
		record.setInteger("CenySpBrutto", 1);
		record.setInteger("PoziomCen", 1);

		return record;

	}

	public void clearValues() {
		// Resets the header to a blank state: the three dates each get their own copy of
		// DateFactory.now(), and every type, option, parameter and amount goes to 0, CenySpBrutto
		// and PoziomCen included, although the defaults set them to 1. TypDok 0 means saveChecked
		// refuses the document until a type is set again. DokId, MagId, UzId, NrDok, Aktywny,
		// KolejnyWDniu, Kwota11 and Kwota12 are left as they are.
		this.setData(DateFactory.now().copy());
		this.setDataDod(DateFactory.now().copy());
		this.setDataPom(DateFactory.now().copy());
		this.setTypDok(0);
		this.setOpcja1(0);
		this.setOpcja2(0);
		this.setOpcja3(0);
		this.setOpcja4(0);
		this.setCenyZakBrutto(0);
		this.setCenySpBrutto(0);
		this.setFormaPlat(0);
		this.setTerminPlat(0);
		this.setPoziomCen(0);
		this.setEksportFK(0);
		this.setParam1(0);
		this.setParam2(0);
		this.setParam3(0);
		this.setParam4(0);
		this.setParam5(0);
		this.setParam6(0);
		this.setRabatProc(BigDecimal.ZERO);
		this.setNetto(BigDecimal.ZERO);
		this.setPodatek(BigDecimal.ZERO);
		this.setNettoUslugi(BigDecimal.ZERO);
		this.setPodatekUslugi(BigDecimal.ZERO);
		this.setNettoDet(BigDecimal.ZERO);
		this.setPodatekDet(BigDecimal.ZERO);
		this.setNettoDetUslugi(BigDecimal.ZERO);
		this.setPodatekDetUslugi(BigDecimal.ZERO);
		this.setNettoMag(BigDecimal.ZERO);
		this.setPodatekMag(BigDecimal.ZERO);
		this.setNettoMagUslugi(BigDecimal.ZERO);
		this.setPodatekMagUslugi(BigDecimal.ZERO);
		this.setRazem(BigDecimal.ZERO);
		this.setDoZaplaty(BigDecimal.ZERO);
		this.setZaplacono(BigDecimal.ZERO);
		this.setKwota1(BigDecimal.ZERO);
		this.setKwota2(BigDecimal.ZERO);
		this.setKwota3(BigDecimal.ZERO);
		this.setKwota4(BigDecimal.ZERO);
		this.setKwota5(BigDecimal.ZERO);

		this.setKwota6(BigDecimal.ZERO);
		this.setKwota7(BigDecimal.ZERO);
		this.setKwota8(BigDecimal.ZERO);
		this.setKwota9(BigDecimal.ZERO);
		this.setKwota10(BigDecimal.ZERO);

		this.setOpcja5(0);
		this.setOpcja6(0);
		this.setOpcja7(0);
		this.setOpcja8(0);
		this.setZaplaconoPodatek(TNumbersFactory.ZERO);
		this.setZaplaconoWKasie(TNumbersFactory.ZERO);
	}


	protected void fillFrom(FieldAccessor record) {
		// Starts from a new map, so any field from an earlier load is dropped, then defines each
		// known Dok column from record in turn. The optional columns are defined only when their
		// loadFlags flag is set, so loadFlags must run first for them to load at all. Columns in
		// record that are not named here, such as the aliases queryById adds, do not become
		// fields.
		this.params = new HashMap<>();

		this.defineString("NrDok".toUpperCase(), record);
		this.defineTimestamp("Data", record);
		this.defineTimestamp("DataDod", record);
		this.defineTimestamp("DataPom", record);
		this.defineInteger("DokId", record);
		this.defineInteger("UzId", record, false);
		this.defineInteger("MagId", record, false);
		this.defineInteger("TypDok", record, false);
		this.defineInteger("KolejnyWDniu", record, false);
		this.defineInteger("Aktywny", record, false);
		this.defineInteger("Opcja1", record, false);
		this.defineInteger("Opcja2", record, false);
		this.defineInteger("Opcja3", record, false);
		this.defineInteger("Opcja4", record, false);
		this.defineInteger("CenyZakBrutto", record, false);
		this.defineInteger("CenySpBrutto", record, false);
		this.defineInteger("FormaPlat", record, false);
		this.defineInteger("TerminPlat", record, false);
		this.defineInteger("PoziomCen", record, false);
		this.defineInteger("EksportFK", record, false);
		this.defineInteger("Param1", record, false);
		this.defineInteger("Param2", record, false);
		this.defineInteger("Param3", record, false);
		this.defineInteger("Param4", record, false);
		this.defineInteger("Param5", record);
		this.defineInteger("Param6", record);
		this.defineNumber("RabatProc", record, false);
		this.defineNumber("Netto", record, false);
		this.defineNumber("Podatek", record, false);
		this.defineNumber("NettoUslugi", record, false);
		this.defineNumber("PodatekUslugi", record, false);
		this.defineNumber("NettoDet", record, false);
		this.defineNumber("PodatekDet", record, false);
		this.defineNumber("NettoDetUslugi", record, false);
		this.defineNumber("PodatekDetUslugi", record, false);
		this.defineNumber("NettoMag", record, false);
		this.defineNumber("PodatekMag", record, false);
		this.defineNumber("NettoMagUslugi", record, false);
		this.defineNumber("PodatekMagUslugi", record, false);
		this.defineNumber("Razem", record, false);
		this.defineNumber("DoZaplaty", record, false);
		this.defineNumber("Zaplacono", record, false);
		this.defineNumber("Kwota1", record, false);
		this.defineNumber("Kwota2", record, false);
		this.defineNumber("Kwota3", record, false);
		this.defineNumber("Kwota4", record, false);
		this.defineNumber("Kwota5", record, false);

		this.defineNumber("Kwota6", record, false);
		this.defineNumber("Kwota7", record, false);
		this.defineNumber("Kwota8", record, false);
		this.defineNumber("Kwota9", record, false);
		this.defineNumber("Kwota10", record, false);

		this.defineNumber("Kwota11", record);
		this.defineNumber("Kwota12", record);

		this.defineInteger("WalId", record);
		this.defineNumber("Kurs", record);
		this.defineInteger("NrKolejny", record);
		this.defineInteger("NrKolejnyMag", record);
		this.defineDate("Zmiana", record);
		if (centrDokIdEnabled)
			this.defineInteger("CentrDokId", record);
		if (zmianaPktEnabled)
			this.defineDate("ZmianaPkt", record, true);
		if (opcja5Enabled) {
			this.defineInteger("Opcja5", record);
			this.defineInteger("Opcja6", record);
			this.defineInteger("Opcja7", record);
			this.defineInteger("Opcja8", record);
		}

		if (zaplaconoPodatekEnabled)
			this.defineNumber("ZaplaconoPodatek", record, true);

		if (zaplaconoWKasieEnabled)
			this.defineNumber("ZaplaconoWKasie", record, true);

		if (rezerwacjaStanuMagEnabled)
			this.defineInteger("RezerwacjaStanuMag", record);

		// Marks every field just defined as saved, so a loaded document starts with no changes and
		// overwrite sends only what is set after this.
		super.markAllSaved();

	}

	public void markSkipUpdate() {
		this.skipUpdate = true;
	}

	// zapisuje rekord bezpośrednio do tabeli; istniejący aktualizuje, brakujący wstawia
	public void saveDirect(boolean checkExisting, DbConnection dc, boolean closeOnExit) throws SqlParseException, DataException {
		// Writes the fields with SQL that ParamBase builds, bypassing AssociationChecker. With
		// checkExisting it looks the key up first and updates an existing row or inserts a missing
		// one; without it, the row is inserted with no lookup. On MS SQL Server the insert text is
		// preceded by the statement identityInsertSql builds for the key column.
		try {
			String[] skipped = this.zmianaColumns;
			// markSkipUpdate keeps one save from setting Zmiana to getdate(). The flag is cleared only
			// after a successful write, so after an exception it still applies to the next
			// attempt.
			if (skipUpdate) {
				skipped = new String[0];
			}
			if (checkExisting) {
				// The key parameters come from listFieldsFiltered over keyColumns and serve both
				// the existence query and the update; the insert uses listFields(false) instead.
				ArrayList args = listFieldsFiltered(true, this.keyColumns);
				String sql = "select DokId from " + tableName + " where DokId = :dDokId";
				boolean exists = false;
				if (SqlDbQueries.readStructOrNull(dc, sql, args, null, false) != null) {
					exists = true;
				}
				if (exists) {
					SqlDbQueries.executeWrite(dc, buildUpdateSql(true, tableName, this.keyColumns, skipped), args, "", false);
				} else {
					String prefix = "";
					if (dc.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
						prefix = identityInsertSql(tableName, this.keyColumns, true);
					}
					// A returned id is adopted only when this object had no DokId, so an id the
					// caller set is kept; a result of -1 is never stored as an id.
					int newId = SqlDbQueries.executeWrite(dc, prefix + buildInsertSql(tableName, skipped, this.keyColumns), listFields(false), dc.getDatabaseName(), false);
					if (newId != -1 && this.getDokId().intValue() == 0) {
						this.setDokId(Integer.valueOf(newId));
					}
				}
			} else {
				// Without checkExisting, no lookup is made and the row always goes through the
				// insert.
				String prefix = "";
				if (dc.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
					prefix = identityInsertSql(tableName, this.keyColumns, true);
				}
				int newId = SqlDbQueries.executeWrite(dc, prefix + buildInsertSql(tableName, skipped, this.keyColumns), listFields(false), dc.getDatabaseName(), false);
				if (newId != -1 && this.getDokId().intValue() == 0) {
					this.setDokId(Integer.valueOf(newId));
				}
			}
			resetAll();
			skipUpdate = false;
		} finally {
			if (closeOnExit) {
				dc.close();
			}
		}
	}

	public static void updateZmianaPkt(DbConnection dc, int dokId, boolean closeOnExit) {
		try {
			// Sets ZmianaPkt to the server's getdate() for one document, whatever zmianaPktEnabled
			// says, so the column has to exist. A SqlParseException is printed and not passed on,
			// and the connection is closed when closeOnExit is true.
			String sql = " UPDATE Dok SET ZmianaPkt=getdate() WHERE Dokid =:dDokId ";
			ArrayList<ColumnValue> args = SqlDbQueries.newParamList();
			args.add(SqlDbQueries.paramInt("dDokId", dokId));
			SqlDbQueries.executeWrite(dc, sql, args, "", false);
		} catch (SqlParseException ex) {
			ex.printStackTrace();
		} finally {
			if (closeOnExit) {
				dc.close();
			}
		}
	}

	public static boolean isOpcja5Enabled() {
		return opcja5Enabled;
	}

	public static int getMaxDokId(DbConnection dc) throws SqlParseException, DataException {
		// Returns the highest DokId currently stored in Dok.
		FieldAccessor fa = SqlDbQueries.readStructOrNull(dc, "SELECT MAX(dokid) AS maxDokid FROM Dok ", SqlDbQueries.newParamList(), null, false);
		return fa.getInteger("maxDokid");
	}

	// rzuca dowolny wyjątek bez opakowywania go
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as an unchecked type at each call site and the cast is erased, so any
		// Throwable, checked ones included, leaves unwrapped through methods that declare none;
		// the RuntimeException return type only lets callers write throw sneakyThrow(ex), so the
		// compiler sees the method end there.
		throw (T) thrown;
	}
}
