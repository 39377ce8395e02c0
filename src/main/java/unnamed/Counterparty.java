/*
 * Reads and writes counterparty rows in the Kontrahent table and shapes their data for display and
 * documents. Static flags record which optional columns exist; they are set by loadFlags and then
 * decide which fields loadFields defines and whether the optional getters and setters touch real
 * data. ensureSetNumberOnlyFunction sets another flag that switches the NIP lookup to a
 * digits-only comparison. The static finders, loaders and export builders each take a connection
 * and close it afterwards only when closeAfter is true, so nested calls pass false to keep it
 * open. The Rezerwa1 and flags strings are encoded and decoded by matching parse/format pairs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class Counterparty extends ParamBase implements Cloneable {
	
	// --- feature flags for optional DB columns ---
	private static boolean cardCodeEnabled = false;
	private static boolean cardActiveEnabled = false;
	private static boolean cardExpiryEnabled = false;
	private static boolean houseNumberEnabled = false;
	private static boolean flatNumberEnabled = false;
	private static boolean postOfficeEnabled = false;
	private static boolean countryIdEnabled = false;
	private static boolean personIdEnabled = false;
	/**
	 * Set by ensureSetNumberOnlyFunction; while true, findKontrIdByNip compares NIP values through
	 * the SetNumberOnly database function instead of by exact text.
	 */
	private static boolean setNumberOnlyReady = false;

	// Columns skipped on insert/update, and key columns identifying the record
	private String[] skipColumns = { "Zmiana" };
	private String[] keyColumns = { "KontrId" };

	// Table name, used to build insert/update SQL statements
	private String tableName = "Kontrahent";

	/**
	 * Whether the KontrKrajId column exists and is enabled in the database.
	 *
	 * @return true if the country feature is available
	 */
	public static boolean isCountryIdEnabled() {
		return countryIdEnabled;
	}
	
	/**
	 * Checks the structure of the 'Kontrahent' table and enables optional flags
	 * for columns that exist in the current database.
	 */
	public static void loadFlags(DbConnection db, boolean closeAfter) throws DataException {
		// Flags are static and only ever switched on here, never back off, so calling this again
		// against a database without a column leaves an earlier true in place. It has to run
		// before records are built, because loadFields and the optional getters and setters read
		// these flags at call time.
		try {
			// Each name is matched in lowercase, so a flag turns on only if the returned set holds
			// the lowercase form of the column name.
			HashSet<String> columns = SqlDbQueries.getColumnNames(db, "Kontrahent", false);
			if (columns.contains("kodkarty")) {
				cardCodeEnabled = true;
			}
			if (columns.contains("kartaaktywna")) {
				cardActiveEnabled = true;
			}
			if (columns.contains("termwaznkarty")) {
				cardExpiryEnabled = true;
			}
			if (columns.contains("nrdomu")) {
				houseNumberEnabled = true;
			}
			if (columns.contains("nrlokalu")) {
				flatNumberEnabled = true;
			}
			if (columns.contains("poczta")) {
				postOfficeEnabled = true;
			}
			if (columns.contains("kontrkrajid")) {
				countryIdEnabled = true;
			}
			if (columns.contains("osoba")) {
				personIdEnabled = true;
			}
		} catch (SqlParseException r) {
			// Only SqlParseException is caught and printed, and the flags then keep their current
			// values; a DataException propagates to the caller after the finally block runs.
			r.printStackTrace();
		} finally {
			// The close sits in finally so it happens on success and on a propagated DataException
			// alike.
			if (closeAfter) {
				db.close();
			}
		}
	}
	
	/**
	 * Whether the Osoba column exists and is enabled in the database.
	 *
	 * @return true if the person feature is available
	 */
	public static boolean isPersonIdEnabled() {
		return personIdEnabled;
	}
	
	/**
	 * Ensures that the custom SQL function that extracts numeric digits is
	 * created in the database (SQL Server or Sybase). The result is cached in a flag
	 * and no action is performed if the function already exists.
	 * Errors are ignored; the connection is closed when closeAfter is set.
	 */
	public static void ensureSetNumberOnlyFunction(DbConnection db, boolean closeAfter) {
		try {
			// The flag is overwritten with the existence check first, so an existing function
			// turns it on and nothing is created.
			setNumberOnlyReady = SqlDbQueries.procedureExists("SetNumberOnly", db, false);
			if (!setNumberOnlyReady) {
				// Only SQL Server and Sybase get a CREATE statement; for any other database type
				// the flag stays at the value the existence check returned.
				if (db.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
					// The function repeatedly finds the first character that is not 0-9 and
					// deletes it until none remain, for example '123-456 78' becomes '12345678',
					// so NIP values that differ only in separators compare equal.
					String sql = "CREATE FUNCTION [dbo].[SetNumberOnly](@InputString VARCHAR(1000)) " +
						"RETURNS VARCHAR(1000) AS " +
						"BEGIN " +
						"WHILE PATINDEX('%[^0-9]%',@InputString)>0 " +
						"SET @InputString = STUFF(@InputString,PATINDEX('%[^0-9]%',@InputString),1,'') " +
						"RETURN @InputString " +
						"END";
					SqlDbQueries.executeStatic(db, sql, "", false);
					setNumberOnlyReady = true;
				} else if (db.getDatabaseType() == DatabaseType.SYBASE) {
					String sql = "CREATE FUNCTION SetNumberOnly(InputString VARCHAR(1000)) " +
						"RETURNS VARCHAR(1000) " +
						"BEGIN " +
						"WHILE PATINDEX('%[^0-9]%',InputString)>0 LOOP SET " +
						"InputString =STUFF(InputString,PATINDEX('%[^0-9]%',InputString),1,''); END LOOP; " +
						"RETURN InputString; " +
						"END";
					SqlDbQueries.executeStatic(db, sql, "", false);
					setNumberOnlyReady = true;
				}
			}
		} catch (Throwable ex) {
		} finally {
			// Any Throwable above is swallowed, so if creation fails after a false existence check
			// the flag stays false and the NIP lookup keeps its exact-text query.
			if (closeAfter) {
				db.close();
			}
		}
	}
	
	/**
	 * Finds the local client identifier (KontrId) based on the central
	 * database identifier (CentrKontrId).
	 *
	 * @param centrKontrId identifier from the central database
	 * @return local KontrId or null if the link is not found
	 */
	@SneakyThrows
	public static Integer findKontrIdByCentrId(DbConnection db, Integer centrKontrId, boolean closeAfter) {
		Integer result = null;
		try {
			// Several local rows may carry the same central id; ordering by KontrId decides which
			// one comes first in the result.
			String sql = "select CentrKontrId, KontrId from Kontrahent where CentrKontrId = :dCentrKontrId order by KontrId";
			ArrayList<ColumnValue> params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dCentrKontrId", centrKontrId));
			ContractorLinkKeys keys = new ContractorLinkKeys();
			FieldAccessor fields = SqlDbQueries.readStructOrNull(db, sql, params, keys, false);
			// A null from readStructOrNull is treated as no matching row, so the method returns
			// null.
			if (fields != null) {
				result = fields.getInteger("KontrId");
			}
		} finally {
			if (closeAfter) {
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * Returns all local client identifiers linked to the given central identifier.
	 *
	 * @param centrKontrId identifier from the central database
	 * @return list of local KontrId values
	 */
	@SneakyThrows
	public static ArrayList listKontrIdsByCentrId(DbConnection db, Integer centrKontrId, boolean closeAfter) {
		// A raw list; each element is the Integer read from the KontrId column of one row, in
		// KontrId order, and it stays empty when no row matches.
		ArrayList ids = new ArrayList();
		try {
			String sql = "select CentrKontrId, KontrId from Kontrahent where CentrKontrId = :dCentrKontrId order by KontrId";
			ArrayList<ColumnValue> params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dCentrKontrId", centrKontrId));
			ContractorLinkKeys keys = new ContractorLinkKeys();
			RefreshableView view = SqlDbQueries.openRowIterator(db, sql, params, keys, false);
			// The loop relies on getModel advancing the view. next turns false after the last
			// row.
			while (view.next()) {
				FieldAccessor fields = view.getModel();
				ids.add(fields.getInteger("KontrId"));
			}
			view.close();
		} finally {
			if (closeAfter) {
				db.close();
			}
		}
		return ids;
	}
	
	/**
	 * Returns the KontrId of the client with the given identifier,
	 * or null when no such client exists.
	 *
	 * @param kontrId local client identifier
	 * @return KontrId or null
	 */
	@SneakyThrows
	public static Integer findKontrIdById(DbConnection db, Integer kontrId, boolean closeAfter) {
		Integer result = null;
		try {
			// The query filters on KontrId itself, so a non-null result equals the argument; in
			// practice the method checks whether the row exists.
			String sql = "select CentrKontrId, KontrId from Kontrahent where KontrId = :dKontrId";
			ArrayList<ColumnValue> params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dKontrId", kontrId));
			ContractorLinkKeys keys = new ContractorLinkKeys();
			FieldAccessor fields = SqlDbQueries.readStructOrNull(db, sql, params, keys, false);
			if (fields != null) {
				result = fields.getInteger("KontrId");
			}
		} finally {
			if (closeAfter) {
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * Loads a counterparty record from the database by identifier.
	 *
	 * @return the record or null when not found
	 */
	@SneakyThrows
	public static Counterparty loadById(DbConnection db, Integer kontrId, boolean closeAfter) {
		Counterparty result = null;
		try {
			String sql = "select * from Kontrahent where KontrId = :dKontrId";
			ArrayList<ColumnValue> params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dKontrId", kontrId));
			// select * with no key description fills every column, and the Counterparty
			// constructor then defines only the fields that loadFields lists for the current
			// flags.
			FieldAccessor fields = SqlDbQueries.readStructOrNull(db, sql, params, null, false);
			if (fields != null) {
				result = new Counterparty(fields);
			}
		} catch (Throwable ex) {
			// Any failure, including one from the constructor, is rethrown as a checked Exception
			// with a fixed prefix, which @SneakyThrows lets through without a throws clause.
			throw new Exception("[Pcm72Kontrahent.wczytajById] " + ex.getMessage(), ex);
		} finally {
			if (closeAfter) {
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * Adds a monetary amount to the reserve stored in the Rezerwa1 field.
	 * The value is parsed, adjusted and serialized back to string format.
	 */
	public static void addToReserve(DbConnection db, Integer kontrId, INumber amount, boolean closeAfter) throws SqlParseException, DataException {
		try {
			String sql = "select Rezerwa1 from Kontrahent where KontrId = :dKontrId";
			ArrayList<ColumnValue> params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dKontrId", kontrId));
			// When no row exists for kontrId the method does nothing, and no update is issued.
			FieldAccessor fields = SqlDbQueries.readStructOrNull(db, sql, params, null, false);
			if (fields != null) {
				String rezerwa1 = fields.getString("Rezerwa1");
				// The stored text is decoded into its option tokens and amount, the amount is
				// increased, and the whole string is re-encoded. Tokens the parser does not
				// recognise are not carried over into the new value.
				PriceSettings settings = parsePriceSettings(rezerwa1);
				// Example: a Rezerwa1 of 'ZakNetto;10' plus 5 gives an amount of 15, written back
				// as 'ZakNetto;' followed by 15 formatted with the pattern 0.0000.
				settings.setAmount(settings.getAmount().add(amount));
				// The same statement also stamps Zmiana with the server time through getdate().
				sql = "update Kontrahent set Rezerwa1=:dRezerwa1, Zmiana=getdate() where KontrId = :dKontrId";
				params = SqlDbQueries.newParamList();
				params.add(SqlDbQueries.paramInteger("dKontrId", kontrId));
				params.add(SqlDbQueries.paramString("dRezerwa1", formatPriceSettings(settings)));
				SqlDbQueries.executeWrite(db, sql, params, "", false);
			}
		} catch (SqlParseException r) {
			throw r;
		} catch (DataException ex) {
			throw ex;
		} finally {
			if (closeAfter) {
				db.close();
			}
		}
	}
	
	/**
	 * Finds the link between a shop (sklep) and a counterparty in the
	 * SklepKontr table. Returns null when such a link does not exist.
	 *
	 * @param sklepId shop identifier
	 * @param kontrId counterparty identifier
	 * @return SklepKontrId or null
	 */
	public static Integer findSklepKontrId(DbConnection db, Integer sklepId, Integer kontrId, boolean closeAfter) throws SqlParseException, DataException {
		Integer result = null;
		try {
			// Only the SklepKontrId column of the returned row is used, so a non-null result means
			// the counterparty is already linked to that shop.
			String sql = "select * from SklepKontr where SklepId = :dSklepId and KontrId = :dKontrId";
			ArrayList<ColumnValue> params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dSklepId", sklepId));
			params.add(SqlDbQueries.paramInteger("dKontrId", kontrId));
			FieldAccessor fields = SqlDbQueries.readStructOrNull(db, sql, params, null, false);
			if (fields != null) {
				result = fields.getInteger("SklepKontrId");
			}
		} catch (SqlParseException r) {
			throw r;
		} catch (DataException ex) {
			throw ex;
		} finally {
			if (closeAfter) {
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * Overload for the NIP lookup with the default active-only filter.
	 */
	public static Integer findKontrIdByNip(DbConnection db, String nip, boolean closeAfter, boolean withoutCentrId, Integer excludeSklepId) throws SqlParseException, DataException {
		// Delegates with activeOnly set to true, so only rows with Aktywny = 1 are searched.
		return findKontrIdByNip(db, nip, closeAfter, withoutCentrId, excludeSklepId, true);
	}
	
	/**
	 * Finds a counterparty by NIP. Either skips records linked to the
	 * central database, or skips those already linked to the given shop (sklep).
	 */
	public static Integer findKontrIdByNip(DbConnection db, String nip, boolean closeAfter, boolean withoutCentrId, Integer excludeSklepId, boolean activeOnly) throws SqlParseException, DataException {
		Integer result = null;
		try {
			String sql = "select CentrKontrId, KontrId from Kontrahent where Nip = :dNip";
			// With the function present, both the stored NIP and the argument are reduced to
			// digits before comparing; otherwise the match is on exact text.
			if (setNumberOnlyReady) {
				if (db.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
					sql = "select CentrKontrId, KontrId from Kontrahent where dbo.SetNumberOnly(Nip) = dbo.SetNumberOnly(:dNip)";
				} else if (db.getDatabaseType() == DatabaseType.SYBASE) {
					sql = "select CentrKontrId, KontrId from Kontrahent where SetNumberOnly(Nip) = SetNumberOnly(:dNip)";
				}
			}
			// The active filter is appended after the WHERE clause in either form, so it applies
			// to every query variant.
			if (activeOnly) {
				sql = sql + " and Aktywny = 1";
			}
			ArrayList<ColumnValue> params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramString("dNip", nip));
			ContractorLinkKeys keys = new ContractorLinkKeys();
			RefreshableView view = SqlDbQueries.openRowIterator(db, sql, params, keys, false);
			// The query has no ORDER BY, so when several rows qualify the row that is returned
			// depends on the order the database delivers them in.
			while (view.next()) {
				FieldAccessor fields = view.getModel();
				// In this mode excludeSklepId is ignored: the first row with a null or
				// non-positive CentrKontrId wins, and rows linked to the central database are
				// passed over.
				if (withoutCentrId) {
					if (fields.getObject("CentrKontrId") == null || fields.getInteger("CentrKontrId").intValue() <= 0) {
						result = fields.getInteger("KontrId");
						break;
					}
				} else {
					// Otherwise each row is a candidate until findSklepKontrId shows it already
					// linked to excludeSklepId; a rejected row sets result back to null and the
					// scan moves on, so null is returned when every row is rejected.
					result = fields.getInteger("KontrId");
					if (excludeSklepId != null) {
						// The nested lookup reuses the same connection while the view is open and
						// passes false so the connection is not closed mid-scan.
						Integer sklepKontrId = findSklepKontrId(db, excludeSklepId, result, false);
						if (sklepKontrId != null) {
							result = null;
						}
					}
					if (result != null) {
						break;
					}
				}
			}
			view.close();
		} catch (SqlParseException r) {
			throw r;
		} catch (DataException ex) {
			throw ex;
		} finally {
			if (closeAfter) {
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * Finds a counterparty by name, trying active records first and then all records.
	 *
	 * @param name  counterparty name
	 * @param closeAfter whether the connection should be closed after use
	 * @param withoutCentrId whether to limit to records without a central ID
	 * @param excludeSklepId skips counterparties already linked to this shop
	 * @return found KontrId or null
	 */
	public static Integer findKontrIdByName(DbConnection db, String name, boolean closeAfter, boolean withoutCentrId, Integer excludeSklepId) throws SqlParseException, DataException {
		// The active-only search runs first. Only when it finds nothing is the search repeated
		// across inactive records too. If closeAfter is true, db is closed only after both
		// searches.
		Integer result;
		try {
			// Both passes pass false for closeAfter so the connection survives the second pass; it
			// is closed in the finally block below.
			result = findKontrIdByName(db, name, false, withoutCentrId, excludeSklepId, true);
			if(result == null) {
				result = findKontrIdByName(db, name, false, withoutCentrId, excludeSklepId, false);
			}
		} finally {
			if (closeAfter) {
				db.close();
			}
		}
		return result;
	}
		
	/**
	 * Finds a counterparty by name, optionally restricted to active records only.
	 *
	 * @param name  counterparty name
	 * @param closeAfter whether the connection should be closed after use
	 * @param withoutCentrId whether to limit to records without a central ID
	 * @param excludeSklepId skips counterparties already linked to this shop
	 * @param activeOnly whether to filter only active records
	 * @return found KontrId or null
	 */
	public static Integer findKontrIdByName(DbConnection db, String name, boolean closeAfter, boolean withoutCentrId, Integer excludeSklepId, boolean activeOnly) throws SqlParseException, DataException {
		Integer result = null;
		try {
			// Names are compared with plain equality, with no SetNumberOnly-style normalisation;
			// the row filtering that follows matches the NIP lookup.
			String sql = "select CentrKontrId, KontrId from Kontrahent where Nazwa = :dNazwa";
			if (activeOnly) {
				sql = sql + " and Aktywny = 1";
			}
			ArrayList<ColumnValue> params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramString("dNazwa", name));
			ContractorLinkKeys keys = new ContractorLinkKeys();
			RefreshableView view = SqlDbQueries.openRowIterator(db, sql, params, keys, false);
			while (view.next()) {
				FieldAccessor fields = view.getModel();
				if (withoutCentrId) {
					if (fields.getObject("CentrKontrId") == null || fields.getInteger("CentrKontrId").intValue() <= 0) {
						result = fields.getInteger("KontrId");
						break;
					}
				} else {
					result = fields.getInteger("KontrId");
					if (excludeSklepId != null) {
						Integer sklepKontrId = findSklepKontrId(db, excludeSklepId, result, false);
						if (sklepKontrId != null) {
							result = null;
						}
					}
					if (result != null) {
						break;
					}
				}
			}
			view.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (closeAfter) {
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * Overload for the card-code lookup with the default active-only filter.
	 */
	public static Integer findKontrIdByCode(DbConnection db, String code, boolean closeAfter, boolean withoutCentrId, Integer excludeSklepId) throws SqlParseException, DataException {
		return findKontrIdByCode(db, code, closeAfter, withoutCentrId, excludeSklepId, true);
	}
	
	/**
	 * Finds a counterparty by card code with the same filtering logic
	 * as used by findKontrIdByNip.
	 */
	public static Integer findKontrIdByCode(DbConnection db, String code, boolean closeAfter, boolean withoutCentrId, Integer excludeSklepId, boolean activeOnly) throws SqlParseException, DataException {
		Integer result = null;
		try {
			// Card codes are matched by exact text; the withoutCentrId and excludeSklepId handling
			// below is the same as in the NIP lookup.
			String sql = "select CentrKontrId, KontrId from Kontrahent where KodKarty = :dKod";
			if (activeOnly) {
				sql = sql + " and Aktywny = 1";
			}
			ArrayList<ColumnValue> params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramString("dKod", code));
			ContractorLinkKeys keys = new ContractorLinkKeys();
			RefreshableView view = SqlDbQueries.openRowIterator(db, sql, params, keys, false);
			while (view.next()) {
				FieldAccessor fields = view.getModel();
				if (withoutCentrId) {
					if (fields.getObject("CentrKontrId") == null || fields.getInteger("CentrKontrId").intValue() <= 0) {
						result = fields.getInteger("KontrId");
						break;
					}
				} else {
					result = fields.getInteger("KontrId");
					if (excludeSklepId != null) {
						Integer sklepKontrId = findSklepKontrId(db, excludeSklepId, result, false);
						if (sklepKontrId != null) {
							result = null;
						}
					}
					if (result != null) {
						break;
					}
				}
			}
			view.close();
		} catch (SqlParseException r) {
			throw r;
		} catch (DataException ex) {
			throw ex;
		} finally {
			if (closeAfter) {
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * Builds an address line from street, house and flat number, postal code,
	 * city and post office. The post office is shown only when it differs
	 * from the city.
	 *
	 * @return formatted text for UI display
	 */
	public String formatDisplayName() {
		// Street, code, city and post office are trimmed before use, but house and flat numbers
		// are appended as stored. A flat number is added after a slash even when the house number
		// is empty.
		String result = this.getStreet().trim();
	
		// House and flat numbers go after the street only when a street exists; otherwise they are
		// placed after the city further down.
		if (!result.isEmpty()) {
			if (!this.getHouseNumber().trim().isEmpty())
				result += " " + this.getHouseNumber();
			if (!this.getFlatNumber().trim().isEmpty())
				result += "/" + this.getFlatNumber();
		}

		// With neither postal code nor city, the street part is returned alone, which is empty
		// when there is no street. A house number without street or city is therefore never shown.
		if (this.getCode().trim().isEmpty() && this.getCity().trim().isEmpty())
			return result;

		if (!result.isEmpty())
			result += ", ";

		// The post office is dropped when it is empty, checked without trimming, or when it equals
		// the city ignoring case. Example: street S, house 5, flat 2, code C, city T gives 'S 5/2,
		// C T'.
		if (getPostOffice().length() == 0 || getPostOffice().toUpperCase().equalsIgnoreCase(getCity().toUpperCase())) {
			if (!this.getCode().trim().isEmpty())
				result += this.getCode().trim();
			if (!this.getCity().trim().isEmpty()) {
				if(!this.getCode().trim().isEmpty())
					result += " ";
				result += this.getCity().trim();
				
				// With no street, the house and flat numbers follow the city, for example code C,
				// city T and house 5 give 'C T 5'.
				if (this.getStreet().trim().isEmpty()) {
					if (!this.getHouseNumber().trim().isEmpty()) {
						result += " " + this.getHouseNumber();
					}
					if (!this.getFlatNumber().trim().isEmpty()) {
						result += "/" + this.getFlatNumber();
					}
				}
			}
		} else {
			// When a separate post office is present the order changes to city, code, post office,
			// for example 'S 5/2, T C P'. A whitespace-only post office also reaches this branch
			// but is trimmed away below.
			boolean addBlank = false;
			if (!this.getCity().trim().isEmpty()) {
				result += this.getCity().trim();
				addBlank = true;
				
				if (this.getStreet().trim().isEmpty()) {
					if (!this.getHouseNumber().trim().isEmpty()) {
						result += " " + this.getHouseNumber();
					}
					if (!this.getFlatNumber().trim().isEmpty()) {
						result += "/" + this.getFlatNumber();
					}
				}		
			}
			if (!this.getCode().trim().isEmpty()) {
				if (addBlank)
					result += " ";
				result += this.getCode().trim();
				addBlank = true;
			}
			if (!this.getPostOffice().trim().isEmpty()) {
				if (addBlank)
					result += " ";
				result += this.getPostOffice().trim();
			}
		}
		return result;
	}
	
	/**
	 * Builds the list of document text fields describing the counterparty,
	 * skipping empty values. Returns null when the record does not exist.
	 *
	 * @return list of document text fields
	 */
	@SneakyThrows
	public static ArrayList buildExportFields(DbConnection db, int kontrId, boolean closeAfter) {
		ArrayList result = new ArrayList();
		try {
			// Loading with closeAfter false keeps the connection open for the country and
			// description lookups that follow.
			Counterparty k = Counterparty.loadById(db, kontrId, false);
			if (k == null) {
				return null;
			}
			// Empty values are skipped by an untrimmed length check, so a value made only of
			// spaces is still exported.
			if (k.getName().length() > 0) {
				result.add(new DocumentText(88, k.getName()));
			}
			if (k.getNip().length() > 0) {
				result.add(new DocumentText(93, k.getNip()));
			}
			if (k.getStreet().length() > 0) {
				result.add(new DocumentText(89, k.getStreet()));
			}
			if (k.getCode().length() > 0) {
				result.add(new DocumentText(90, k.getCode()));
			}
			if (k.getCity().length() > 0) {
				result.add(new DocumentText(91, k.getCity()));
			}

			// The combined address line is built twice, once for the check and once for the value.
			if (k.formatDisplayName().length() > 0) {
				result.add(new DocumentText(92, k.formatDisplayName()));
			}
			if (k.getBank().length() > 0) {
				result.add(new DocumentText(147, k.getBank()));
			}
			if (k.getAccount().length() > 0) {
				result.add(new DocumentText(148, k.getAccount()));
			}
			if (k.getHouseNumber().length() > 0) {
				result.add(new DocumentText(145, k.getHouseNumber()));
			}
			if (k.getFlatNumber().length() > 0) {
				result.add(new DocumentText(146, k.getFlatNumber()));
			}
			if (k.getPostOffice().length() > 0) {
				result.add(new DocumentText(152, k.getPostOffice()));
			}
			if (k.getTransferLine1().length() > 0) {
				result.add(new DocumentText(94, k.getTransferLine1()));
			}
			if (k.getTransferLine2().length() > 0) {
				result.add(new DocumentText(95, k.getTransferLine2()));
			}
			// When the country column is disabled, getCountryId returns 0 rather than null, so a
			// lookup for id 0 still runs, and a field is added only if it finds a country.
			if (k.getCountryId() != null) {
				Country country = Country.findById(db, k.getCountryId().intValue(), false);
				if (country != null) {
					result.add(new DocumentText(154, country.getCode()));
					result.add(new DocumentText(153, country.getName()));
				}
			}
			// The three regional descriptions are looked up by record id and meaning code, and
			// each is added only when found.
			ContractorDescription descVoiv = ContractorDescription.findByKeyAndMeaning(db, kontrId, ContractorOption.znkoWojewodztwo.getCode(), false);
			if (descVoiv != null) {
				result.add(new DocumentText(149, descVoiv.getText()));
			}
			ContractorDescription descPow = ContractorDescription.findByKeyAndMeaning(db, kontrId, ContractorOption.znkoPowiat.getCode(), false);
			if (descPow != null) {
				result.add(new DocumentText(150, descPow.getText()));
			}
			ContractorDescription descGmina = ContractorDescription.findByKeyAndMeaning(db, kontrId, ContractorOption.znkoGmina.getCode(), false);
			if (descGmina != null) {
				result.add(new DocumentText(151, descGmina.getText()));
			}
		} catch (Throwable ex) {
			// Any failure is wrapped in a new Exception carrying the original message and cause,
			// and rethrown through @SneakyThrows.
			throw new Exception(ex.getMessage(), ex);
		} finally {
			if (closeAfter) {
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * Builds the same field list under the alternative field codes,
	 * including empty values. Returns null when the record does not exist.
	 *
	 * @return list of document text fields
	 */
	@SneakyThrows
	public static ArrayList buildAltExportFields(DbConnection db, int kontrId, boolean closeAfter) {
		ArrayList result = new ArrayList();
		try {
			// Mirrors buildExportFields with its own field codes, but the core fields below are
			// added unconditionally, including empty strings.
			Counterparty k = Counterparty.loadById(db, kontrId, false);
			if (k == null) {
				return null;
			}
			// Every entry here is always present, so the list has a fixed order and length for the
			// core fields; only country and descriptions depend on lookups.
			result.add(new DocumentText(157, k.getName()));
			result.add(new DocumentText(162, k.getNip()));
			result.add(new DocumentText(158, k.getStreet()));
			result.add(new DocumentText(159, k.getCode()));
			result.add(new DocumentText(160, k.getCity()));
			result.add(new DocumentText(161, k.formatDisplayName()));
			result.add(new DocumentText(167, k.getBank()));
			result.add(new DocumentText(168, k.getAccount()));
			result.add(new DocumentText(165, k.getHouseNumber()));
			result.add(new DocumentText(166, k.getFlatNumber()));
			result.add(new DocumentText(172, k.getPostOffice()));
			result.add(new DocumentText(163, k.getTransferLine1()));
			result.add(new DocumentText(164, k.getTransferLine2()));
			if (k.getCountryId() != null) {
				Country country = Country.findById(db, k.getCountryId().intValue(), false);
				if (country != null) {
					result.add(new DocumentText(174, country.getCode()));
					result.add(new DocumentText(173, country.getName()));
				}
			}
			ContractorDescription descVoiv = ContractorDescription.findByKeyAndMeaning(db, kontrId, ContractorOption.znkoWojewodztwo.getCode(), false);
			if (descVoiv != null) {
				result.add(new DocumentText(169, descVoiv.getText()));
			}
			ContractorDescription descPow = ContractorDescription.findByKeyAndMeaning(db, kontrId, ContractorOption.znkoPowiat.getCode(), false);
			if (descPow != null) {
				result.add(new DocumentText(170, descPow.getText()));
			}
			ContractorDescription descGmina = ContractorDescription.findByKeyAndMeaning(db, kontrId, ContractorOption.znkoGmina.getCode(), false);
			if (descGmina != null) {
				result.add(new DocumentText(171, descGmina.getText()));
			}
		} catch (Throwable ex) {
			throw new Exception(ex.getMessage(), ex);
		} finally {
			if (closeAfter) {
				db.close();
			}
		}
		return result;
	}
		
	/**
	 * Creates a new empty record.
	 */
	public Counterparty() {
		// Defines every field from an empty struct, so a new record has the same field set as a
		// loaded one under the current flags.
		this.loadFields(new FieldStruct(), false);
	}
	
	/**
	 * Loads this record from the database by identifier.
	 */
	public void loadFromDb(int kontrId, DbConnection db, boolean closeAfter) throws SqlParseException {
		String sql = "select * from Kontrahent where KontrId = :dKontrId";
		ArrayList<ColumnValue> params = SqlDbQueries.singleIntParam("dKontrId", kontrId);
		// Unlike loadById, this uses readStruct with an error message and hands closeAfter
		// straight to it, so closing is left to that call.
		this.loadFields(SqlDbQueries.readStruct(db, sql, params, null, "Błąd odczytu kontrahenta", closeAfter), false);
	}
	
	/**
	 * Creates a record and loads data from a FieldAccessor row.
	 */
	public Counterparty(FieldAccessor fields) {
		// The row must have been read with the columns loadFields defines; which optional ones are
		// read depends on the flags at construction time.
		this.loadFields(fields, false);
	}
	
	// --- getters ---
	public Integer getActive() {
		return getInteger("Aktywny");
	}
	
	public String getBank() {
		return getString("Bank");
	}
	
	public Integer getCentrKontrId() {
		return getInteger("CentrKontrId");
	}
	
	public Integer getRealizationTime() {
		return getInteger("CzasRealZam");
	}
	
	public Integer getSupplier() {
		return getInteger("Dostawca");
	}
	
	public String getEmail() {
		return getString("EMail");
	}
	
	public String getFax() {
		return getString("Fax");
	}
	
	public Integer getSupplierPaymentForm() {
		return getInteger("FormaPlatDost");
	}
	
	public Integer getCustomerPaymentForm() {
		return getInteger("FormaPlatOdb");
	}
	
	public Integer getCardActive() {
		if (cardActiveEnabled == false) {
			return 0;
		}
		return getInteger("KartaAktywna");
	}
	
	public String getCode() {
		return getString("Kod");
	}
	
	public String getCardCode() {
		if (cardCodeEnabled == false) {
			return "";
		}
		return getString("KodKarty");
	}
	
	public String getContrCode() {
		return getString("KodKontr");
	}
	
	public String getAccount() {
		return getString("Konto");
	}
	
	public Integer getKontrId() {
		return getInteger("KontrId");
	}
	
	public INumber getMaxCredit() {
		return getNumber("MaxKredyt");
	}
	
	public Integer getMaxPaymentTerm() {
		return getInteger("MaxPoTermPlat");
	}
	
	public String getCity() {
		return getString("Miasto");
	}
	
	public String getTransferLine1() {
		return getString("NaPrzelewie1");
	}
	
	public String getTransferLine2() {
		return getString("NaPrzelewie2");
	}
	
	public String getName() {
		return getString("Nazwa");
	}
	
	public String getNip() {
		return getString("Nip");
	}
	
	public String getAnalyticsNumber() {
		return getString("NrAnalityki");
	}
	
	public Integer getCustomer() {
		return getInteger("Odbiorca");
	}
	
	public Integer getDiscountLevel() {
		return getInteger("PoziomRabatu");
	}
	
	public Integer getProducer() {
		return getInteger("Producent");
	}
	
	public INumber getSupplierDiscount() {
		return getNumber("RabatDost");
	}
	
	public INumber getCustomerDiscount() {
		return getNumber("RabatOdb");
	}
	
	public String getReserve1() {
		return getString("Rezerwa1");
	}
	
	public String getReserve2() {
		return getString("Rezerwa2");
	}
	
	public String getShortName() {
		return getString("Skrot");
	}
	
	public Integer getPermanent() {
		return getInteger("Staly");
	}
	
	public String getPhone() {
		return getString("Telefon");
	}
	
	public Integer getSupplierPaymentTerm() {
		return getInteger("TermPlatDost");
	}
	
	public Integer getCustomerPaymentTerm() {
		return getInteger("TermPlatOdb");
	}
	
	public CalendarDate getCardExpiry() {
		if (cardExpiryEnabled == false) {
			return DateFactory.now();
		}
		// Only reached when the column is enabled; otherwise the method returns DateFactory.now()
		// rather than a stored value.
		return getTimestamp("TermWaznKarty");
	}
	
	public String getStreet() {
		return getString("Ulica");
	}
	
	public Integer getWorkRestriction() {
		return getInteger("ZakPracChron");
	}
	
	public CalendarDate getChangeDate() {
		return getTimestamp("Zmiana");
	}
	
	// --- setters ---
	public void setActive(Integer value) {
		setInteger("Aktywny", value);
	}
	
	public void setAkwId(Integer value) {
		setInteger("AkwId", value);
	}
	
	public void setBank(String value) {
		setString("Bank", value);
	}
	
	public void setCentrKontrId(Integer value) {
		setInteger("CentrKontrId", value);
	}
	
	public void setRealizationTime(Integer value) {
		setInteger("CzasRealZam", value);
	}
	
	public void setSupplier(Integer value) {
		setInteger("Dostawca", value);
	}
	
	public void setEmail(String value) {
		setString("EMail", value);
	}
	
	public void setFax(String value) {
		setString("Fax", value);
	}
	
	public void setSupplierPaymentForm(Integer value) {
		setInteger("FormaPlatDost", value);
	}
	
	public void setCustomerPaymentForm(Integer value) {
		setInteger("FormaPlatOdb", value);
	}
	
	public void setCentralIndex(String value) {
		setString("IndeksCentr", value);
	}
	
	public void setCardActive(Integer value) {
		// The matching setters return silently when their column is disabled, so values written
		// then are lost without an error.
		if (cardActiveEnabled == false) {
			return;
		}
		setInteger("KartaAktywna", value);
	}
	
	public void setCode(String value) {
		setString("Kod", value);
	}
	
	public void setCardCode(String value) {
		if (cardCodeEnabled == false) {
			return;
		}
		setString("KodKarty", value);
	}
	
	public void setContrCode(String value) {
		setString("KodKontr", value);
	}
	
	public void setAccount(String value) {
		setString("Konto", value);
	}
	
	public void setKontrId(Integer value) {
		setInteger("KontrId", value);
	}
	
	public void setMaxCredit(INumber value) {
		setNumber("MaxKredyt", value);
	}
	
	public void setMaxPaymentTerm(Integer value) {
		setInteger("MaxPoTermPlat", value);
	}
	
	public void setCity(String value) {
		setString("Miasto", value);
	}
	
	public void setTransferLine1(String value) {
		setString("NaPrzelewie1", value);
	}
	
	public void setTransferLine2(String value) {
		setString("NaPrzelewie2", value);
	}
	
	public void setName(String value) {
		setString("Nazwa", value);
	}
	
	public void setNip(String value) {
		setString("Nip", value);
	}
	
	public void setAnalyticsNumber(String value) {
		setString("NrAnalityki", value);
	}
	
	public void setCustomer(Integer value) {
		setInteger("Odbiorca", value);
	}
	
	public void setDiscountLevel(Integer value) {
		setInteger("PoziomRabatu", value);
	}
	
	public void setProducer(Integer value) {
		setInteger("Producent", value);
	}
	
	public void setSupplierDiscount(INumber value) {
		setNumber("RabatDost", value);
	}
	
	public void setCustomerDiscount(INumber value) {
		setNumber("RabatOdb", value);
	}
	
	public void setReserve1(String value) throws DataException2 {
		setString("Rezerwa1", value);
	}
	
	public void setReserve2(String value) {
		setString("Rezerwa2", value);
	}
	
	public void setShortName(String value) {
		setString("Skrot", value);
	}
	
	public void setPermanent(Integer value) {
		setInteger("Staly", value);
	}
	
	public void setPhone(String value) {
		setString("Telefon", value);
	}
	
	public void setSupplierPaymentTerm(Integer value) {
		setInteger("TermPlatDost", value);
	}
	
	public void setCustomerPaymentTerm(Integer value) {
		setInteger("TermPlatOdb", value);
	}
	
	public void setCardExpiry(CalendarDate value) {
		if (cardExpiryEnabled == false) {
			return;
		}
		setTimestamp("TermWaznKarty", value);
	}
	
	public void setStreet(String value) {
		setString("Ulica", value);
	}
	
	public void setWorkRestriction(Integer value) {
		setInteger("ZakPracChron", value);
	}
	
	public void setChangeDate(CalendarDate value) {
		setTimestamp("Zmiana", value);
	}
	
	public Integer getCountryId() {
		if (countryIdEnabled == false) {
			return 0;
		}
		return getInteger("KontrKrajId");
	}
	
	// --- optional columns; setters do nothing when the column is not available ---
	public void setCountryId(Integer value) {
		if (countryIdEnabled) {
			setInteger("KontrKrajId", value);
		}
	}
	
	public void setHouseNumber(String value) {
		if (houseNumberEnabled) {
			setString("NrDomu", value);
		}
	}
	
	public String getHouseNumber() {
		if (houseNumberEnabled == false) {
			return "";
		}
		return getString("NrDomu");
	}
	
	public void setFlatNumber(String value) {
		if (flatNumberEnabled) {
			setString("NrLokalu", value);
		}
	}
	
	public String getFlatNumber() {
		if (flatNumberEnabled == false) {
			return "";
		}
		return getString("NrLokalu");
	}
	
	public void setPostOffice(String value) {
		if (postOfficeEnabled) {
			setString("Poczta", value);
		}
	}
	
	public String getPostOffice() {
		if (postOfficeEnabled == false) {
			return "";
		}
		return getString("Poczta");
	}
	
	public void setPersonId(Integer value) {
		if (personIdEnabled) {
			setInteger("Osoba", value);
		}
	}
	
	public Integer getPersonId() {
		if (personIdEnabled == false) {
			return 0;
		}
		return getInteger("Osoba");
	}
	
	/**
	 * Reads all columns of this record from the given row,
	 * including optional columns enabled via feature flags.
	 */
	private void loadFields(FieldAccessor fields, boolean skipRequired) {
		// Each define call registers one column, with its type, on this record and takes its value
		// from the given row. The list sets the columns this record reads and, through saveToDb,
		// writes.
		defineInteger("KontrId", fields);
		defineInteger("AkwId", fields);
		defineString("Nazwa", fields);
		defineString("NaPrzelewie1", fields);
		defineString("NaPrzelewie2", fields);
		defineString("Skrot", fields);
		defineString("Ulica", fields);
		defineString("Kod", fields);
		defineString("Miasto", fields);
		defineString("Telefon", fields);
		defineString("Fax", fields);
		defineString("EMail", fields);
		defineString("Bank", fields);
		defineString("Konto", fields);
		defineString("Nip", fields);
		defineInteger("Staly", fields);
		defineInteger("Dostawca", fields);
		defineNumber("RabatDost", fields);
		defineInteger("FormaPlatDost", fields);
		defineInteger("TermPlatDost", fields);
		defineInteger("CzasRealZam", fields);
		defineInteger("Producent", fields);
		defineInteger("Odbiorca", fields);
		defineNumber("RabatOdb", fields);
		defineInteger("FormaPlatOdb", fields);
		defineInteger("TermPlatOdb", fields);
		defineNumber("MaxKredyt", fields);
		defineInteger("MaxPoTermPlat", fields);
		// Optional columns are defined only while their flag is on, so records built before
		// loadFlags runs lack them even after the flags change.
		if (cardCodeEnabled)
			defineString("KodKarty", fields);
		if (cardActiveEnabled)
			defineInteger("KartaAktywna", fields);
		if (cardExpiryEnabled)
			defineTimestamp("TermWaznKarty", fields);
		defineInteger("PoziomRabatu", fields);
		defineString("NrAnalityki", fields);
		defineString("KodKontr", fields);
		defineInteger("ZakPracChron", fields);
		defineInteger("Aktywny", fields);
		defineString("Rezerwa1", fields);
		defineString("Rezerwa2", fields);
		defineInteger("CentrKontrId", fields);
		defineTimestamp("Zmiana", fields);
		defineString("IndeksCentr", fields);
		if (countryIdEnabled)
			defineInteger("KontrKrajId", fields);
		if (houseNumberEnabled)
			defineString("NrDomu", fields);
		if (flatNumberEnabled)
			defineString("NrLokalu", fields);
		if (postOfficeEnabled)
			defineString("Poczta", fields);
		if (personIdEnabled)
			defineInteger("Osoba", fields);
		// Called last, after every column including the optional ones has been defined.
		super.markAllSaved();
	}
	
	/**
	 * Inserts or updates this record in the database.
	 * When checkRecord is set and the record has an id, an existing row is
	 * updated; otherwise a new row is inserted.
	 */
	public void saveToDb(boolean checkRecord, DbConnection db, boolean closeAfter) throws SqlParseException, DataException {
		// Stays -1 unless an insert runs, so the update path never replaces the record's id.
		int recordId = -1;
		try {
			String sql = "";
			boolean updating = false;
			// An insert happens when checkRecord is false or when the record has no id yet; only
			// with checkRecord true and an id set is the table checked for an existing row.
			if (checkRecord == false || getKontrId() == null) {
				if (db.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
					// On SQL Server an extra statement from identityInsertSql is prefixed to the
					// insert built from the key and skipped columns.
					sql = identityInsertSql(tableName, keyColumns, true);
				}
				sql = sql + buildInsertSql(tableName, skipColumns, keyColumns);
				recordId = SqlDbQueries.executeWrite(db, sql, listFields(false), db.getDatabaseName(), false);
			} else {
				// The same filtered parameter list drives both the existence check, bound to
				// :dKontrId, and the following update.
				ArrayList<ColumnValue> params = listFieldsFiltered(true, keyColumns);
				sql = "select KontrId from " + tableName + " where KontrId = :dKontrId";
				FieldAccessor rec = SqlDbQueries.readStructOrNull(db, sql, params, null, false);
				if (rec != null) {
					updating = true;
				}
				
				// If the id is not in the table, the record is inserted instead, with the same SQL
				// Server prefix as the first branch.
				if (updating) {
					sql = buildUpdateSql(true, tableName, keyColumns, skipColumns);
					SqlDbQueries.executeWrite(db, sql, params, "", false);
				} else {
					sql = "";
					if (db.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
						sql = identityInsertSql(tableName, keyColumns, true);
					}
					sql = sql + buildInsertSql(tableName, skipColumns, keyColumns);
					recordId = SqlDbQueries.executeWrite(db, sql, listFields(false), db.getDatabaseName(), false);
				}
			}
			super.resetAll();
			// The id is filled from the write's return value only when an insert ran and the
			// record still has no KontrId.
			if (recordId != -1 && getKontrId() == null) {
				setKontrId(Integer.valueOf(recordId));
			}
		} finally {
			if (closeAfter) {
				db.close();
			}
		}
	}
	
	@Override
	public Object clone() {
		// The copy starts as an empty record with the full field set, then this record's values
		// are copied into its parameter store.
		Counterparty count2 = new Counterparty();
		super.copyInto(count2.params);
		return count2;
	}
	
	/**
	 * Parses the semicolon-separated settings stored in the Rezerwa1 field:
	 * purchase net/gross, before/after discount, price level, sale net/gross,
	 * entry method and an amount.
	 *
	 * @return parsed settings
	 */
	public static PriceSettings parsePriceSettings(String source) {
		// Matching is case-insensitive and by substring anywhere in the text, so token order does
		// not matter and each option falls back to its default value when absent.
		String str = source.toLowerCase();
		PriceSettings result = new PriceSettings();
		
		// zak netto/brutto
		if (str.contains("zakbrutto")) {
			result.regionOption = YesNoDefault.ntdTak;
		} else if (str.contains("zaknetto")) {
			result.regionOption = YesNoDefault.ntdNie;
		} else {
			result.regionOption = YesNoDefault.ntdDomyslnie;
		}
	
		// zak przed/po rabacie
		if (str.contains("zakprzedrb")) {
			result.secondaryOption = YesNoDefault.ntdTak;
		} else if (str.contains("zakporb")) {
			result.secondaryOption = YesNoDefault.ntdNie;
		} else {
			result.secondaryOption = YesNoDefault.ntdDomyslnie;
		}
	
		// price level
		if (str.contains("pozspdod")) {
			result.priceLevel = PriceLevel.pozCenaDod;
		} else if (str.contains("pozspnoc")) {
			result.priceLevel = PriceLevel.pozCenaNoc;
		} else if (str.contains("pozsphurt")) {
			result.priceLevel = PriceLevel.pozCenaHurt;
		} else {
			result.priceLevel = PriceLevel.pozCenaDet;
		}
	
		// sprzedaż netto/brutto
		if (str.contains("sprzbrutto")) {
			result.netGrossMode = NetGrossMode.nbkBrutto;
		} else if (str.contains("sprznetto")) {
			result.netGrossMode = NetGrossMode.nbkNetto;
		} else {
			result.netGrossMode = NetGrossMode.nbkWgKonfiguracji;
		}
	
		// entry method: price or value
		if (str.contains("metwprcena")) {
			result.valuationMode = ValuationMode.mWprCena;
		} else if (str.contains("metwprwartosc")) {
			result.valuationMode = ValuationMode.mWprWartosc;
		} else {
			result.valuationMode = ValuationMode.mWprWgKonfiguracji;
		}
	
		// kwota
		String[] parts = str.split("[;]");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() > 0) {
				try {
					result.amount = TNumbersFactory.createNumber(parts[i]);
					break;
				} catch (NumberFormatException ex) {
				}
			}
		}
		return result;
	}
	
	/**
	 * Serializes a PriceSettings object back to the semicolon-separated
	 * string format stored in the Rezerwa1 field.
	 */
	public static String formatPriceSettings(PriceSettings settings) {
		// Default values write nothing, so parsePriceSettings restores them by falling back; every
		// token that is written is preceded by a semicolon unless it is the first.
		String result = "";
		
		if (settings.getRegionOption() == YesNoDefault.ntdNie) {
			result += "ZakNetto";
		} else if (settings.getRegionOption() == YesNoDefault.ntdTak) {
			result += "ZakBrutto";
		}
	
		if (settings.getSecondaryOption() == YesNoDefault.ntdNie) {
			if (!result.isEmpty()) {
				result += ";";
			}
			result += "ZakPoRb";
		} else if (settings.getSecondaryOption() == YesNoDefault.ntdTak) {
			if (!result.isEmpty()) {
				result += ";";
			}
			result += "ZakPrzedRb";
		}
	
		if (settings.getNetGrossMode() == NetGrossMode.nbkNetto) {
			if (!result.isEmpty()) {
				result += ";";
			}
			result += "SprzNetto";
		} else if (settings.getNetGrossMode() == NetGrossMode.nbkBrutto) {
			if (!result.isEmpty()) {
				result += ";";
			}
			result += "SprzBrutto";
		}
	
		if (settings.getValuationMode() == ValuationMode.mWprCena) {
			if (!result.isEmpty()) {
				result += ";";
			}
			result += "MetWprCena";
		} else if (settings.getValuationMode() == ValuationMode.mWprWartosc) {
			if (!result.isEmpty()) {
				result += ";";
			}
			result += "MetWprWartosc";
		}
	
		// pozCenaDet, the parser's fallback, writes no token, so it survives a round trip as the
		// default.
		switch (settings.getPriceLevel()) {
			case pozCenaHurt:
				if (!result.isEmpty()) {
					result += ";";
				}
				result += "PozSpHurt";
				break;
			case pozCenaNoc:
				if (!result.isEmpty()) {
					result += ";";
				}
				result += "PozSpNoc";
				break;
			case pozCenaDod:
				if (!result.isEmpty()) {
					result += ";";
				}
				result += "PozSpDod";
				break;
			default:
				break;
		}

		// A zero amount is left out, and parsing such a string leaves the amount at whatever
		// PriceSettings starts with.
		if (!settings.getAmount().isZero()) {
			if (!result.isEmpty()) {
				result += ";";
			}
			result = result + settings.getAmount().toStringFormatted("0.0000");
		}
		return result;
	}
	
	/**
	 * Builds a semicolon-separated string from the blocked supplier
	 * flag and the article count.
	 */
	public static String buildFlagsString(boolean blokDost, int l_artilosc) {
		// Example: (true, 3) gives 'BlokDost;ArtCnt:3', (false, 3) gives 'ArtCnt:3' and (false, 0)
		// gives an empty string; a count of zero or below is not written.
		String result = "";
		if (blokDost) {
			if (!result.isEmpty())
				result = result + ";";
			result = result + "BlokDost";
		}
		if (l_artilosc > 0) {
			if (!result.isEmpty())
				result = result + ";";
			result = result + "ArtCnt:";
			result = result + l_artilosc;
		}
		return result;
	}
	
	/**
	 * Parses a string in the format built by buildFlagsString.
	 * Recognized entries: "BlokDost" and "ArtCnt:N".
	 */
	public static FlagCounter parseCardFlags(String limit) {
		FlagCounter result = new FlagCounter();
	
		// Tokens are matched case-insensitively by substring, so 'BlokDost;ArtCnt:3' yields
		// enabled true and count 3, and an empty string changes nothing.
		String[] parts = limit.split("[;]");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() > 0) {
				if (parts[i].toLowerCase().contains("blokdost")) {
					result.enabled = true;
				} else if (parts[i].toLowerCase().contains("artcnt:")) {
					// The count is read only when the token splits into exactly two parts around
					// colons; 'ArtCnt:x' or 'ArtCnt:1:2' leave the count unchanged.
					String[] parts2 = parts[i].split("[:]");
					if (parts2.length == 2) {
						try {
							result.count = Integer.parseInt(parts2[1]);
						} catch (NumberFormatException ex) {
						}
					}
				}
			}
		}
		return result;
	}
	
}
