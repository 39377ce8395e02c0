/*
 * Holds one PozWz row, keyed by WzId and Kolejnosc, with TowId and the two quantities, as typed
 * named fields. It saves by lookup-then-update-or-insert, lists a WzId's lines through
 * WzItemMapper, and deletes lines by key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class WzItem extends ParamBase implements Cloneable {

	/**
	 * Static, so all instances share the same key columns and table name.
	 */
	private static String[] keyFields = { "WzId", "Kolejnosc" };
	private static String tableName = "PozWz";

	public WzItem() {
		super();
		populate(new FieldStruct());
	}

	public WzItem(FieldAccessor accessor) {
		super();
		populate(accessor);
	}

	public void setWzId(Integer id) {
		setInteger("WzId", id);
	}

	public Integer getWzId() {
		return getInteger("WzId");
	}

	public int getKolejnosc() {
		return getInteger("Kolejnosc").intValue();
	}

	public void setTowId(Integer id) {
		setInteger("TowId", id);
	}

	private void populate(FieldAccessor accessor) {
		params = new HashMap<String, FieldBase>();
		defineInteger("WzId", accessor);
		defineInteger("Kolejnosc", accessor);
		defineInteger("TowId", accessor);
		defineNumber("IloscPlus", accessor);
		defineNumber("IloscMinus", accessor);
		markAllSaved();
	}

	public static RefreshableView findByWzId(DbConnection connection, int wzId, boolean turnOffConnectionAnyway) throws SqlParseException {
		String sql = "select WzId, Kolejnosc from PozWz where WzId = :dWzId";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dWzId", wzId));
		return SqlDbQueries.openRowIterator(connection, sql, params, new WzItemMapper(), turnOffConnectionAnyway);
	}

	public static void delete(DbConnection connection, int wzId, int orderNo, boolean turnOffConnectionAnyway) throws SqlParseException {
		String sql = "delete from PozWz" + " where WzId = :dWzId" + " and Kolejnosc = :dKolejnosc";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dWzId", wzId));
		params.add(SqlDbQueries.paramInt("dKolejnosc", orderNo));
		SqlDbQueries.executeWrite(connection, sql, params, "", turnOffConnectionAnyway);
	}

	/**
	 * When WzId is null, the lookup is skipped and the row is always inserted. Otherwise it is
	 * updated if the key exists and inserted if not. resetAll runs only after a successful write.
	 */
	public void save(boolean printAll, DbConnection connection, boolean turnOffConnectionAnyway) throws SqlParseException, DataException {
		try {

			if (printAll) {
				ArrayList params = listFields(true);

				String sql = "select Kolejnosc from " + tableName + " where WzId = :dWzId and Kolejnosc = :dKolejnosc";
				FieldAccessor record = null;
				if (getWzId() != null)
					record = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);
				boolean exists = false;
				if (record != null)
					exists = true;

				if (exists)
					SqlDbQueries.executeWrite(connection, buildUpdateSql(true, tableName, keyFields, new String[] {}), params, "", false);
				else
					SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, new String[] {}, keyFields), listFields(false), "", false);

			} else
				SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, new String[] {}, keyFields), listFields(false), "", false);

			resetAll();
		} finally {
			if (turnOffConnectionAnyway)
				connection.close();
		}
	}

	@Override
	public Object clone() {
		WzItem copy = new WzItem();
		super.copyInto(copy.params);
		return copy;
	}
}
