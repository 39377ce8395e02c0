/*
 * Loads, stores, copies and deletes rows of the PozDok table, keyed by DokId and Kolejnosc. Each
 * row's columns are held as typed named fields in the params map inherited from ParamBase. Static
 * methods work on rows by key and either hand back views and objects or write directly. Instance
 * methods write the object's own fields back, by insert or by a lookup-then-update-or-insert.
 * Every method that takes turnOffConnectionAnyway closes the connection afterwards when it is
 * true, and leaves it open for the caller otherwise.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import pl.com.galnolix.utilities.numbers.INumber;

public class Category2 extends ParamBase {

	/**
	 * Columns that identify one row; passed as the key set to buildUpdateSql and buildInsertSql.
	 */
	private String[] keyFields = { "DokId", "Kolejnosc" };
	private String[] extraFields = new String[] {};
	private String tableName = "PozDok";

	/**
	 * Held on the object only: populate defines no PozDok field for it, so save and insert never
	 * write it.
	 */
	private Integer parentId = null;
	/**
	 * Purchase gross and net values and the origin code that the replication builders set on a
	 * line. They are held on the object only, like parentId: PozDok has no column defined for
	 * them, so save does not write them.
	 */
	private INumber purchaseGrossValue = null;
	private INumber purchaseNetValue = null;
	private int origin = 0;
	/**
	 * Flag, status, base net price and the net and VAT corrections that ReceiptItemMapper2 sets
	 * on a corrective-invoice line; held on the object only, like the values above.
	 */
	private int flag = 0;
	private int status = 0;
	private INumber basePriceVat = null;
	private INumber correctionNet = null;
	private INumber correctionVat = null;
	/** Cost value of a receipt line, cleared with CenaMag when the import carries no purchase data. */
	private INumber costValue = null;

	/**
	 * Every column is defined with no value from an empty FieldStruct, and all fields end up
	 * marked saved.
	 */
	public Category2() {
		super();
		params = new HashMap<String, FieldBase>();
		populate(new FieldStruct());
	}

	/**
	 * this() builds the empty field set first; populate then rebuilds the map from the accessor's
	 * values and marks them saved.
	 */
	public Category2(FieldAccessor accessor) {
		this();
		populate(accessor);
	}

	/**
	 * The copy is built from the record that toRecord(false) returns, so it starts with every
	 * field marked saved. Values held only on the object (parentId, purchase values, flag and the
	 * rest) are not carried over.
	 */
	public Category2 copy() throws DataException {
		return new Category2(toRecord(false));
	}

	/**
	 * IloscPlus minus IloscMinus; for example 5 in and 2 out gives 3.
	 */
	public INumber netQuantity() {
		return getIloscPlus().subtract(getIloscMinus());
	}

	/**
	 * Returns true when a row with this key comes back. Any failure, including a failure to read,
	 * is wrapped in SqlParseException. The finally block still closes the connection when asked.
	 */
	public static boolean exists(DbConnection connection, int docId, int orderNo, boolean turnOffConnectionAnyway)
			throws SqlParseException {
		boolean result = false;
		try {
			String sql = "select DokId from PozDok" + " where DokId = :dDokId" + " and Kolejnosc = :dKolejnosc";
			ArrayList args = SqlDbQueries.newParamList();
			args.add(SqlDbQueries.paramInt("dDokId", docId));
			args.add(SqlDbQueries.paramInt("dKolejnosc", orderNo));
			// false keeps the connection open here; only the finally block decides whether to
			// close it.
			FieldAccessor record = SqlDbQueries.readStructOrNull(connection, sql, args, null, false);
			if (record != null)
				result = true;

		} catch (Throwable e) {
			throw new SqlParseException(e.getMessage(), e);
		} finally {
			if (turnOffConnectionAnyway)
				connection.close();
		}

		return result;
	}

	/**
	 * Copies every PozDok line of docId to newDocId with one INSERT ... SELECT. Every column is
	 * selected as itself, except DokId, which becomes the literal newDocId. For example, with
	 * columns DokId, Kolejnosc and TowId and newDocId 42, the statement is insert into PozDok
	 * (DokId,Kolejnosc,TowId) select 42,Kolejnosc,TowId from PozDok where DokId = :dDokId.
	 * Failures escape unchecked through rethrow, although no throws clause is declared.
	 */
	public static void copyItems(DbConnection connection, int docId, int newDocId, boolean turnOffConnectionAnyway) {

		try {

			try {

				// pozycje w dokumencie

				// read column names defined in the target table pozDok only
				HashSet<String> columns = SqlDbQueries.getColumnNames(connection, "PozDok", false);
				String fieldNames = "";
				String newFieldValues = "";

				for (String column : columns) {

					String currField = column;
					String currValue = currField;

					// Compared ignoring case, so DokId is replaced whatever case the column name
					// is reported in.
					if (currField.equalsIgnoreCase("DokId"))
						currValue = Integer.toString(newDocId);

					// Skips empty column names so no stray comma enters either list.
					if (currField.length() > 0 && currValue.length() > 0) {

						if (fieldNames.length() > 0)
							fieldNames += ",";

						if (newFieldValues.length() > 0)
							newFieldValues += ",";

						fieldNames += currField;
						newFieldValues += currValue;

					}

				}

				String sql = "insert into" + " PozDok" + " (" + fieldNames + ")" + " select " + newFieldValues + " from"
						+ " PozDok" + " where DokId = :dDokId" + " order by Kolejnosc";
				ArrayList args = SqlDbQueries.newParamList();
				args.add(SqlDbQueries.paramInt("dDokId", docId));
				SqlDbQueries.executeWrite(connection, sql, args, "", false);

			} catch (Throwable e) {
				throw new Exception(e.getMessage(), e);
			} finally {
				if (turnOffConnectionAnyway)
					connection.close();
			}

		} catch (Throwable e) {
			// The exception created above is thrown on unchecked by rethrow, so callers must be
			// ready for a checked Exception they were not warned about.
			throw rethrow(e);
		}

	}

	/**
	 * Same lookup as exists, but it reads the whole row and wraps it in a new Category2. It
	 * returns null when no row matches.
	 */
	public static Category2 find(DbConnection connection, int docId, int orderNo, boolean turnOffConnectionAnyway)
			throws SqlParseException {
		Category2 position = null;
		try {
			String sql = "select * from PozDok" + " where DokId = :dDokId" + " and Kolejnosc = :dKolejnosc";
			ArrayList args = SqlDbQueries.newParamList();
			args.add(SqlDbQueries.paramInt("dDokId", docId));
			args.add(SqlDbQueries.paramInt("dKolejnosc", orderNo));
			FieldAccessor record = SqlDbQueries.readStructOrNull(connection, sql, args, null, false);
			if (record != null)
				position = new Category2(record);

		} catch (Throwable e) {
			throw new SqlParseException(e.getMessage(), e);
		} finally {
			if (turnOffConnectionAnyway)
				connection.close();
		}
		return position;
	}

	/**
	 * Opens a view of every line of docId, joined to its Towar row, with SalesItemMapper applied.
	 * Barcode and name come both from the Towar row and from the TekstPoz rows picked by their
	 * Znaczenie codes; the mapper chooses between them. Pack count and unit are fetched the same
	 * way. This method never closes the connection.
	 */
	public static RefreshableView findDetails(DbConnection connection, int docId) throws SqlParseException {

		StringBuilder sql = new StringBuilder("");
		sql.append("SELECT Kolejnosc, IloscPlus, IloscMinus, Pozdok.Stawka, CenaPoRab, Pozdok.IleWZgrzewce, Towar.Nazwa as NazwaTowaruZKarty, Towar.Kod as KodKreskowyZKarty ");
		sql.append(",(SELECT TekstPoz.Tekst FROM TekstPoz WHERE TekstPoz.DokId = PozDok.DokId AND TekstPoz.Kolejnosc=PozDok.Kolejnosc AND Znaczenie = 1) AS KodKreskowy ");
		sql.append(",(SELECT TekstPoz.Tekst FROM TekstPoz WHERE TekstPoz.DokId = PozDok.DokId AND TekstPoz.Kolejnosc=PozDok.Kolejnosc AND Znaczenie = 37) AS NazwaTowaru ");
		sql.append(",(SELECT TekstPoz.Tekst FROM TekstPoz WHERE TekstPoz.DokId = PozDok.DokId AND TekstPoz.Kolejnosc=PozDok.Kolejnosc AND Znaczenie = 47) AS IloscZgrzewek ");
		sql.append(",(SELECT Jm.Nazwa FROM Jm WHERE Jm.jmId in (SELECT Towar.jmId FROM Towar where Towar.towid=Pozdok.Towid)) AS Jednostka ");
		sql.append(" FROM Pozdok ");
		sql.append(" JOIN Towar ON (Towar.towid = Pozdok.towid) ");
		sql.append(" WHERE dokId = :dDokid");
		ArrayList args = SqlDbQueries.newParamList();
		args.add(SqlDbQueries.paramInt("dDokId", docId));

		return SqlDbQueries.openRowIterator(connection, sql.toString(), args, new SalesItemMapper(), false);
	}

	/**
	 * Opens a view of the Kolejnosc values of one document, with no mapper. Closing follows
	 * turnOffConnectionAnyway, which is passed to openRowIterator.
	 */
	public static RefreshableView findOrders(DbConnection connection, int docId, boolean turnOffConnectionAnyway) throws SqlParseException {

		String sql = "select Kolejnosc from" + " PozDok" + " where DokId = :dDokId";
		ArrayList args = SqlDbQueries.newParamList();
		args.add(SqlDbQueries.paramInt("dDokId", docId));

		return SqlDbQueries.openRowIterator(connection, sql, args, null, turnOffConnectionAnyway);
	}

	/**
	 * Deletes one line by key. executeWrite does the closing when turnOffConnectionAnyway is true.
	 */
	public static void delete(DbConnection connection, int docId, int orderNo, boolean turnOffConnectionAnyway)
			throws SqlParseException {
		String sql = "delete from PozDok" + " where DokId = :dDokId" + " and Kolejnosc = :dKolejnosc";
		ArrayList args = SqlDbQueries.newParamList();
		args.add(SqlDbQueries.paramInt("dDokId", docId));
		args.add(SqlDbQueries.paramInt("dKolejnosc", orderNo));
		SqlDbQueries.executeWrite(connection, sql, args, "", turnOffConnectionAnyway);
	}

	/**
	 * The result is ordered by Kolejnosc ascending whatever order the view delivers. The view is
	 * closed in finally, even when reading fails.
	 */
	public static ArrayList findAllSorted(int docId, DbConnection connection, boolean close) throws SqlParseException, DataException {

		ArrayList positions = new ArrayList();
		RefreshableView view = null;
		try {

			// The close flag is passed on to findPozycjeByDokId. Each row's model becomes a
			// Category2 before sorting.
			view = PositionService.findPozycjeByDokId(docId, connection, close);
			while (view.next()) {
				positions.add(new Category2(view.getModel()));
			}
			Collections.sort(positions, new ItemOrderComparator());

		} finally {

			if (view != null) {
				view.close();
			}

		}

		return positions;

	}

	/**
	 * Same delete as delete, but any failure escapes unchecked through rethrow instead of as a
	 * declared SqlParseException. The connection is still closed in finally when asked.
	 */
	public static void deleteChecked(DbConnection connection, int docId, int orderNo, boolean turnOffConnectionAnyway) {
		try {

			try {

				String sql = "delete from PozDok" + " where DokId = :dDokId" + " and Kolejnosc = :dKolejnosc";
				ArrayList args = SqlDbQueries.newParamList();
				args.add(SqlDbQueries.paramInt("dDokId", docId));
				args.add(SqlDbQueries.paramInt("dKolejnosc", orderNo));
				SqlDbQueries.executeWrite(connection, sql, args, "", false);

			} catch (Throwable e) {
				throw new Exception(e.getMessage(), e);
			} finally {
				if (turnOffConnectionAnyway)
					connection.close();
			}

		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Places the line after the document's last one: if maxKolejnosc returns 4, this object's
	 * Kolejnosc becomes 5 and is then inserted. The object is changed even if the insert fails.
	 */
	public void insert(DbConnection connection, Logger2 logger) throws SqlParseException, DataException {
		int orderNo = PositionService.maxKolejnosc(getDokId(), connection, false);
		orderNo += 1;
		setKolejnosc(orderNo);
		PositionService.insertPozycja(toRecord(false), connection, "", false, logger);
	}

	/**
	 * With printAll, the key is looked up first and the row is updated if found, otherwise
	 * inserted. Without printAll, the row is always inserted. resetAll is reached only after a
	 * write returned, so a failed write leaves the fields as they were.
	 */
	public void save(boolean printAll, DbConnection connection, boolean turnOffConnectionAnyway)
			throws SqlParseException, DataException {

		try {
			if (printAll) {
				ArrayList params = listFields(true);

				// The :dDokId and :dKolejnosc parameters must be among the entries that
				// listFields(true) returns, since that list is bound to this query.
				String sql = "select DokId from " + tableName + " where DokId = :dDokId and Kolejnosc = :dKolejnosc";
				FieldAccessor record = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);
				boolean exists = false;
				if (record != null)
					exists = true;

				if (exists) {
					SqlDbQueries.executeWrite(connection,
							buildUpdateSql(true, tableName, keyFields, extraFields), params, "", false);

				} else
					SqlDbQueries.executeWrite(connection,
							buildInsertSql(tableName, extraFields, keyFields), listFields(false), "", false);

			} else
				SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, extraFields, keyFields), listFields(false), "", false);

			resetAll();
		} finally {
			if (turnOffConnectionAnyway)
				connection.close();
		}
	}

	/**
	 * Like save, but the lookup binds only the key fields, through listFieldsFiltered. An empty
	 * update statement is skipped rather than run. The insert uses the two-argument
	 * buildInsertSql. The local extraFields hides the field of the same name; both are empty.
	 */
	public void saveWithExtras(boolean printAll, DbConnection connection, boolean turnOffConnectionAnyway)
			throws SqlParseException, DataException {
		try {
			String[] extraFields = new String[] {};
			if (printAll) {
				ArrayList params = listFieldsFiltered(true, keyFields);

				String sql = "select DokId from " + tableName + " where DokId = :dDokId and Kolejnosc = :dKolejnosc";
				FieldAccessor record = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);
				boolean exists = false;
				if (record != null)
					exists = true;

				if (exists) {

					String buildUpdateSql = buildUpdateSql(true, tableName, keyFields, extraFields);
					// When buildUpdateSql produces nothing, no statement is sent and the row stays
					// untouched.
					if (buildUpdateSql.length() > 0)
						SqlDbQueries.executeWrite(connection, buildUpdateSql, params, "", false);
				} else
					SqlDbQueries.executeWrite(connection,
							buildInsertSql(tableName, extraFields), listFields(false), "", false);

			} else
				SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, extraFields), listFields(false),
						"", false);

			resetAll();
		} finally {
			if (turnOffConnectionAnyway)
				connection.close();
		}
	}

	// DokId - identyfikator dokumentu
	public int getDokId() {
		return getInteger("DokId").intValue();
	}

	public int getTowId() {
		return getInteger("TowId").intValue();
	}

	public int getKolejnosc() {
		return getInteger("Kolejnosc").intValue();
	}

	public int getNrPozycji() {
		return getInteger("NrPozycji").intValue();
	}

	public int getTypPoz() {
		return getInteger("TypPoz").intValue();
	}

	public INumber getIloscPlus() {
		return getNumber("IloscPlus");
	}

	public INumber getIloscMinus() {
		return getNumber("IloscMinus");
	}

	public int getMetoda() {
		return getInteger("Metoda").intValue();
	}

	public INumber getCenaDomyslna() {
		return getNumber("CenaDomyslna");
	}

	public INumber getCenaPrzedRab() {
		return getNumber("CenaPrzedRab");
	}

	public INumber getRabatProc() {
		return getNumber("RabatProc");
	}

	public INumber getCenaPoRab() {
		return getNumber("CenaPoRab");
	}

	public INumber getWartosc() {
		return getNumber("Wartosc");
	}

	public INumber getCenaDet() {
		return getNumber("CenaDet");
	}

	public INumber getCenaMag() {
		return getNumber("CenaMag");
	}

	public int getStawka() {
		return getInteger("Stawka").intValue();
	}

	public int getTypTowaru() {
		return getInteger("TypTowaru").intValue();
	}

	public INumber getIleWZgrzewce() {
		return getNumber("IleWZgrzewce");
	}

	public INumber getNetto() {
		return getNumber("Netto");
	}

	public INumber getPodatek() {
		return getNumber("Podatek");
	}

	// DokId - identyfikator dokumentu
	public void setDokId(int id) {
		setInteger("DokId", Integer.valueOf(id));
	}

	public void setTowId(int id) {
		setInteger("TowId", Integer.valueOf(id));
	}

	public void setKolejnosc(int id) {
		setInteger("Kolejnosc", Integer.valueOf(id));
	}

	public void setNrPozycji(int id) {
		setInteger("NrPozycji", Integer.valueOf(id));
	}

	public void setTypPoz(int id) {
		setInteger("TypPoz", Integer.valueOf(id));
	}

	public void setIloscPlus(INumber qty) {
		setNumber("IloscPlus", qty);
	}

	public void setIloscMinus(INumber qty) {
		setNumber("IloscMinus", qty);
	}

	public void setPoziomCen(int id) {
		setInteger("PoziomCen", Integer.valueOf(id));
	}

	public void setMetoda(int id) {
		setInteger("Metoda", Integer.valueOf(id));
	}

	public void setCenaDomyslna(INumber price) {
		setNumber("CenaDomyslna", price);
	}

	public void setCenaPrzedRab(INumber price) {
		setNumber("CenaPrzedRab", price);
	}

	public void setRabatProc(INumber quant) {
		setNumber("RabatProc", quant);
	}

	public void setCenaPoRab(INumber price) {
		setNumber("CenaPoRab", price);
	}

	public void setWartosc(INumber quant) {
		setNumber("Wartosc", quant);
	}

	public void setCenaDet(INumber price) {
		setNumber("CenaDet", price);
	}

	public void setCenaMag(INumber price) {
		setNumber("CenaMag", price);
	}

	public void setStawka(int value) {
		setInteger("Stawka", Integer.valueOf(value));
	}

	public void setTypTowaru(int id) {
		setInteger("TypTowaru", Integer.valueOf(id));
	}

	public void setIleWZgrzewce(INumber count) {
		setNumber("IleWZgrzewce", count);
	}

	public void setStawkaDod(Integer newValue) {
		setInteger("StawkaDod", newValue);
	}

	public void setNetto(INumber net) {
		setNumber("Netto", net);
	}

	public void setPodatek(INumber tax) {
		setNumber("Podatek", tax);
	}

	public void setPurchaseGrossValue(INumber value) {
		purchaseGrossValue = value;
	}

	public void setPurchaseNetValue(INumber value) {
		purchaseNetValue = value;
	}

	public void setOrigin(int value) {
		origin = value;
	}

	public void setFlag(int value) {
		flag = value;
	}

	public void setStatus(int value) {
		status = value;
	}

	public void setBasePriceVat(INumber value) {
		basePriceVat = value;
	}

	public void setCorrectionNet(INumber value) {
		correctionNet = value;
	}

	public void setCorrectionVat(INumber value) {
		correctionVat = value;
	}

	public void setCostValue(INumber value) {
		costValue = value;
	}

	public void setParentId(Integer id) {
		parentId = id;
	}

	public Integer getParentId() {
		return parentId;
	}

	/**
	 * Replaces the whole field map, so any earlier values are dropped. It defines each PozDok
	 * column from the accessor and finishes with markAllSaved, so a freshly loaded object has no
	 * pending changes. Only the columns defined here are read or written; the values held only on
	 * the object are not among them.
	 */
	protected void populate(FieldAccessor accessor) {
		params = new HashMap<String, FieldBase>();
		defineInteger("DokId", accessor);
		defineInteger("TowId", accessor);
		defineInteger("Kolejnosc", accessor);
		defineInteger("NrPozycji", accessor, false);
		defineInteger("TypPoz", accessor, false);
		defineNumber("IloscPlus", accessor, false);
		defineNumber("IloscMinus", accessor, false);
		defineInteger("PoziomCen", accessor, false);
		defineInteger("Metoda", accessor, false);
		defineNumber("CenaDomyslna", accessor, false);
		defineNumber("CenaPrzedRab", accessor, false);
		defineNumber("RabatProc", accessor, false);
		defineNumber("CenaPoRab", accessor, false);
		defineNumber("Wartosc", accessor, false);
		defineNumber("CenaDet", accessor, false);
		defineNumber("CenaMag", accessor, false);
		defineInteger("Stawka", accessor, false);
		defineInteger("TypTowaru", accessor, false);
		defineNumber("IleWZgrzewce", accessor, false);
		defineInteger("StawkaDod", accessor, true);
		defineNumber("Netto", accessor);
		defineNumber("Podatek", accessor);
		markAllSaved();
	}

	// przekazuje wyjątek dalej bez opakowywania, także wyjątek sprawdzany
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
		// declared return type only lets callers write throw rethrow(e), so the compiler treats
		// that branch as ending.
		throw (T) thrown;
	}

}
