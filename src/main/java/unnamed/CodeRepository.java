package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Towar row (product card of the store database) held as named fields, keyed by TowId. The
 * optional columns CentrTowId, KatId and SledzPartii are used only when loadFlags found them.
 */
public class CodeRepository extends ParamBase {

	private static boolean centrTowIdEnabled = false;
	private static boolean katIdEnabled = false;
	private static boolean sledzPartiiEnabled = false;

	private String[] keyColumns = {"TowId"};
	private String tableName = "Towar";

	/** Note of the product; no Towar column read here holds one yet, so it stays null. */
	private String note = null;

	/** Flag of the product; no Towar column read here holds one yet, so it stays 0. */
	private int flag = 0;

	/**
	 * Detects the optional Towar columns; flags are only ever switched on.
	 */
	public static void loadFlags(DbConnection db, boolean closeConnection) throws DataException {
		try {
			final HashSet<String> columnNames = SqlDbQueries.getColumnNames(db, "Towar", false);
			if (columnNames.contains("centrtowid")) centrTowIdEnabled = true;
			if (columnNames.contains("katid")) katIdEnabled = true;
			if (columnNames.contains("sledzpartii")) sledzPartiiEnabled = true;
		}
		catch (SqlParseException ex) {
			ex.printStackTrace();
		}
		finally {
			if (closeConnection) db.close();
		}
	}

	/**
	 * New record from the given values; every field counts as changed, so save writes all of them.
	 */
	public CodeRepository(FieldAccessor rec) {
		this(rec, true);
	}

	/**
	 * @param changed false for a row read from the database: no field counts as changed
	 */
	public CodeRepository(FieldAccessor rec, boolean changed) {
		populate(rec);
		if (!changed) resetAll();
	}

	private void populate(final FieldAccessor rec) {
		params = new HashMap<>();

		defineInteger("TowId", rec);
		defineInteger("AsId", rec);
		defineInteger("JMId", rec);
		defineString("Nazwa", rec);
		defineString("Skrot", rec);
		defineString("Kod", rec);
		defineInteger("TypTowaru", rec);
		defineString("Indeks1", rec);
		defineString("Indeks2", rec);
		defineString("Opis1", rec);
		defineString("Opis2", rec);
		defineString("Opis3", rec);
		defineString("Opis4", rec);
		defineNumber("Marza", rec);
		defineNumber("HurtRabat", rec);
		defineNumber("NocNarzut", rec);
		defineInteger("OpcjaMarzy", rec);
		defineInteger("OpcjaRabatu", rec);
		defineInteger("OpcjaNarzutu", rec);
		defineNumber("CenaEw", rec);
		defineNumber("CenaDet", rec);
		defineNumber("CenaHurt", rec);
		defineNumber("CenaNoc", rec);
		defineNumber("CenaDod", rec);
		defineInteger("CenaOtwarta", rec);
		defineInteger("PoziomCen", rec);
		defineInteger("Stawka", rec);
		defineNumber("IleWZgrzewce", rec);
		defineNumber("IleWCalosci", rec);
		defineInteger("Aktywny", rec);
		defineString("CKU", rec);
		defineString("Rezerwa1", rec);
		defineString("Rezerwa2", rec);
		defineInteger("NrDrukarki", rec);
		if (sledzPartiiEnabled) defineInteger("SledzPartii", rec);
		if (centrTowIdEnabled) defineInteger("CentrTowId", rec);
		if (katIdEnabled) defineInteger("KatId", rec);
		super.markAllSaved();
	}

	private static CodeRepository readOne(DbConnection db, String column, int value, boolean activeOnly, boolean closeConnection) throws SqlParseException {
		try {
			String query = "select * from Towar where " + column + " = :dValue";
			if (activeOnly) query += " and Aktywny = 1";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dValue", value));
			FieldAccessor r = SqlDbQueries.readStructOrNull(db, query, params, (RowTransformer) null, false);
			return r == null ? null : new CodeRepository(r, false);
		}
		finally {
			if (closeConnection) db.close();
		}
	}

	/**
	 * Towar o podanym TowId; null gdy nie ma.
	 */
	public static CodeRepository load(DbConnection db, int towId, boolean activeOnly, boolean closeConnection) throws SqlParseException {
		return readOne(db, "TowId", towId, activeOnly, closeConnection);
	}

	/**
	 * Towary, których kodem głównym (Kod) jest code; pusta lista gdy nie ma.
	 */
	public static List findByName(DbConnection db, String code) throws SqlParseException, DataException {
		List products = new ArrayList();
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramString("dKod", code));
		RefreshableView cursor = SqlDbQueries.openRowIterator(db, "select * from Towar where Kod = :dKod", params, (RowTransformer) null, false);
		while (cursor.next()) {
			products.add(new CodeRepository(cursor.getModel(), false));
		}
		cursor.close();
		return products;
	}

	/**
	 * Towar powiązany z towarem centrali (CentrTowId); null gdy nie ma.
	 */
	public static CodeRepository findByExternalId(DbConnection db, int centrTowId, boolean activeOnly, boolean closeConnection) throws SqlParseException {
		return readOne(db, "CentrTowId", centrTowId, activeOnly, closeConnection);
	}

	/**
	 * TowId towaru powiązanego z towarem centrali; null gdy nie ma lub przy błędzie.
	 */
	public static Integer findByCode(DbConnection db, int centrTowId, boolean closeConnection) {
		try {
			CodeRepository product = readOne(db, "CentrTowId", centrTowId, false, closeConnection);
			return product == null ? null : product.getId();
		}
		catch (SqlParseException ex) {
			return null;
		}
	}

	/**
	 * Kody z podanego zbioru, których nie ma ani jako kod towaru, ani jako kod dodatkowy.
	 */
	public static Set findMissingCodes(DbConnection db, Set codes, boolean closeConnection) throws SqlParseException, DataException {
		Set missing = new HashSet();
		try {
			for (Iterator i = codes.iterator(); i.hasNext(); ) {
				String code = (String) i.next();
				ArrayList params = SqlDbQueries.newParamList();
				params.add(SqlDbQueries.paramString("dKod", code));
				if (SqlDbQueries.readStructOrNull(db, "select TowId from Towar where Kod = :dKod", params, (RowTransformer) null, false) == null
						&& AdditionalCode.findTowIdsByKod(db, code).isEmpty()) {
					missing.add(code);
				}
			}
		}
		finally {
			if (closeConnection) db.close();
		}
		return missing;
	}

	/**
	 * Whether the product is tracked in batches (SledzPartii 1, or 2 for fuel).
	 */
	public static boolean hasBatches(DbConnection db, int towId, boolean closeConnection) throws SqlParseException {
		if (!sledzPartiiEnabled) {
			if (closeConnection) db.close();
			return false;
		}
		CodeRepository product = load(db, towId, false, closeConnection);
		if (product == null || product.getInteger("SledzPartii") == null) return false;
		int tracking = product.getInteger("SledzPartii").intValue();
		return tracking == 1 || tracking == 2;
	}

	/**
	 * With upsert, updates the row when TowId is set and present, else inserts it and takes the
	 * generated TowId.
	 */
	public void save(boolean upsert, DbConnection db, boolean closeDbConnection) throws SqlParseException, DataException {
		try {
			boolean exists = false;
			if (upsert && getId() != null) {
				ArrayList params = SqlDbQueries.newParamList();
				params.add(SqlDbQueries.paramInt("dTowId", getId().intValue()));
				exists = SqlDbQueries.readStructOrNull(db, "select TowId from Towar where TowId = :dTowId", params, (RowTransformer) null, false) != null;
			}
			if (exists) {
				SqlDbQueries.executeWrite(db, buildUpdateSql(true, tableName, keyColumns, new String[0]), listFields(true), "", false);
			}
			else {
				final int towId = SqlDbQueries.executeWrite(db, buildInsertSql(tableName, new String[0], keyColumns), listFields(false), db.getDatabaseName(), false);
				if (towId != -1 && getId() == null) setInteger("TowId", Integer.valueOf(towId));
			}
			resetAll();
		}
		finally {
			if (closeDbConnection) db.close();
		}
	}

	public Integer getId() {
		return getInteger("TowId");
	}

	public Integer getTowId() {
		return getInteger("TowId");
	}

	public String getName() {
		return getString("Nazwa");
	}

	/**
	 * Asortyment (AsId) towaru
	 */
	public Integer getGroupId() {
		return getInteger("AsId");
	}

	/**
	 * Kategoria (KatId); null gdy baza nie ma kolumny KatId
	 */
	public Integer getCategoryId() {
		if (!katIdEnabled) return null;
		return getInteger("KatId");
	}

	public String getKod() {
		return getString("Kod");
	}

	public String getCku() {
		return getString("CKU");
	}

	/**
	 * Rodzaj towaru (TypTowaru); 1 to towar handlowy.
	 */
	public Integer getKind() {
		return getInteger("TypTowaru");
	}

	public Integer getTaxRate() {
		return getInteger("Stawka");
	}

	/**
	 * Cena ewidencyjna
	 */
	public INumber getStockPrice() {
		return getNumber("CenaEw");
	}

	/**
	 * Nowa cena ewidencyjna (CenaEw), zapisywana przez save
	 */
	public void setPrice(INumber price) {
		setNumber("CenaEw", price);
	}

	/**
	 * Nowa cena detaliczna (CenaDet), zapisywana przez save
	 */
	public void setPriceOverride(INumber price) {
		setNumber("CenaDet", price);
	}

	public String getNote() {
		return note;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * Poziom cen (PoziomCen) towaru
	 */
	public Integer getPriceLevel() {
		return getInteger("PoziomCen");
	}

	/**
	 * Rezerwa2 of a product: ';'-separated numbers, the second being the additional discount as a
	 * fraction, e.g. "0.0;0.15"; an empty text means no discount.
	 */
	public static class Reserve {
		private final String[] parts;

		Reserve(String text) {
			parts = text == null ? new String[0] : text.split(";");
		}

		/**
		 * Additional discount as a fraction; zero when absent.
		 */
		public INumber toNumber() {
			if (parts.length < 2 || parts[1].trim().length() == 0) return TNumbersFactory.ZERO;
			return TNumbersFactory.createNumber(parts[1].trim());
		}
	}

	public static Reserve parse(String rezerwa2) {
		return new Reserve(rezerwa2);
	}
}
