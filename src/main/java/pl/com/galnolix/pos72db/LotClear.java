/*
 * Stores and reads LotClear rows, each tying a lot to one receipt item at one POS with a type and
 * a quantity. Static helpers run named-parameter SQL through SqlDbQueries to list an item's lots
 * joined to LotStore, to look up one row by its key, and to delete rows by full key, by receipt
 * item or by lot. An instance keeps its column values in the params map inherited from ParamBase,
 * which loadFields fills and save writes back. When schemaUpdate is true, each static helper and
 * save closes the passed connection in a finally block, so a caller that reuses the connection
 * passes false.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.CalendarDate;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.DataException;

/**
 * One instance maps one LotClear row; clone is overridden so that a copy gets its own field map.
 */
public class LotClear extends ParamBase implements Cloneable {

	public static int TYPE_NEGATIVE_TWO = -2;
	public static int TYPE_NEGATIVE_ONE = -1;
	public static int TYPE_ZERO = 0;
	public static int TYPE_ONE = 1;
	public static int TYPE_TWO = 2;
	public static int TYPE_THREE = 3;
	public static int TYPE_FOUR = 4;
	public static int TYPE_FIVE = 5;
	public static int TYPE_SIX = 6;
	public static int TYPE_SEVEN = 7;
	public static int TYPE_EIGHT = 8;
	public static int TYPE_NINE = 9;

	@SneakyThrows
	public static ArrayList listLots(DbConnection dc, int posId, int receiptId, int receiptItemId, boolean schemaUpdate) {
		ArrayList list = new ArrayList();
		try {
			String query = "select lc.LotId, ls.LotNr, lc.Quantity, ls.Date, "
					+ "ls.ExpireDate, ls.ProductionDate, ls.DocNr, ls.LotNr, ls.ProductionNr "
					+ "from LotStore ls join LotClear lc on (lc.LotId=ls.LotId) "
					+ "where lc.PosId = :dPosId and lc.ReceiptId = :dReceiptId and "
					+ "lc.ReceiptItemId = :dReceiptItemId order by lc.LotId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dPosId", posId));
			params.add(SqlDbQueries.paramInt("dReceiptId", receiptId));
			params.add(SqlDbQueries.paramInt("dReceiptItemId", receiptItemId));
			RefreshableView view = SqlDbQueries.openRowIterator(dc, query, params, null, false);
			while (view.next()) {
				list.add(view.getModel());
			}
			view.close();
			return list;
		} catch (DbException e) {
			// The DbException becomes a plain Exception with the same message and the original as
			// its cause.
			throw new Exception(e.getMessage(), e);
		} finally {
			// Runs on success and on failure alike, so with schemaUpdate true the connection is
			// unusable after this call.
			if (schemaUpdate) {
				dc.close();
			}
		}
	}

	/**
	 * Copies each joined row into a new FieldStruct holding LotId, ExternalId, LotNr, LotClearType
	 * and LotClearQuantity, so the returned entries stay readable after the view is closed.
	 */
	@SneakyThrows
	public static ArrayList listLotDetails(DbConnection dc, int posId, int receiptId, int receiptItemId, boolean schemaUpdate) {
		try {		
			String sql =
				" SELECT LotClear.LotId, LotStore.ExternalId, LotStore.LotNr, " +
				" LotClear.PosId, LotClear.Type as LotClearType, LotClear.Quantity as LotClearQuantity " +
				" FROM LotClear " + 
				" JOIN lotStore ON (LotStore.Lotid = LotClear.Lotid)  " +
				" WHERE LotClear.PosId = :dPosId AND LotClear.ReceiptId = :dReceiptId AND LotClear.ReceiptItemId = :dReceiptItemId";
			ArrayList sqlParams = SqlDbQueries.newParamList();
			sqlParams.add(SqlDbQueries.paramInt("dPosId", posId));
			sqlParams.add(SqlDbQueries.paramInt("dReceiptId", receiptId));
			sqlParams.add(SqlDbQueries.paramInt("dReceiptItemId", receiptItemId));
			RefreshableView rView = SqlDbQueries.openRowIterator(dc, sql, sqlParams, null, false);
			ArrayList list = new ArrayList();
			while (rView.next()) {
				FieldAccessor fAccessor = rView.getModel();
				FieldStruct sDetails = new FieldStruct();
				// LotId is read as a raw object and converted with DataUtils.toInt, while the type
				// and quantity use typed getters.
				sDetails.setInteger("LotId", DataUtils.toInt(fAccessor.getObject("LotId")));
				sDetails.setString("ExternalId", fAccessor.getString("ExternalId"));
				sDetails.setString("LotNr", fAccessor.getString("LotNr"));
				sDetails.setInteger("LotClearType", fAccessor.getInteger("LotClearType"));
				sDetails.setBigDecimal("LotClearQuantity", fAccessor.getBigDecimal("LotClearQuantity"));
				list.add(sDetails);
			}
			if (rView!= null) {
				rView.close();
			}
			return list;
		} catch (DbException e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (schemaUpdate) {
				dc.close();
			}
		}
	}

	/**
	 * Returns LotId when a row matches all four values and null otherwise; because LotId is itself
	 * in the filter, a non-null result equals the lotId argument and serves as an existence check.
	 */
	@SneakyThrows
	public static Integer findLotId(DbConnection dc, int posId, int receiptId, int receiptItemId, int LotId, boolean schemaUpdate) {
		try {
			String query = "select LotId from LotClear "
					+ "where PosId = :dPosId and ReceiptId = :dReceiptId and "
					+ "ReceiptItemId = :dReceiptItemId and LotId = :dLotId";
			ArrayList params =SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dPosId", posId));
			params.add(SqlDbQueries.paramInt("dReceiptId", receiptId));
			params.add(SqlDbQueries.paramInt("dReceiptItemId", receiptItemId));
			params.add(SqlDbQueries.paramInt("dLotId", LotId));
			FieldAccessor queryResult =SqlDbQueries.readStructOrNull(dc, query, params, null, false);
			if (queryResult == null) {
				return null;
			} else {
				return DataUtils.toInt(queryResult.getObject("LotId"));
			}
		} catch (DbException e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (schemaUpdate) {
				dc.close();
			}
		}
	}
	
	/**
	 * Uses the same four-column filter as findLotId but loads every column into a new LotClear;
	 * Type is not filtered, and null means no row matched.
	 */
	@SneakyThrows
	public static LotClear findLotClear(DbConnection dc, int posId, int receiptId, int receiptItemId, int lotId, boolean schemaUpdate) {
		try {
			String query = "SELECT * FROM LotClear WHERE PosId = :dPosId AND ReceiptId = :dReceiptId " +
					"AND ReceiptItemId = :dReceiptItemId AND LotId = :dLotId";
			ArrayList params =SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dPosId", posId));
			params.add(SqlDbQueries.paramInt("dReceiptId", receiptId));
			params.add(SqlDbQueries.paramInt("dReceiptItemId", receiptItemId));
			params.add(SqlDbQueries.paramInt("dLotId", lotId));
			FieldAccessor queryResult =SqlDbQueries.readStructOrNull(dc, query, params, null, false);
			if (queryResult == null) {
				return null;
			} else {
				return new LotClear(queryResult);
			}
		} catch (DbException e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (schemaUpdate) {
				dc.close();
			}
		}
	}

	/**
	 * Type is part of the filter, so rows of the same lot and item that have another type stay in
	 * place.
	 */
	@SneakyThrows
	public static void deleteLotClear(DbConnection dc, int lotId, int posId, int receiptId,
			int receiptItemId, int type, boolean schemaUpdate) {
		try {
			String statement = "delete from LotClear "
					+ "where LotId = :dLotId and PosId = :dPosId and ReceiptId = :dReceiptId and "
					+ "ReceiptItemId = :dReceiptItemId and Type = :dType";
			ArrayList params =SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dLotId", lotId));
			params.add(SqlDbQueries.paramInt("dPosId", posId));
			params.add(SqlDbQueries.paramInt("dReceiptId", receiptId));
			params.add(SqlDbQueries.paramInt("dReceiptItemId", receiptItemId));
			params.add(SqlDbQueries.paramInt("dType", type));
			SqlDbQueries.executeWrite(dc, statement, params, "", false);
		} catch (DbException e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (schemaUpdate) {
				dc.close();
			}
		}
	}
	
	/**
	 * Removes every lot row of the receipt item, whatever its lot or type.
	 */
	@SneakyThrows
	public static void deleteByReceiptItem(DbConnection dc, int posId, int receiptId, int receiptItemId, boolean schemaUpdate) {
		try {
			String statement = "DELETE FROM LotClear "
					+ "WHERE PosId = :dPosId AND ReceiptId = :dReceiptId "
					+ "AND ReceiptItemId = :dReceiptItemId";
			ArrayList params =SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dPosId", posId));
			params.add(SqlDbQueries.paramInt("dReceiptId", receiptId));
			params.add(SqlDbQueries.paramInt("dReceiptItemId", receiptItemId));
			SqlDbQueries.executeWrite(dc, statement, params, "", false);
		} catch (DbException e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (schemaUpdate) {
				dc.close();
			}
		}
	}

	/**
	 * Removes the lot's rows across all POS, receipts and items.
	 */
	@SneakyThrows
	public static void deleteByLotId(DbConnection dc, int lotId, boolean schemaUpdate) {
		try {
			String statement = "delete from LotClear where LotId = :dLotId";
			ArrayList params =SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dLotId", lotId));
			SqlDbQueries.executeWrite(dc, statement, params, "", false);
		} catch (DbException e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (schemaUpdate) {
				dc.close();
			}
		}
	}

	/**
	 * Starts from an empty FieldStruct, so all fields are defined but carry no loaded values.
	 */
	public LotClear() {
		loadFields(new FieldStruct());
	}

	/**
	 * Defines the same fields with initial values taken from the accessor, as findLotClear does
	 * with a query row.
	 */
	public LotClear(FieldAccessor accessor) {
		loadFields(accessor);
	}

	public void setLotId(int lotId) throws DbException {
		setInteger("LotId", Integer.valueOf(lotId));
	}

	public int getLotId() {
		return getInteger("LotId");
	}


	public void setPosId(int posId) {
		setInteger("PosId", Integer.valueOf(posId));
	}

	public int getPosId() {
		return getInteger("PosId");
	}


	public void setReceiptItemId(Integer receiptItemId) {
		setInteger("ReceiptItemId", receiptItemId);
	}

	public Integer getReceiptItemId() {
		return getInteger("ReceiptItemId");
	}

	public void setReceiptId(Integer receiptId) {
		setInteger("ReceiptId", receiptId);
	}

	public Integer getReceiptId() {
			return getInteger("ReceiptId");
	}

	
	public void setType(int type) {
		setInteger("Type", Integer.valueOf(type));
	}

	public int getType() {
		return getInteger("Type");
	}

	
	public void setQuantity(INumber quantity) {
		setNumber("Quantity", quantity);
	}

	public INumber getQuantity() {
		return getNumber("Quantity");
	}

	
	public void setDate(CalendarDate date) {
		setTimestamp("Date", date);
	}

	
	public void setLastUpdate(CalendarDate lastUpdate) {
		setTimestamp("LastUpdate", lastUpdate);
	}

	/**
	 * Definuje dostępne pola oraz ich typy, a także wypełnia wartościami 
	 */
	private void loadFields(FieldAccessor accessor) {
		// A new map is created on each call, so any values held before are dropped; markAllSaved
		// runs only after every field is defined.
		params = new HashMap();
		defineInteger("LotId", accessor);
		defineInteger("PosId", accessor);
		defineInteger("ReceiptItemId", accessor);
		defineInteger("ReceiptId", accessor);
		defineInteger("Type", accessor);
		defineNumber("Quantity", accessor);
		defineDate("Date", accessor);
		defineDate("LastUpdate", accessor);
		super.markAllSaved(); 
	}

	private String tableName = "LotClear";
	/**
	 * LastUpdate is passed as excluded to both the insert and the update builders.
	 */
	private String[] excludedColumns = { "LastUpdate" };
	/**
	 * Passed to buildUpdateSql as the columns that identify the row to update.
	 */
	private String[] keyColumns = { "LotId", "PosId", "ReceiptId", "ReceiptItemId", "type" };

	/**
	 * With remote true, the row is looked up by LotId, PosId, ReceiptItemId, ReceiptId and Type,
	 * then updated if found or inserted if not; with remote false it is always inserted; resetAll
	 * runs only after a write returns without an exception.
	 */
	public void save(boolean remote, DbConnection dc, boolean schemaUpdate ) throws DbException, DataException {
		try {
			if (remote) {
				// The lookup and the update share listFields(true), while both insert paths use
				// listFields(false).
				ArrayList params = listFields(true);
				String query = "select LotId from "+ tableName + " " +
						"where LotId = :dLotId and PosId = :dPosId and " +
						"ReceiptItemId = :dReceiptItemId and ReceiptId = :dReceiptId and Type = :dType";
				// czy rekord już istnieje w tabeli
				boolean recordExists = false;
				FieldAccessor queryResult = SqlDbQueries.readStructOrNull(dc, query, params, null, false);
				if (queryResult!= null) recordExists = true;
				if (recordExists)
					SqlDbQueries.executeWrite(dc, buildUpdateSql(true, tableName, keyColumns, excludedColumns), params, "", false);
				else
					SqlDbQueries.executeWrite(dc, buildInsertSql(tableName, excludedColumns), listFields(false), "", false);
			} else
				SqlDbQueries.executeWrite(dc, buildInsertSql(tableName, excludedColumns), listFields(false), "", false);	
			resetAll();
		} finally {
			if (schemaUpdate) dc.close();
		}
	}
	
	/**
	 * Builds a fresh LotClear with defined fields, then copyInto puts this instance's values into
	 * the copy's map.
	 */
	@Override
	public Object clone() {
		LotClear clone = new LotClear();
		copyInto(clone.params);
		return clone;
	}

}
