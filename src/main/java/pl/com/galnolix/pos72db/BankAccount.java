/*
 * Maps rows of the KontoBankoweKontr table onto a ParamBase field map and writes them back. The
 * static finders run parameterised selects through SqlDbQueries and wrap a found row in a new
 * BankAccount, whose constructor defines every column with fillFromRow. loadByCustomerId instead
 * returns raw row structs that carry joined bank, currency and customer values. save checks for
 * the key when asked to update, then chooses between an update and an insert. Every static method
 * except updateExternalId and loadByCustomerId can close the connection when its flag is set, and
 * that closing happens in a finally block whatever the outcome.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.DataException;

/**
 * Data class that is mapped to {@code KontoBankoweKontr} table
 *
 */
public class BankAccount extends ParamBase implements Cloneable {

	/**
	 * Key column, used both to filter the field list for the existence check and as the key of the
	 * generated update and insert statements.
	 */
	private String[] primaryKeyColumns = { "KBKId" };
	/**
	 * Passed to buildInsertSql together with the key columns when a new row is inserted.
	 */
	private String[] autoColumns = { "LastUpdate", "Creation" };
	/**
	 * Passed to buildUpdateSql when an existing row is updated.
	 */
	private String[] updateOnlyColumns = { "LastUpdate" };
	
	private String tableName = "KontoBankoweKontr";

	/**
	 * Finds bank account for given external id
	 * 
	 * @param externalId
	 * @param closeConnection
	 * @return found {@link BankAccount} object, {@code null} when nothing was found
	 */
	public static BankAccount findByExternalId(final DbConnection dbConnection, final String externalId,
			final boolean closeConnection) {
		// The outer try turns any Throwable, including the wrapping Exception built below, into an
		// undeclared rethrow through sneakyThrow, so this method needs no throws clause.
		try {
			try {
				String sql = "select * from KontoBankoweKontr where ExternalId = :dExtId";
				ArrayList params = SqlDbQueries.newParamList();
				params.add(SqlDbQueries.paramString("dExtId", externalId));
				// When no row matches, readStructOrNull returns null, and the method then returns
				// null without building an object.
				FieldAccessor result = SqlDbQueries.readStructOrNull(dbConnection, sql, params,
						(RowTransformer) null, false);
				if (result == null) {
					return null;
				}
				return new BankAccount(result);
			} catch (SqlParseException ex) {
				// Only SqlParseException is wrapped here, keeping its message and cause; other
				// throwables reach the outer catch unchanged.
				throw new Exception(ex.getMessage(), ex);
			} finally {
				// Runs on success, on null and on failure alike, so a caller passing true must not
				// use the connection afterwards.
				if (closeConnection) {
					dbConnection.close();
				}
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Writes only the ExternalId column of one row, using the connection as given; it never closes
	 * it, and errors surface as SqlParseException.
	 */
	public static void updateExternalId(final DbConnection dbConnection, final int kbkId, final String extId)
			throws SqlParseException {
		String sql = " update KontoBankoweKontr set ExternalId=:dExternalId where KBKId =:dKBKId ";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dKBKId", kbkId));
		params.add(SqlDbQueries.paramString("dExternalId", extId));
		SqlDbQueries.executeWrite(dbConnection, sql, params, "", false);
	}

	/**
	 * <p>
	 * Loads bank account rows for given {@code customerId}.
	 * </p>
	 * 
	 * @param dbConnection Database connection in pos72 format.
	 * @param customerId   Customer's primary key.
	 * @return Loaded bank account rows.
	 */
	public static ValueList3 loadByCustomerId(final DbConnection dbConnection, final int customerId) {
		// Unlike findByExternalId, this method never closes the connection, only the cursor it
		// opens.
		try {
			// The StructValue is returned as the ValueList3 result; with no matching rows it comes
			// back empty, not null.
			StructValue result = new StructValue(DataType4.STRUCT);
			RefreshableView cursor = null;
			try {
				// Nazwa is returned under the alias Opis, and each scalar subselect adds a name or
				// external id from Bank, Currency or Customer, which is null when no row matches.
				String sql = "SELECT k.KBKId AS KBKId, k.Nazwa AS Opis"
						+ ", k.Numer AS Numer, k.Domyslne AS Domyslne, k.WykazVat AS WykazVat"
						+ ", k.ExternalId AS ExternalId, k.isActive AS isActive, k.BankId AS BankId"
						+ ", k.CurrencyId AS CurrencyId"
						+ ", (SELECT b.Nazwa FROM Bank b WHERE k.BankId = b.BankId) AS Bank"
						+ ", (SELECT b.ExternalId FROM Bank b WHERE k.BankId = b.BankId) AS BankExternalId"
						+ ", (SELECT c.name FROM Currency c WHERE c.CurrencyId = k.CurrencyId) as Waluta"
						+ ", (SELECT c.ExternalId FROM Currency c WHERE c.CurrencyId = k.CurrencyId) as CurrencyExternalId"
						+ ", (SELECT cu.ExternalId FROM Customer cu WHERE cu.CustomerId = k.CustomerId) as CustomerExternalId"
						+ " FROM KontoBankoweKontr k WHERE k.CustomerId = :dCustomerId";
				ArrayList params = SqlDbQueries.newParamList();
				params.add(SqlDbQueries.paramInt("dCustomerId", customerId));
				cursor = SqlDbQueries.openRowIterator(dbConnection, sql, params,
						(RowTransformer) null, false);
				while (cursor.next()) {
					// Each row's model is added in cursor order, giving one element per bank
					// account of the customer.
					result.add(cursor.getModel());
				}
				// close() is called here and again in finally, so it runs twice on the success
				// path.
				cursor.close();
			} catch (SqlParseException ex) {
				throw new Exception(ex.getMessage(), ex);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
     * Finds bank account by given key.
     * 
     * @param dbConnection Open connection to database.
     * @param KBKId        Primary key.
     * @param close        <code>true</code> when open {@code dbConnection} should be
     *                     closed after finding bank account.
     * @return Found bank account. {@code null} when nothing was found for given key.
     */
	public static BankAccount findByKBKId(final DbConnection dbConnection, final int KBKId, final boolean close) {
        // Unlike findByExternalId, the inner catch wraps every Throwable, not only
        // SqlParseException, before the outer catch rethrows it through sneakyThrow.
        try {
        	BankAccount result = null;
            try {
                String sql = "select * from KontoBankoweKontr where KBKId = :dKBKId";
                ArrayList params = SqlDbQueries.newParamList();
                params.add(SqlDbQueries.paramInt("dKBKId", KBKId));
                FieldAccessor findResult = SqlDbQueries.readStructOrNull(dbConnection, sql, params,
                        (RowTransformer) null, false);
                // A missing row leaves result null, and null is returned after the finally block
                // has run.
                if (findResult != null) {
                	result = new BankAccount(findResult);
                }
            } catch (Throwable e) {
                throw new Exception(e.getMessage(), e);
            } finally {
                if (close) {
                    dbConnection.close();
                }
            }
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }
	
	
	/**
	 * Defining the fields from an empty FieldStruct gives a new record with every column present
	 * in the map.
	 */
	public BankAccount() {
		fillFromRow(new FieldStruct());
	}

	public BankAccount(FieldAccessor fA) {
		fillFromRow(fA);
	}

	/**
	 * primary key
	 * 
	 * @param KBKId
	 */
	public void setKBKId(Integer KBKId) {
		setInteger("KBKId", KBKId);
	}

	public Integer getKBKId() {
		return getInteger("KBKId");
	}

	public void setNazwa(String Nazwa) {
		setString("Nazwa", Nazwa);
	}

	public void setNumer(String Numer) {
		setString("Numer", Numer);
	}

	public void setDomyslne(Integer Domyslne) {
		setInteger("Domyslne", Domyslne);
	}

	public void setTyp(Integer Typ) {
		setInteger("Typ", Typ);
	}

	public void setCustomerId(Integer CustomerId) {
		setInteger("CustomerId", CustomerId);
	}

	public void setBankId(Integer BankId) {
		setInteger("BankId", BankId);
	}

	public void setCurrencyId(Integer CurrencyId) {
		setInteger("CurrencyId", CurrencyId);
	}

	public void setPowKBKId(Integer PowKBKId) {
		setInteger("PowKBKId", PowKBKId);
	}

	public Integer getPowKBKId() {
		return getInteger("PowKBKId");
	}

	public void setWykazVat(Integer WykazVat) {
		setInteger("WykazVat", WykazVat);
	}

	public void setIsActive(Integer IsActive) {
		setInteger("IsActive", IsActive);
	}

	public void setExternalId(String ExternalId) {
		setString("ExternalId", ExternalId);
	}
	
	public void setSufix(String Sufix) {
		setString("Sufix", Sufix);
	}

	/**
	 * Replaces the whole field map, so any earlier values are dropped before the fifteen columns
	 * are defined again from row.
	 */
	private void fillFromRow(FieldAccessor row) {
		params = new HashMap<>();
		defineInteger("KBKId", row);
		defineString("Nazwa", row);
		defineString("Numer", row);
		defineInteger("Domyslne", row, false);
		defineInteger("Typ", row, false);
		defineString("Sufix", row);
		defineInteger("CustomerId", row);
		defineInteger("BankId", row);
		defineInteger("CurrencyId", row, false);
		defineInteger("PowKBKId", row);
		defineInteger("WykazVat", row);
		defineInteger("IsActive", row, false);
		defineString("ExternalId", row);
		defineDate("Creation", row);
		defineDate("LastUpdate", row);
		// Done last, so the values just read count as saved state rather than as pending changes.
		markAllSaved();
	}

	/**
	 * With update true the row is looked up by KBKId first; with update false an insert is always
	 * attempted.
	 */
	public void save(boolean update, DbConnection dbConnection, boolean close) throws SqlParseException, DataException {
		try {
			if (update) {
				boolean exists = false;
				// Only the key column is in argList, and the same list later serves as the
				// update's arguments.
				ArrayList argList = listFieldsFiltered(true, primaryKeyColumns);
				if (SqlDbQueries.readStructOrNull(dbConnection, "select KBKId from " + tableName
						+ " where KBKId = :dKBKId", argList, (RowTransformer) null, false) != null) {
					exists = true;
				}
				if (exists) {
					// Creation is cleared before the update statement is built and run.
					clearValue("Creation");
					SqlDbQueries.executeWrite(dbConnection,
						buildUpdateSql(true, tableName, primaryKeyColumns, updateOnlyColumns), argList, "", false);
				} else {
					String prefix = "";
					// On MS SQL Server the insert text is prefixed with identityInsertSql for the
					// key column.
					if (dbConnection.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
						prefix = identityInsertSql(tableName, primaryKeyColumns, true);
					}
                    int lastId = SqlDbQueries.executeWrite(dbConnection,
						prefix + buildInsertSql(tableName, autoColumns, primaryKeyColumns),
						listFields(false), dbConnection.getDatabaseName(), false);
                    // The id returned by executeWrite is taken only when it is not -1 and no key
                    // was set; for example an insert returning 57 on a new object sets KBKId to
                    // 57.
                    if (lastId != -1 && getKBKId() == null) setKBKId(lastId);
				}
			} else {
				String prefix = "";
				if (dbConnection.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
					prefix = identityInsertSql(tableName, primaryKeyColumns, true);
				}
                int lastId = SqlDbQueries.executeWrite(dbConnection,
					prefix + buildInsertSql(tableName, autoColumns, primaryKeyColumns),
					listFields(false), dbConnection.getDatabaseName(), false);
                if (lastId != -1 && getKBKId() == null) setKBKId(lastId);
			}
			// Runs after the key has been set, and only when no exception was thrown.
			resetAll();
		} finally {
			if (close) { dbConnection.close(); }
		}
	}

	/**
     * Creates a copy of this data object.
     * 
     * @return copy of this data object.
     */
	@Override
	public Object clone() {
		BankAccount result = new BankAccount();
		// Copies this object's fields into the map of the freshly built copy, overwriting its
		// empty defaults.
		super.copyInto(result.params);
		return result;
	}

	/**
	 * Rethrows given throwable unchanged, without declaring it.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so the original throwable, checked or not, leaves the
		// caller without being declared; the return type only lets callers write "throw
		// sneakyThrow(e)".
		throw (T) thrown;
	}

}
