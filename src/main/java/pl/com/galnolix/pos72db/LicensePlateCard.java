/*
 * Maps rows of the LicensePlateCard table, each linking a customer card id to one of a customer's
 * plate formats, onto a ParamBase field map. All three columns form the key, so a row holds
 * nothing besides its key. isSameKey compares two objects by that key; the static deletes remove
 * one link or every link of one plate; save inserts a link unless update is true and the row
 * already exists.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

/**
 * Objects are built empty and filled by the setters; no constructor reads a database row.
 */
public class LicensePlateCard extends ParamBase implements Cloneable {

	/**
	 * Passed as the automatic-column list, which is empty for this table.
	 */
	private String[] emptyColumns = {};
	/**
	 * Every column is part of the key, so generated inserts contain only these three values.
	 */
	private String[] primaryKeyColumns = {
			"CustomerCardId",
			"NumberFormat",
			"CustomerId" };

	/**
	 * Used only in the existence query built inside save.
	 */
	private String tableName = "LicensePlateCard";

	/**
     * @param k
     * @param other
     * @return <code>true</code> when both objects have the same key.
     */
	public static boolean isSameKey(final LicensePlateCard k, final LicensePlateCard other) {
		// The getters return int, so != compares values.
		if (k.getCustomerId() != other.getCustomerId()) {
			return false;
		}
		if (k.getCustomerCardId() != other.getCustomerCardId()) {
			return false;
		}
		// Compared with equals, which is case-sensitive; k's NumberFormat must not be null.
		if (!k.getNumberFormat().equals(other.getNumberFormat())) {
			return false;
		}
		return true;
	}

	public LicensePlateCard() {
		fillFromRow(new FieldStruct());
	}

	/**
     * Setter for field CustomerCardId.
     * 
     * @param CustomerCardId New value of field CustomerCardId.
     */
	public void setCustomerCardId(int CustomerCardId) {
		setInteger("CustomerCardId", CustomerCardId);
	}

	/**
     * Getter for field CustomerCardId.
     * 
     * @return CustomerCardId value.
     */
	public int getCustomerCardId() {
		return getInteger("CustomerCardId");
	}

	/**
     * Setter for field NumberFormat.
     * 
     * @param NumberFormat New value of field NumberFormat.
     */
	public void setNumberFormat(String NumberFormat) {
		setString("NumberFormat", NumberFormat);
	}

	/**
     * Getter for field NumberFormat.
     * 
     * @return NumberFormat value.
     */
	public String getNumberFormat() {
		return getString("NumberFormat");
	}

	/**
     * Setter for field CustomerId.
     * 
     * @param CustomerId New value of field CustomerId.
     */
	public void setCustomerId(int CustomerId) {
		setInteger("CustomerId", CustomerId);
	}

	/**
     * Getter for field CustomerId.
     * 
     * @return CustomerId value.
     */
	public int getCustomerId() {
		return getInteger("CustomerId");
	}

	/**
	 * Clears the map and defines the three key columns; markAllSaved marks them as saved.
	 */
	private void fillFromRow(FieldAccessor row) {
		this.params = new HashMap<>();
		defineInteger("CustomerCardId", row);
		defineString("NumberFormat", row);
		defineInteger("CustomerId", row);
		markAllSaved();
	}

	/**
	 * Removes a single link matched on all three key columns; autoCommit is passed straight to
	 * executeWrite.
	 */
	public static void deleteByKey(final DbConnection dbConnection, final int customerId,
			final String numberFormat, int customerCardId, final boolean autoCommit) throws SqlParseException {
		String sql = "DELETE FROM LicensePlateCard WHERE CustomerId = :dCustomerId AND CustomerCardId = :dCustomerCardId AND NumberFormat = :dNumberFormat";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dCustomerId", customerId));
		params.add(SqlDbQueries.paramString("dNumberFormat", numberFormat));
		params.add(SqlDbQueries.paramInt("dCustomerCardId", customerCardId));
		SqlDbQueries.executeWrite(dbConnection, sql, params, "", autoCommit);
	}

	/**
	 * Omits the card id, so it removes every card linked to that plate; for example customer 7
	 * with format "A" loses all its links, whatever the card id.
	 */
	public static void deleteByCustomerAndFormat(DbConnection dbConnection, int customerId, String format, boolean autoCommit) throws SqlParseException {
		String sql = "DELETE FROM LicensePlateCard WHERE CustomerId = :dCustomerId AND NumberFormat = :dNumberFormat";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dCustomerId", customerId));
		params.add(SqlDbQueries.paramString("dNumberFormat", format));
		SqlDbQueries.executeWrite(dbConnection, sql, params, "", autoCommit);
	}

	/**
	 * The connection is closed only when close is true, in the finally block, whatever the
	 * outcome.
	 */
	public void save(boolean update, final DbConnection dbConnection, final boolean close) throws SqlParseException, DataException {
		try {
			if (update) {
				boolean exists = false;
				// argList holds the three key fields, matching the three named parameters of the
				// existence query.
				ArrayList argList = listFields(true);
				if (SqlDbQueries.readStructOrNull(dbConnection, "select CustomerCardId from " + tableName
						+ " where CustomerCardId = :dCustomerCardId and NumberFormat = :dNumberFormat"
						+ " and CustomerId = :dCustomerId", argList, (RowTransformer) null, false) != null) {
					exists = true;
				}
				// An existing row is left untouched, because all columns are key columns and
				// nothing else can change.
				if (!exists) {
					SqlDbQueries.executeWrite(dbConnection,
						buildInsertSql(tableName, emptyColumns, primaryKeyColumns),
						listFields(false), "", false);
				}
			} else {
				SqlDbQueries.executeWrite(dbConnection,
					buildInsertSql(tableName, emptyColumns, primaryKeyColumns),
					listFields(false), "", false);
			}
			// Runs on both paths, including when the row already existed and no statement was run.
			resetAll();
		} finally {
			if (close) {
				dbConnection.close();
			}
		}
	}

	/**
     * Creates a copy of this data object.
     * 
     * @return copy of this data object.
     */
	@Override
	public Object clone() {
		// The new object's empty fields are replaced by a copy of this object's values.
		LicensePlateCard result = new LicensePlateCard();
		super.copyInto(result.params);
		return result;
	}
}
