package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CalendarDate;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.ParamBase;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

/**
 * Data object for one row of the Image table; fields live in the inherited params map under their
 * column names.
 */
public class Image2 extends ParamBase implements Cloneable {

	/**
	 * ImageId is the only key column, so save() matches existing rows on it alone.
	 */
	private static String[] primaryKeyColumns = { "ImageId" };
	/**
	 * Passed to the SQL builders as the auto columns for both insert and update.
	 */
	private String[] autoColumns = { "Creation", "LastUpdate" };
	private static String tableName = "Image";
	/**
	 * Handed to the SQL builders only when the connection is MySQL; other databases get the
	 * statement built without it.
	 */
	private String[] extraColumns = { "Describe" };

	/**
	 * Description: searches for Images primary key field by ExternalId field.
	 * @param dbConnection
	 * @param externalId
	 * @return found primary key or null
	 * @throws SqlParseException
	 */
	public static Integer findIdByExternalId(final DbConnection dbConnection, final String externalId)
			throws SqlParseException, DataException {
		// Returns the first match only, so if several images share an ExternalId the caller gets
		// one of them.
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramString("dExternalId", externalId));
		FieldAccessor result = SqlDbQueries.readStructOrNullVert(dbConnection,
				"SELECT ImageId FROM Image WHERE ExternalId = :dExternalId", 
				params, (GroupingTransformer) null, false);
		// Null means no row matched; a found row with a null ImageId also yields null here.
		return result != null ? result.getInteger("ImageId") : null;
	}

	/**
	 * Starts from an empty row, so every field is defined but holds no value, and nothing is
	 * flagged as changed.
	 */
	public Image2() {
		fillFromRow(new FieldStruct());
	}

	/**
	 * Getter for primary key field ImageId.
	 * @return primary key field ImageId.
	 */
	public int getImageId() {
		// Unboxes to int, so reading an unset ImageId is not guarded here.
		return getInteger("ImageId");
	}

	/**
	 * Setter for primary key field ImageId.
	 * @param ImageId New value of primary key field ImageId.
	 */
	public void setImageId(int ImageId) {
		setInteger("ImageId", ImageId);
	}

	public void setImg(byte[] Img) {
		setBinary("Img", Img);
	}

	public void setSize(int Size) {
		setInteger("Size", Size);
	}

	public void setName(String Name) {
		setString("Name", Name);
	}

	public void setDescribe(String Describe) {
		setString("Describe", Describe);
	}

	public void setIsActive(int IsActive) {
		setInteger("IsActive", IsActive);
	}

	public void setExternalId(String ExternalId) {
		setString("ExternalId", ExternalId);
	}

	/**
	 * Setter for field GroupType.
	 * @param GroupType New value of field GroupType.
	 */
	public void setGroupType(int GroupType) {
		setInteger("GroupType", GroupType);
	}

	/**
     * Setter for value Creation.
     * 
     * @param Creation New value of field Creation.
     */
	public void setCreation(CalendarDate Creation) {
		putTimestamp("Creation", Creation);
	}

	/**
     * Setter for value LastUpdate .
     * 
     * @param LastUpdate New value of field LastUpdate .
     */
	public void setLastUpdate(CalendarDate LastUpdate) {
		putTimestamp("LastUpdate", LastUpdate);
	}

	/**
	 * Recreates the params map from scratch, dropping earlier state, then marks every field saved
	 * so that only later setter calls count as changes.
	 */
	private void fillFromRow(final FieldAccessor row) {
		params = new HashMap<>();
		defineInteger("ImageId", row);
		defineBinary("Img", row);
		defineInteger("Size", row);
		defineString("Name", row);
		defineString("Describe", row);
		defineInteger("IsActive", row);
		// ExternalId is the only field here defined with the extra true flag.
		defineString("ExternalId", row, true);
		defineInteger("GroupType", row);
		defineDate("Creation", row);
		defineDate("LastUpdate", row);
		markAllSaved();
	}

	/**
     * Creates a copy of this data object.
     * 
     * @return copy of this data object.
     */
	@Override
	public Object clone() {
		// A fresh object supplies the field layout; copyInto then fills its map from this one.
		Image2 result = new Image2();
		super.copyInto(result.params);
		return result;
	}

	/**
	 * With update true, an existing ImageId row is updated and otherwise inserted; with update
	 * false it always inserts. The connection is closed in finally when close is true, even if a
	 * write throws.
	 */
	public void save(boolean update, DbConnection dbConnection, boolean close) throws SqlParseException, DataException {
		try {
			// Stays -1 after an update, so the key is rewritten only after an insert that reported
			// an id.
			int lastId = -1;
			if (update) {
				boolean exists = false;
				ArrayList argList = listFields(true);
				if (SqlDbQueries.readStructOrNull(dbConnection, "select ImageId from " + tableName
						+ " WHERE ImageId = :dImageId", argList, (RowTransformer) null, false) != null) {
					exists = true;
				}
				if (exists) {
					String updateSql = buildUpdateSql(true, tableName, primaryKeyColumns, autoColumns);
					if (dbConnection.getDatabaseType() == DatabaseType.MYSQL) {
						// Rebuilt with extraColumns for MySQL; keep this branch in line with the
						// insert branches below.
						updateSql = buildUpdateSql(true, tableName, primaryKeyColumns, autoColumns, extraColumns);
					}
					SqlDbQueries.executeWrite(dbConnection, updateSql, argList, "", false);
				} else {
					String insertSql = buildInsertSql(tableName, autoColumns, primaryKeyColumns);
					if (dbConnection.getDatabaseType() == DatabaseType.MYSQL) {
						insertSql = buildInsertSql(tableName, autoColumns, primaryKeyColumns, extraColumns);
					}
					// The database name is passed only on inserts, and the result is taken as the
					// new key.
					lastId = SqlDbQueries.executeWrite(dbConnection, insertSql,
						listFields(false), dbConnection.getDatabaseName(), false);
				}
			} else {
				String insertSql = buildInsertSql(tableName, autoColumns, primaryKeyColumns);
				if (dbConnection.getDatabaseType() == DatabaseType.MYSQL) {
					insertSql = buildInsertSql(tableName, autoColumns, primaryKeyColumns, extraColumns);
				}
				lastId = SqlDbQueries.executeWrite(dbConnection, insertSql,
					listFields(false), dbConnection.getDatabaseName(), false);
			}
			// Reset before setting the key, which may leave the new ImageId flagged as changed
			// afterwards.
			resetAll();
			if (lastId != -1) {
				setImageId(lastId);
			}
		} finally {
			if (close) { dbConnection.close(); }
		}
	}
}
