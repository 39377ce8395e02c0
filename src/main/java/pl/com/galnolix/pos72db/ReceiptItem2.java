/*
 * Maps rows of the ReceiptItem table onto an object whose column values sit in the inherited
 * params map, keyed by ReceiptItemId alone. The constructor defines every column over an empty
 * FieldStruct and marks it saved; setters and getters then write and read entries by column name.
 * save updates or inserts and returns the row's id, or -1 when none is known, and clone hands back
 * a fresh instance filled from this one's params.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.CalendarDate;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class ReceiptItem2 extends ParamBase implements Cloneable {

	/**
	 * Empty; besides the insert builder it is also the last argument of buildUpdateSql, the place
	 * where Receipt2 passes its updateColumns.
	 */
	private String[] excludedColumns = {};
	private String[] keyColumns = {"ReceiptItemId"};
	private String tableName = "ReceiptItem";
	
	public ReceiptItem2() {
		super();
		loadFromRow(new FieldStruct());
	}

	public void setPosId(Integer PosId) {
		super.setInteger("PosId", PosId);
	}

	public Integer getPosId() {
		return super.getInteger("PosId");
	}

	public void setReceiptId(Integer ReceiptId) {
		super.setInteger("ReceiptId", ReceiptId);
	}

	public Integer getReceiptId() {
		return super.getInteger("ReceiptId");
	}

	public void setReceiptItemId(Integer ReceiptItemId) {
		super.setInteger("ReceiptItemId", ReceiptItemId);
	}

	public Integer getReceiptItemId() {
		return super.getInteger("ReceiptItemId");
	}

	public Integer getProductId() {
		return super.getInteger("ProductId");
	}

	public void setProductId(Integer ProductId) {
		super.setInteger("ProductId", ProductId);
	}

	public INumber getVatRate() {
		return super.getNumber("VatRate");
	}

	public void setVatRate(INumber VatRate) {
		super.setNumber("VatRate", VatRate);
	}

	public void setProductType(Integer ProductType) {
		super.setInteger("ProductType", ProductType);
	}

	public void setBasePrice(INumber BasePrice) {
		super.setNumber("BasePrice", BasePrice);
	}

	public void setPrice(INumber Price) {
		super.setNumber("Price", Price);
	}

	public void setDiscountType(Integer DiscountType) {
		super.setInteger("DiscountType", DiscountType);
	}

	public void setDiscountValue(INumber DiscountValue) {
		super.setNumber("DiscountValue", DiscountValue);
	}

	public void setQuantity(INumber Quantity) {
		super.setNumber("Quantity", Quantity);
	}

	public void setTotalBrutto(INumber val) {
		super.setNumber("TotalBrutto", val);
	}

	public void setTotalNetto(INumber val) {
		super.setNumber("TotalNetto", val);
	}

	public INumber getTotalDiscount() {
		return super.getNumber("TotalDiscount");
	}

	public void setTotalDiscount(INumber val) {
		super.setNumber("TotalDiscount", val);
	}

	public void setIsStorno(Integer val) {
		super.setInteger("IsStorno", val);
	}

	public void setIsReturn(Integer val) {
		super.setInteger("IsReturn", val);
	}

	public void setBarcode(String val) {
		super.setString("Barcode", val);
	}

	public void setRemainingQuantity(INumber val) {
		super.setNumber("RemainingQuantity", val);
	}

	public void setSellPrice(INumber val) {
		super.setNumber("SellPrice", val);
	}

	public void setPriceMin(INumber val) {
		super.setNumber("PriceMin", val);
	}

	public void setCalcType(Integer val) {
		super.setInteger("CalcType", val);
	}

	public void setExpireDate(CalendarDate val) {
		super.setTimestamp("ExpireDate", val);
	}

	public void setExternalId(String val) {
		super.setString("ExternalId", val);
	}

	public void setExtReceiptItemId(Integer val) {
		super.setInteger("ExtReceiptItemId", val);
	}

	public void setPriceLevel(Integer val) {
		super.setInteger("PriceLevel", val);
	}

	public void setOrdinal(Integer val) {
		super.setInteger("Ordinal", val);
	}

	public void setQuantityInBullPack(INumber val) {
		super.setNumber("QuantityInBullPack", val);
	}

	
	/**
	 * Every column except PosId, ReceiptId, ReceiptItemId and QuantityInBullPack is defined with
	 * the extra true flag. ItemType, DiscountedPrice, LotId and LotNr have no accessors here but
	 * are still part of params.
	 */
	private void loadFromRow(FieldAccessor row) {
		params = new HashMap();

		defineInteger("PosId", row);

		defineInteger("ReceiptId", row);

		defineInteger("ReceiptItemId", row);

		defineInteger("ProductId", row, true);

		defineNumber("VatRate", row, true);

		defineInteger("ProductType", row, true);

		defineNumber("BasePrice", row, true);

		defineNumber("Price", row, true);

		defineInteger("DiscountType", row, true);

		defineNumber("DiscountValue", row, true);

		defineNumber("Quantity", row, true);

		defineNumber("TotalBrutto", row, true);

		defineNumber("TotalNetto", row, true);

		defineNumber("TotalDiscount", row, true);

		defineInteger("IsStorno", row, true);

		defineInteger("IsReturn", row, true);

		defineString("Barcode", row, true);

		defineInteger("ItemType", row, true);

		defineNumber("RemainingQuantity", row, true);

		defineNumber("SellPrice", row, true);

		defineNumber("PriceMin", row, true);

		defineNumber("DiscountedPrice", row, true);

		defineInteger("CalcType", row, true);

		defineTimestamp("ExpireDate", row, true);

		defineString("ExternalId", row, true);

		defineInteger("LotId", row, true);

		defineString("LotNr", row, true);

		defineInteger("ExtReceiptItemId", row, true);

		defineInteger("PriceLevel", row, true);

		defineInteger("Ordinal", row, true);

		defineNumber("QuantityInBullPack", row);

		markAllSaved();
	}

	/**
	 * Returns the id of the written row, or -1 when executeWrite reports none. In edit mode it
	 * looks the row up by ReceiptItemId and updates it when found, otherwise inserts; outside edit
	 * mode it always inserts and passes the database name so an id comes back.
	 */
	public int save(boolean isEditMode, DbConnection conn, 
			boolean closeConnectionAfterOperation) throws SqlParseException, DataException {
		int lastId = -1;

		try {
			if (isEditMode) {
				// The same full field list is bound to the lookup and, when the row exists, to the
				// update. With ReceiptItemId null the where clause compares against NULL, which
				// SQL never treats as equal, so the insert branch runs.
				ArrayList list = listFields(true);
				String sql = "select ReceiptItemId" + " FROM " + tableName 
						+ " WHERE ReceiptItemId =:dReceiptItemId ";
				boolean exists = SqlDbQueries.readStructOrNull(conn, sql, list, 
						(RowTransformer)null, false) != null;
				if (exists) {
					sql = buildUpdateSql(true, tableName, keyColumns, excludedColumns);
					SqlDbQueries.executeWrite(conn, sql, list, "", false);
					// The row was found by this key, so it is non-null here and unboxes to the
					// returned id.
					lastId = getReceiptItemId();
				} else {
					sql = "";
					if (conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
						sql = identityInsertSql(tableName, keyColumns, true);
					}
					sql += buildInsertSql(tableName, excludedColumns, keyColumns);
					// A key the caller gives is the row's id: PostgreSQL's lastval() (MariaDB's
					// LAST_INSERT_ID()) would name another row, so the id query runs only without one.
					if (getReceiptItemId() != null) {
						SqlDbQueries.executeWrite(conn, sql, listFields(false), "", false);
						lastId = getReceiptItemId();
					} else {
						lastId = SqlDbQueries.executeWrite(conn, sql, listFields(false), 
								conn.getDatabaseName(), false);
					}
				}
			} else {
				String sql = "";
				if (conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
					sql = identityInsertSql(tableName, keyColumns, true);
				}
				sql += buildInsertSql(tableName, excludedColumns, keyColumns);
				lastId = SqlDbQueries.executeWrite(conn, sql, listFields(false), 
						conn.getDatabaseName(), false);
			}
			// Only an empty key is filled in: with a caller-given key the field keeps that value
			// even if executeWrite returned another number. Example: no key, the insert returns
			// 42, so ReceiptItemId becomes 42 and 42 is returned.
			if (lastId != -1 && getReceiptItemId() == null) {
				setReceiptItemId(lastId);
			}
			// Skipped when a write throws; the connection is still closed when the flag asks.
			resetAll();
		} finally {
			if (closeConnectionAfterOperation) {
				conn.close();
			}
		}
		return lastId;
	}
	
	/**
	 * Starts from an empty ReceiptItem2, so all columns are defined, then copyInto fills that
	 * instance's own params map from this one; super.clone is not called.
	 */
	public Object clone() {
		ReceiptItem2 resp = new ReceiptItem2();
		super.copyInto(resp.params);
		return resp;
	}
}
