/*
 * Holds ItemIndex text for receipt items, stored as ordered fragments keyed by PosId, ReceiptId,
 * ReceiptItemId, Type and Ordinal. indexByItem reads all fragments of one receipt and joins them
 * into one string for each item and type. Instances keep their values in the params map of
 * ParamBase, and save writes them with SQL built from keyColumns and tableName.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class ReceiptItemIndex extends ParamBase implements Cloneable {
	
	@SneakyThrows
	public static HashMap indexByItem(DbConnection conn, int dposId, int dreceiptId, boolean closeConnection) {
		HashMap<String, String> indexes = new HashMap<String, String>();

		try {

			String sql = "select * from ReceiptItemIndex where PosId=:dPosId and ReceiptId = :dReceiptId order by ReceiptItemId, Type, Ordinal";
			ArrayList pars = SqlDbQueries.newParamList();
			pars.add(SqlDbQueries.paramInt("dPosId", dposId));
			pars.add(SqlDbQueries.paramInt("dReceiptId", dreceiptId));
			RefreshableView ri = SqlDbQueries.openRowIterator(conn, sql, pars, (RowTransformer) null, false);
			while (ri.next()) {
				FieldAccessor r = ri.getModel();
				Integer iDbReceiptItemId = DataUtils.toInt(r.getObject("ReceiptItemId"));
				Integer dbType = r.getInteger("Type");
				String dsIndex = r.getString("ItemIndex");
				String key = iDbReceiptItemId.toString() + ":" + dbType.toString();
				String itemIndex = indexes.get(key);
				if (itemIndex == null) {
					itemIndex = "";
				}
				indexes.put(key, itemIndex + dsIndex);
			}
			ri.close();
		} catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (closeConnection) {
				conn.close();
			}
		}
		return indexes;
	}
	
	private String[] optionalColumns = {};
	/**
	 * These five columns form the key that buildUpdateSql uses in save, matching the columns of
	 * the existence check.
	 */
	private String[] keyColumns = { "PosId", "ReceiptItemId", "ReceiptId", "Type", "Ordinal" };
	private String tableName = "ReceiptItemIndex";
		
	public ReceiptItemIndex() {
		loadFrom(new FieldStruct());
	}
	
	public void setPosId(int dPosId) {
		setInteger("PosId", Integer.valueOf(dPosId));
	}

	public void setReceiptItemId(int dReceiptItemId) {
		setInteger("ReceiptItemId", Integer.valueOf(dReceiptItemId));
	}

	public void setReceiptId(int dReceiptId) {
		setInteger("ReceiptId", Integer.valueOf(dReceiptId));
	}

	public void setType(int dType) {
		setInteger("Type", Integer.valueOf(dType));
	}

	public void setOrdinal(Integer dOrdinal) {
		setInteger("Ordinal", dOrdinal);
	}

	public void setItemIndex(String dItemIndex) {
		setString("ItemIndex", dItemIndex);
	}

	private void loadFrom(FieldAccessor model) {
		// A fresh params map is created before the fields are defined, and the fields are then
		// marked as saved.
		params = new HashMap();
		defineInteger("PosId", model);
		defineInteger("ReceiptItemId", model);
		defineInteger("ReceiptId", model);
		defineInteger("Type", model);
		defineInteger("Ordinal", model);
		defineString("ItemIndex", model);
		super.markAllSaved();
	}

	/**
	 * When loadedFromDb is false, the row is inserted without a lookup. When it is true, the key
	 * is checked first, and the row is then updated with listFields(true) or inserted with
	 * listFields(false). resetAll runs only after a write succeeds.
	 */
	public void save(boolean loadedFromDb, DbConnection conn, boolean closeConnection) throws SqlParseException, DataException {
		try {
			if (loadedFromDb) {
				ArrayList pars = listFields(true);
				String sql = "select PosId from " + tableName + " where PosId = :dPosId and ReceiptItemId = :dReceiptItemId and ReceiptId = :dReceiptId and Type = :dType and Ordinal = :dOrdinal";
				FieldAccessor model = SqlDbQueries.readStructOrNull(conn, sql, pars, (RowTransformer) null, false);
				boolean found = (model != null);
				if (found) {
					sql = buildUpdateSql(true, tableName, keyColumns, optionalColumns);
					SqlDbQueries.executeWrite(conn, sql, pars, "", false);
				} else {
					sql = buildInsertSql(tableName, optionalColumns);
					pars = listFields(false);
					SqlDbQueries.executeWrite(conn, sql, pars, "", false);
				}
			} else {
				SqlDbQueries.executeWrite(conn, buildInsertSql(tableName, optionalColumns), listFields(false), "", false);
			}
			resetAll();
		} finally {
			if (closeConnection) {
				conn.close();
			}
		}
	}
	
	@Override
	public Object clone() {
		// Builds a new instance, then copyInto overwrites its params with this object's values.
		ReceiptItemIndex result = new ReceiptItemIndex();
		super.copyInto(result.params);
		return result;
	}
		
}
