/*
 * Holds one GrupaAkcyzowa row as named fields on top of ParamBase and writes it back. Static
 * helpers record whether the table exists and map a central group id to the local GrAkcId.
 * Constructors build the field set through populate, either empty or from a read record. save
 * chooses between update and insert, with GrAkcId as key and Zmiana as value field. Methods taking
 * closeConnection either pass it on or close the connection in a finally block, so callers reusing
 * one connection pass false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ExciseGroup extends ParamBase implements Cloneable {
	private static boolean tableExists = false;
	private String[] keyFields = new String[] { "GrAkcId" };
	private String[] valueFields = new String[] { "Zmiana" };
	private static String tableName = "GrupaAkcyzowa";

	public static boolean isTableExists() {
		return tableExists;
	}

	public static void loadTableFlag(final DbConnection connection,
			final boolean closeConnection) throws DataException {
		// The close flag goes straight to tableExists, and a DataException propagates with the
		// flag left at its previous value.
		tableExists = SqlDbQueries.tableExists(tableName, connection,
				closeConnection);
	}

	public static Integer findIdByCentreId(final DbConnection connection,
			final Integer centreExciseGroupId, final boolean closeConnection) {
		Integer exciseGroupId = null;

		try {
			// Nothing below declares DataException; this keeps its handler valid
			if (false) {
				throw (DataException) null;
			}

			final String sql = "select * from GrupaAkcyzowa where CentrGrAkcId = :dCentrGrAkcId";
			ArrayList params = null;

			params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dCentrGrAkcId",
					centreExciseGroupId));

			final FieldAccessor record = SqlDbQueries.readStructOrNull(
					connection, sql, params, null, false);

			// No matching row leaves the result null; errors are printed and also yield null, and
			// the finally block still closes the connection when asked.
			if (record != null) {
				exciseGroupId = DataUtils.toInt(record
						.getInteger("GrAkcId"));
			}
		} catch (final SqlParseException exception) {
			exception.printStackTrace();
		} catch (final DataException exception) {
			exception.printStackTrace();
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}

		return exciseGroupId;
	}

	public ExciseGroup() {
		super();

		populate(new FieldStruct());
	}

	public ExciseGroup(final FieldAccessor record) {
		super();

		populate(record);
	}

	public void setExciseGroupId(final Integer exciseGroupId) {
		setInteger("GrAkcId", exciseGroupId);
	}

	public Integer getExciseGroupId() {
		return getInteger("GrAkcId");
	}

	public void setCentreGroupId(final Integer centreGroupId) {
		setInteger("CentrGrAkcId", centreGroupId);
	}

	private void populate(final FieldAccessor record) {
		// A fresh map is created before the define calls, so a record's fields never mix with
		// earlier ones.
		params = new HashMap();

		defineInteger("GrAkcId", record);
		defineString("Kod", record);
		defineString("Nazwa", record);
		defineString("AkcJM", record);
		defineString("OpcjeWzoru", record);
		defineString("PrefiksyCN", record);
		defineString("Opis", record);
		defineInteger("CentrGrAkcId", record);
		defineTimestamp("Zmiana", record);
		defineString("DodJM", record);
		defineNumber("IleDodJMWAkcJM", record);

		markAllSaved();
	}

	public void save(final boolean useKeys, final DbConnection connection,
			final boolean closeConnection) throws SqlParseException, DataException {
		boolean paramsInclude = false;

		try {
			if (useKeys) {
				final ArrayList params = listFields(true);
				final String sql = "select GrAkcId from " + tableName
						+ " where GrAkcId = :dGrAkcId";

				paramsInclude = false;

				// The lookup only runs when GrAkcId is set; with no id the existence check is
				// skipped and the row is inserted.
				if ((getExciseGroupId() != null)
						&& (SqlDbQueries.readStructOrNull(connection, sql,
								params, null, false) != null)) {
					paramsInclude = true;
				}

				if (paramsInclude) {
					SqlDbQueries.executeWrite(connection,
							buildUpdateSql(true, tableName, keyFields,
									valueFields), params, "", false);
				} else {
					final int databaseId = SqlDbQueries.executeWrite(
							connection,
							buildInsertSql(tableName, valueFields, keyFields),
							listFields(false), connection.getDatabaseName(),
							false);

					// An id returned by the insert is stored only when the object had none, so an
					// explicit GrAkcId is kept, and a result of -1 is never stored.
					if ((databaseId != -1) && (getExciseGroupId() == null)) {
						setExciseGroupId(databaseId);
					}
				}
			} else {
				final int databaseId = SqlDbQueries.executeWrite(connection,
						buildInsertSql(tableName, valueFields, keyFields),
						listFields(false), connection.getDatabaseName(), false);

				if ((databaseId != -1) && (getExciseGroupId() == null)) {
					setExciseGroupId(databaseId);
				}
			}

			resetAll();
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	public Object clone() {
		// The copy starts from an empty field set and then receives this object's values through
		// copyInto.
		final ExciseGroup copy = new ExciseGroup();

		super.copyInto(copy.params);

		return copy;
	}
}
