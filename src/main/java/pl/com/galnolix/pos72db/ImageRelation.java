/*
 * Maps rows of the ImageRelation table, each linking an image id to a relation id and relation
 * type, onto a ParamBase field map. Two static queries read single values by column name with
 * readStructOrNullVert: the key of a link, and a count of links for images with a given name. save
 * either updates an existing row found by its key or inserts a new one, then stores any returned
 * id as ImageRelationId.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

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
 * Instances start from an empty row; no constructor takes a row, so fields are filled only through
 * the setters.
 */
public class ImageRelation extends ParamBase implements Cloneable {

	/**
	 * Static, so every instance shares the single key column name.
	 */
	private static String[] primaryKeyColumns = { "ImageRelationId" };
	/**
	 * An empty list is passed where other records give their automatic columns.
	 */
	private String[] emptyColumns = {};
	private static String tableName = "ImageRelation";

	public static Integer findIdByImageAndRelation(final DbConnection dbConnection, final Integer imageId,
			final int relationId, final int relationType) throws SqlParseException, DataException {
		ArrayList params = SqlDbQueries.newParamList();
		// Uses paramInteger, unlike the int parameters after it, because imageId is a boxed
		// Integer.
		params.add(SqlDbQueries.paramInteger("dImageId", imageId));
		params.add(SqlDbQueries.paramInt("dRelationId", relationId));
		params.add(SqlDbQueries.paramInt("dRelationType", relationType));
		FieldAccessor result = SqlDbQueries.readStructOrNullVert(
				dbConnection,
				"SELECT ImageRelationId FROM ImageRelation WHERE ImageId = :dImageId"
						+ " AND RelationId=:dRelationId AND RelationType=:dRelationType", params, (GroupingTransformer) null,
				false);
		// Returns null when no link matches all three values.
		return result != null ? result.getInteger("ImageRelationId") : null;
	}
	
	public static Integer countByImageName(final DbConnection dbConnection, final String imageName) throws SqlParseException, DataException {
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramString("dName", imageName));
		FieldAccessor result = SqlDbQueries.readStructOrNullVert(
				dbConnection,
				"SELECT count(ImageId) as count FROM ImageRelation WHERE ImageId IN (SELECT imageId FROM Image WHERE Image.Name = :dName)", 
				params, (GroupingTransformer) null,
				false);
		// A missing result gives 0, so callers always receive a number.
		return result != null ? result.getInteger("count") : Integer.valueOf(0);
	}

	public ImageRelation() {
		fillFromRow(new FieldStruct());
	}

	public void setImageId(int ImageId) {
		setInteger("ImageId", ImageId);
	}

	public void setRelationId(Integer RelationId) {
		setInteger("RelationId", RelationId);
	}

	public void setRelationType(int RelationType) {
		setInteger("RelationType", RelationType);
	}

	/**
	 * All four columns are defined from the row, then marked as saved so they start as unchanged.
	 */
	private void fillFromRow(FieldAccessor row) {
		this.params = new HashMap<>();
		defineInteger("ImageRelationId", row);
		defineInteger("ImageId", row, false);
		defineInteger("RelationId", row, false);
		defineInteger("RelationType", row, false);
		markAllSaved();
	}

	/**
     * Creates a copy of this data object.
     * 
     * @return copy of this data object.
     */
	@Override
	public Object clone() {
		ImageRelation result = new ImageRelation();
		super.copyInto(result.params);
		return result;
	}

	public void save(boolean update, DbConnection dbConnection, boolean close) throws SqlParseException, DataException {
		try {
			int lastId = -1;
			if (update) {
				boolean exists = false;
				// argList holds the key fields and serves both the existence check and the update.
				ArrayList argList = listFields(true);
				if (SqlDbQueries.readStructOrNull(dbConnection, "select ImageRelationId from " + tableName
						+ " where ImageRelationId = :dImageRelationId", argList, (RowTransformer) null, false) != null) {
					exists = true;
				}
				if (exists) {
					SqlDbQueries.executeWrite(dbConnection,
						buildUpdateSql(true, tableName, primaryKeyColumns, emptyColumns), argList, "", false);
				} else {
					// The update branch leaves lastId at -1; only an insert can supply a new key.
					lastId = SqlDbQueries.executeWrite(dbConnection,
						buildInsertSql(tableName, emptyColumns, primaryKeyColumns),
						listFields(false), dbConnection.getDatabaseName(), false);
				}
			} else {
				lastId = SqlDbQueries.executeWrite(dbConnection,
					buildInsertSql(tableName, emptyColumns, primaryKeyColumns),
					listFields(false), dbConnection.getDatabaseName(), false);
			}
			// Runs before the returned id is stored, so ImageRelationId is set afterwards.
			resetAll();
			if (lastId != -1) {
				// The id the insert returns is stored in ImageRelationId.
				setInteger("ImageRelationId", lastId);
			}
		} finally {
			if (close) { dbConnection.close(); }
		}
	}
}
