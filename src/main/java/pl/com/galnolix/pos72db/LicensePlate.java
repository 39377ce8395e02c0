package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DataType4;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.ValueList3;
import unnamed.DataException;

/**
 * Data object for the LicensePlate table, keyed by CustomerId and NumberFormat.
 */
public class LicensePlate extends ParamBase implements Cloneable {

	private String[] emptyColumns = {};
	private String[] primaryKeyColumns = { "CustomerId", "NumberFormat" };

	private String tableName = "LicensePlate";

	/**
     * @param k
     * @param other
     * @return <code>true</code> when both objects have the same key.
     */
	public static boolean isSameKey(final LicensePlate k, final LicensePlate other) {
		// Compares primitive ints. A null NumberFormat on k throws NullPointerException.
		if (k.getCustomerId() != other.getCustomerId()) {
			return false;
		}
		if (!k.getNumberFormat().equals(other.getNumberFormat())) {
			return false;
		}
		return true;
	}

	/**
     * @param key
     * @param other
     * @return <code>true</code> when both objects have the same plate.
     */
	public static boolean isSamePlate(final LicensePlate key, final LicensePlate other) {
		// Plate numbers are compared case-insensitively, while NumberFormat in isSameKey is
		// compared case-sensitively.
		if (!key.getNumberOrg().equalsIgnoreCase(other.getNumberOrg())) {
			return false;
		}
		if (key.getPlateType() != other.getPlateType()) {
			return false;
		}
		return true;
	}

	public LicensePlate() {
		fillFromRow(new FieldStruct());
	}

	/**
     * Setter for field CustomerId.
     * 
     * @param CustomerId New value of field CustomerId.
     */
	public void setCustomerId(int CustomerId) throws DataException {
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
     * Setter for field NumberOrg.
     * 
     * @param NumberOrg New value of field NumberOrg.
     */
	public void setNumberOrg(String NumberOrg) {
		setString("NumberOrg", NumberOrg);
	}

	/**
     * Getter for field NumberOrg.
     * 
     * @return NumberOrg value.
     */
	public String getNumberOrg() {
		return getString("NumberOrg");
	}

	/**
     * Setter for field PlateType.
     * 
     * @param PlateType New value of field PlateType.
     */
	public void setPlateType(int PlateType) {
		setInteger("PlateType", PlateType);
	}

	/**
     * Getter for field PlateType.
     * 
     * @return PlateType value.
     */
	public int getPlateType() {
		return getInteger("PlateType");
	}

	private void fillFromRow(FieldAccessor row) {
		params = new HashMap<>();
		defineInteger("CustomerId", row);
		defineString("NumberFormat", row);
		defineString("NumberOrg", row);
		defineInteger("PlateType", row);
		markAllSaved();
	}

	/**
	 * Deletes by the full key; the caller controls autocommit, and the connection is left open.
	 */
	public static void deleteByKey(final DbConnection dbConnection, final int customerId, final String numberFormat,
			final boolean autoCommit) throws SqlParseException {
		String sql = "DELETE FROM LicensePlate WHERE CustomerId = :dCustomerId AND NumberFormat = :dNumberFormat";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dCustomerId", customerId));
		params.add(SqlDbQueries.paramString("dNumberFormat", numberFormat));
		SqlDbQueries.executeWrite(dbConnection, sql, params, "", autoCommit);
	}

	/**
     * Finds licence plates for given customer primary key.
     * 
     * @param dbConnection    Open connection to database.
     * @param closeConnection <code>true</code> when open {@code dbConnection} should be
     *                        closed after finding licence plates.
     */
	public static StructValue findByCustomerId(final DbConnection dbConnection, final int customerId,
			final boolean closeConnection) throws SqlParseException, DataException {
		// The left join gives one row per linked card, so a plate with several cards appears
		// several times; a plate with no card comes back with CustomerCardId null.
		String sql = "  SELECT LicensePlate.CustomerId,LicensePlate.NumberFormat,LicensePlate.NumberOrg,LicensePlate.PlateType, LicensePlateCard.CustomerCardId  "
				+ " FROM LicensePlate LEFT JOIN LicensePlateCard  ON (LicensePlateCard.CustomerId = LicensePlate.CustomerId AND LicensePlateCard.NumberFormat = LicensePlate.NumberFormat)  ";
		sql += " WHERE LicensePlate.CustomerId = :dCustomerId ";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dCustomerId", customerId));
		// Opened outside the try, so a failure here skips the finally and leaves the connection
		// open even when closeConnection is true.
		RefreshableView cursor = SqlDbQueries.openRowIterator(dbConnection, sql, params, new LicensePlateRowMapper(), false);
		StructValue fas = new StructValue(DataType4.STRUCT);
		try {
			while (cursor.next())
				fas.add(cursor.getModel());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (closeConnection) {
				dbConnection.close();
			}
		}
		return fas;
	}

    /**
     * @param dbConnection
     * @param customerIds     Customer identifiers of licence plates, empty list for all plates
     * @param closeConnection <code>true</code> when open {@code dbConnection} should be
     *                        closed after finding licence plates.
     * @return found licence plates
     */
	public static ValueList3 findByCustomerIds(final DbConnection dbConnection, final ArrayList customerIds, boolean closeConnection) throws SqlParseException, DataException {
		StringBuilder builder = new StringBuilder();
		builder.append(" SELECT LicensePlate.CustomerId,LicensePlate.NumberFormat,LicensePlate.NumberOrg,LicensePlate.PlateType, LicensePlateCard.CustomerCardId  ");
		builder.append(" FROM LicensePlate  ");
		builder.append(" LEFT JOIN LicensePlateCard  ON (LicensePlateCard.CustomerId = LicensePlate.CustomerId AND LicensePlateCard.NumberFormat = LicensePlate.NumberFormat) ");
		// An empty list drops the WHERE clause and returns plates for all customers.
		if (customerIds.size() > 0) {
			builder.append(" WHERE ");
			builder.append(" LicensePlate.CustomerId IN ( ");
			for (int i = 0; i < customerIds.size(); i++) {
				// Ids are written straight into the SQL text with toString(), not bound as
				// parameters. For example, a list of 3 and 7 gives IN ( 3,7 ).
				builder.append(customerIds.get(i));
				if (i < customerIds.size() - 1) {
					builder.append(",");
				}
			}
			builder.append(" ) ");
		}
		// Rows are ordered by customer so one customer's plates come out together.
		builder.append(" ORDER BY LicensePlate.CustomerId ");
		ArrayList argsList = SqlDbQueries.newParamList();
		RefreshableView cursor = SqlDbQueries.openRowIterator(dbConnection, builder.toString(), argsList, new LicensePlateRowMapper(), false);
		StructValue fas = new StructValue(DataType4.STRUCT);
		try {
			while (cursor.next()) {
				fas.add(cursor.getModel());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (closeConnection) {
				dbConnection.close();
			}
		}
		return fas;
	}

	/**
     * Updates record of current data object.
     * 
     * @param dbConnection Open connection to database.
     * @param close        <code>true</code> when open {@code dbConnection} should be
     *                     closed after updating data object.
     * @throws SqlParseException
     */
	public void update(final DbConnection dbConnection, final boolean close) throws SqlParseException, DataException {
		// Updates with no existence check; if no row has the key, nothing is written.
		try {
			ArrayList argList = listFields(true);
			SqlDbQueries.executeWrite(dbConnection,
				buildUpdateSql(true, tableName, primaryKeyColumns, emptyColumns), argList, "", false);
		} finally {
			if (close) dbConnection.close();
		}
	}

	/**
     * Saves current data object.
     * 
     * @param update       If <code>true</code> it will check if record for current
     *                     data object is already in database and will update it, else
     *                     will insert new record to database.
     * @param dbConnection Open connection to database.
     * @param close        <code>true</code> when open {@code dbConnection} should be
     *                     closed after saving data object.
     * @throws SqlParseException
     */
	public void save(boolean update, final DbConnection dbConnection, final boolean close) throws SqlParseException, DataException {
		// Inserts go through a blank database name, since this table has no generated key to read
		// back.
		try {
			if (update) {
				boolean exists = false;
				ArrayList argList = listFields(true);
				if (SqlDbQueries.readStructOrNull(dbConnection, "SELECT CustomerId FROM " + tableName
						+ " WHERE CustomerId = :dCustomerId AND NumberFormat = :dNumberFormat",
						argList, (RowTransformer) null, false) != null) {
					exists = true;
				}
				if (exists) {
					SqlDbQueries.executeWrite(dbConnection,
						buildUpdateSql(true, tableName, primaryKeyColumns, emptyColumns), argList, "", false);
				} else {
					SqlDbQueries.executeWrite(dbConnection,
						buildInsertSql(tableName, emptyColumns, primaryKeyColumns), listFields(false), "", false);
				}
			} else {
				SqlDbQueries.executeWrite(dbConnection,
					buildInsertSql(tableName, emptyColumns, primaryKeyColumns), listFields(false), "", false);
			}
			resetAll();
		} finally {
			if (close) dbConnection.close();
		}
	}

	/**
     * Creates a copy of this data object.
     * 
     * @return copy of this data object.
     */
	@Override
	public Object clone() {
		LicensePlate result = new LicensePlate();
		super.copyInto(result.params);
		return result;
	}
}
