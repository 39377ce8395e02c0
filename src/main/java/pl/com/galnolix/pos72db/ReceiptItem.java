/*
 * Maps rows of the ReceiptItem table to objects and runs the SQL that reads, lists and deletes
 * them for one receipt on one POS. Static methods take a DbConnection and a closeConnection flag,
 * and most of them close the connection in a finally block when the flag is set, even if the query
 * fails. Instances keep their column values in the base table's field store, which loadFrom sets
 * up and the typed getters and setters read and write. loadIndex opens a cursor and stores it on
 * the instance, and each fetchNext call then copies the next row into the same object. save checks
 * whether the key exists, then updates the row or inserts it.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.AbstractTable;
import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;

public class ReceiptItem extends AbstractTable {

	@SneakyThrows
	public static ReceiptItem find(DbConnection conn, int dPosId,int dReceiptId,int dReceiptItemId, boolean closeConnection) {
		try {
			try {
				String sql = "select * from ReceiptItem where PosId = :dPosId and ReceiptId = :dReceiptId and ReceiptItemId = :dReceiptItemId";
				ArrayList pars = SqlDbQueries.newParamList();
				pars.add(SqlDbQueries.paramInt("dPosId", dPosId));
				pars.add(SqlDbQueries.paramInt("dReceiptId", dReceiptId));
				pars.add(SqlDbQueries.paramInt("dReceiptItemId", dReceiptItemId));
				FieldAccessor model = SqlDbQueries.readStruct(conn, sql, pars, (RowTransformer) null, "", closeConnection);
				return new ReceiptItem(model);
			} catch( SqlParseException e ) {
				throw new Exception(e.getMessage(), e);
			}
		} finally {
			if( closeConnection ) { conn.close(); }
		}
	}

	@SneakyThrows
	public static RefreshableView queryByReceipt(DbConnection conn, int dPosId,int dReceiptId, boolean closeConnection) {
		try {
			String sql = "select * from ReceiptItem where PosId = :dPosId and ReceiptId = :dReceiptId order by ReceiptItemId";
			ArrayList pars = SqlDbQueries.newParamList();
			pars.add(SqlDbQueries.paramInt("dPosId", dPosId));
			pars.add(SqlDbQueries.paramInt("dReceiptId", dReceiptId));
			return SqlDbQueries.openRowIterator(conn, sql, pars, (RowTransformer) null, false);
		} catch( SqlParseException e ) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if( closeConnection ) { conn.close(); }
		}
	}

	@SneakyThrows
	public static RefreshableView queryByExternalReceipt(DbConnection conn, int dPosId, String dExternalId, boolean closeConnection) {
		try {
			// The subquery finds the receipt's ReceiptId from its ExternalId and PosId. The join
			// then adds Receipt.Type to each item row, and the item's ExternalId comes back under
			// the alias receiptItemExternalId.
			String sql = "select receiptitem.ReceiptId,receiptitem.ReceiptItemId,receiptitem.ProductId,receiptitem.ExternalId as receiptItemExternalId,Receipt.Type"
					+" from receiptitem"
					+" join receipt on (ReceiptItem.ReceiptId=Receipt.ReceiptId AND Receipt.PosId=ReceiptItem.PosId) "
					+" where receiptitem.ReceiptId=(select receiptid from receipt where ExternalId=:dExternalId and posid=:dPosId) ";
			ArrayList pars = SqlDbQueries.newParamList();
			pars.add(SqlDbQueries.paramInt("dPosId", dPosId));
			pars.add(SqlDbQueries.paramString("dExternalId", dExternalId));
			return SqlDbQueries.openRowIterator(conn, sql, pars, (RowTransformer) null, false);
		} catch( SqlParseException e ) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if( closeConnection ) { conn.close(); }
		}
	}
		
	@SneakyThrows
	public static List<ReceiptItem> listByReceipt(DbConnection conn, int dPosId, int dReceiptId, boolean closeConnection, boolean closeAfter) {
		RefreshableView riCursor = null;
		try {
			try {
				String sql = "select * from ReceiptItem where PosId = :dPosId and ReceiptId = :dReceiptId order by ReceiptItemId asc";
				ArrayList pars = SqlDbQueries.newParamList();
				pars.add(SqlDbQueries.paramInt("dPosId", dPosId));
				pars.add(SqlDbQueries.paramInt("dReceiptId", dReceiptId));
				riCursor = SqlDbQueries.openRowIterator(conn, sql, pars, (RowTransformer) null, false);
				ArrayList<ReceiptItem> ril = new ArrayList<ReceiptItem>();
				while (riCursor.next()) {
					// Each row model is wrapped through the ReceiptItem(FieldAccessor)
					// constructor, so each item gets its own field set.
					ril.add(new ReceiptItem(riCursor.getModel()));
				}
				return ril;
			} finally {
				if (closeAfter) {
					conn.close();
				}
				// close is called even after an exception, whenever the cursor was opened.
				if (riCursor != null) {
					riCursor.close();
				}
			}
		} catch (SqlParseException e) {
			throw new Exception(e.getMessage(), e);
		}
	}

	@SneakyThrows
	public static void deleteItems(DbConnection conn, int paramPosId,int paramReceiptId, HashMap<String, Integer> parReceiptItemIds, boolean closeConnection) {
		try {
			final String SQL_DELETE = "delete from ReceiptItem where PosId = :dPosId and ReceiptId = :dReceiptId and ReceiptItemId = :dReceiptItemId";
			final String SQL_DELETEINDEXY = "delete from ReceiptItemIndex where PosId = :dPosId and ReceiptId = :dReceiptId and ReceiptItemId = :dReceiptItemId";
			final String SQL_DELETESTOREY = "delete from LotStore where PosId = :dPosId and ReceiptId = :dReceiptId and ReceiptItemId = :dReceiptItemId";
			// The LotClear delete selects its LotIds through LotStore, so it has to run before the
			// LotStore rows of the item are deleted. In the other order the subquery would match
			// nothing and the LotClear rows would remain.
			final String SQL_DELETECLEARSTORED = "delete from LotClear where LotId in (select LotId from LotStore where PosId = :dPosId and ReceiptId = :dReceiptId and ReceiptItemId = :dReceiptItemId)";

			for (String ri : parReceiptItemIds.keySet()) {
				// The same parameter list is reused for all four statements of one item, so they
				// all target the same PosId, ReceiptId and ReceiptItemId.
				ArrayList pars = SqlDbQueries.newParamList();
				pars.add(SqlDbQueries.paramInt("dPosId", paramPosId));
				pars.add(SqlDbQueries.paramInt("dReceiptId", paramReceiptId));
				pars.add(SqlDbQueries.paramInteger("dReceiptItemId", parReceiptItemIds.get(ri)));
				SqlDbQueries.executeWrite(conn, SQL_DELETECLEARSTORED, pars, "", false);
				SqlDbQueries.executeWrite(conn, SQL_DELETESTOREY, pars, "", false);
				SqlDbQueries.executeWrite(conn, SQL_DELETEINDEXY, pars, "", false);
				SqlDbQueries.executeWrite(conn, SQL_DELETE, pars, "", false);
			}
		} catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (closeConnection) {
				conn.close();
			}
		}
	}

	@SneakyThrows
	public static FieldAccessor readItem(DbConnection conn,int paramPosId, int paramReceiptId, int paramReceiptItemId,	boolean closeConnection) {
		try {
			StringBuilder sbSql = new StringBuilder();
			sbSql.append(" SELECT Receipt.ExternalId as ReceiptExternalId, ReceiptItem.ExternalId  as ReceiptItemExternalId ");
			sbSql.append(" FROM Receipt  ");
			sbSql.append(" JOIN  ReceiptItem ON Receipt.ReceiptId = ReceiptItem.ReceiptId  ");
			sbSql.append(" AND  Receipt.PosId = ReceiptItem.PosId  ");
			sbSql.append(" WHERE Receipt.PosId = :dPosId AND Receipt.ReceiptId = :dReceiptId  AND ReceiptItem.ReceiptItemId =:dReceiptItemId ");

			ArrayList pars = SqlDbQueries.newParamList();
			pars.add(SqlDbQueries.paramInt("dPosId", paramPosId));
			pars.add(SqlDbQueries.paramInt("dReceiptId", paramReceiptId));
			pars.add(SqlDbQueries.paramInt("dReceiptItemId", paramReceiptItemId));

			return SqlDbQueries.readStructOrNull(conn, sbSql.toString(), pars, (RowTransformer) null, false);
		} catch (SqlParseException e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (closeConnection) {
				conn.close();
			}
		}
	}

	
	/**
	 * Cursor opened by loadIndex and advanced by fetchNext; it stays null until loadIndex runs.
	 */
	private RefreshableView cursor = null; 
	
	public ReceiptItem() {
		// Starts from an empty FieldStruct, so every field is registered without a value.
		this(new FieldStruct());
	}
	
	public ReceiptItem(FieldAccessor model) {
		loadFrom(model, false);
	}

	@Override
	protected String getTableName() {		
		return "ReceiptItem";
	}	

	/**
	 * Returns the item's ReceiptItemId after the write. If a row with the current key exists, it
	 * is updated. Otherwise the row is inserted, and the value returned by insert is stored as the
	 * new ReceiptItemId before it is returned. getPosId, getReceiptId and getReceiptItemId are
	 * read first to build the lookup key.
	 */
	public int save(DbConnection conn, String optionalColumn, boolean closeConnection, String... optionalFields) throws SqlParseException, DataException {
		try {
			ArrayList pars = SqlDbQueries.newParamList();
			pars.add(SqlDbQueries.paramInteger("dPosId", getPosId()));
			pars.add(SqlDbQueries.paramInteger("dReceiptId", getReceiptId()));
			pars.add(SqlDbQueries.paramInteger("dReceiptItemId", getReceiptItemId()));
			FieldAccessor model = SqlDbQueries.readStructOrNull(conn, "select ReceiptItemId from ReceiptItem where PosId = :dPosId and ReceiptId = :dReceiptId and ReceiptItemId = :dReceiptItemId", pars, (RowTransformer) null, false);
			boolean found = (model != null);
			if (found) {
				update(true, conn, false);
			} else {
				setReceiptItemId(Integer.valueOf(insert(optionalColumn, conn, false, optionalFields)));
			}
		} catch (SqlParseException e) {
			throw e;
		} finally {
			if( closeConnection ) { conn.close(); }
		}
		return getReceiptItemId();
	}

	public void loadIndex(DbConnection conn, boolean closeConnection) throws SqlParseException {
		// The ids are concatenated into the SQL text, so getReceiptId and getPosId must both be
		// set, because toString on a null Integer throws NullPointerException. The cursor covers
		// all items of that receipt and POS.
		String where = "ReceiptId=" + getReceiptId().toString() + " AND PosId=" + getPosId().toString();
		String less = " ORDER BY ReceiptItemId";
		cursor = select(conn, closeConnection, where, less);
	}

	public Integer getPosId() {
		return getInteger("PosId");
	}

	public void setPosId(Integer posId) {
		// Like the other Integer setters, this unboxes with intValue, so passing null throws
		// NullPointerException.
		setInteger("PosId", posId.intValue());
	}

	public Integer getReceiptItemId() {
		return getInteger("ReceiptItemId");
	}

	public void setReceiptItemId(Integer receiptItemId) {
		setInteger("ReceiptItemId", receiptItemId.intValue());
	}

	public Integer getReceiptId() {
		return getInteger("ReceiptId");
	}

	public void setReceiptId(Integer receiptId) {
		setInteger("ReceiptId", receiptId.intValue());
	}

	public Integer getProductId() {
		return getInteger("ProductId");
	}

	public void setProductId(Integer productId) {
		setInteger("ProductId", productId.intValue());
	}

	public void setExtReceiptItemId(Integer extReceiptItemId) {
		setInteger("ExtReceiptItemId", extReceiptItemId.intValue());
	}

	public INumber getVatRate() {
		return getNumber("VatRate");
	}

	public void setVatRate(INumber vatRate) {
		setNumber("VatRate", vatRate);
	}

	public void setVatRate(BigDecimal vatRate) {
		// The BigDecimal overloads convert through TNumbersFactory.createNumber and store the
		// result as an INumber, the same as the INumber overload.
		setNumber("VatRate", TNumbersFactory.createNumber(vatRate));
	}

	public Integer getProductType() {
		return getInteger("ProductType");
	}

	public void setProductType(Integer productType) {
		setInteger("ProductType", productType.intValue());
	}

	public INumber getBasePrice() {
		return getNumber("BasePrice");
	}

	public void setBasePrice(INumber basePrice) {
		setNumber("BasePrice", basePrice);
	}

	public void setBasePrice(BigDecimal basePrice) {
		setNumber("BasePrice", TNumbersFactory.createNumber(basePrice));
	}

	public INumber getPrice() {
		return getNumber("Price");
	}

	public void setPrice(INumber price) {
		setNumber("Price", price);
	}

	public void setPrice(BigDecimal price) {
		setNumber("Price", TNumbersFactory.createNumber(price));
	}

	public Integer getDiscountType() {
		return getInteger("DiscountType");
	}

	public void setDiscountType(Integer discountType) {
		setInteger("DiscountType", discountType.intValue());
	}

	public INumber getDiscountValue() {
		return getNumber("DiscountValue");
	}

	public void setDiscountValue(INumber discountValue) {
		setNumber("DiscountValue", discountValue);
	}

	public void setDiscountValue(BigDecimal discountValue) {
		setNumber("DiscountValue", TNumbersFactory.createNumber(discountValue));
	}

	public INumber getQuantity() {
		return getNumber("Quantity");
	}

	public void setQuantity(INumber quantity) {
		setNumber("Quantity", quantity);
	}

	public void setQuantity(BigDecimal quantity) {
		setNumber("Quantity", TNumbersFactory.createNumber(quantity));
	}

	public INumber getTotalBrutto() {
		return getNumber("TotalBrutto");
	}

	public void setTotalBrutto(INumber totalBrutto) {
		setNumber("TotalBrutto", totalBrutto);
	}

	public void setTotalBrutto(BigDecimal totalBrutto) {
		setNumber("TotalBrutto", TNumbersFactory.createNumber(totalBrutto));
	}

	public INumber getTotalNetto() {
		return getNumber("TotalNetto");
	}

	public void setTotalNetto(INumber totalNetto) {
		setNumber("TotalNetto", totalNetto);
	}

	public void setTotalNetto(BigDecimal totalNetto) {
		setNumber("TotalNetto", TNumbersFactory.createNumber(totalNetto));
	}

	public INumber getTotalDiscount() {
		return getNumber("TotalDiscount");
	}

	public void setTotalDiscount(INumber totalDiscount) {
		setNumber("TotalDiscount", totalDiscount);
	}

	public void setTotalDiscount(BigDecimal totalDiscount) {
		setNumber("TotalDiscount", TNumbersFactory.createNumber(totalDiscount));
	}

	public Integer getIsStorno() {
		return getInteger("IsStorno");
	}

	public void setIsStorno(Integer isStorno) {
		setInteger("IsStorno", isStorno.intValue());
	}

	public Integer getIsReturn() {
		return getInteger("IsReturn");
	}

	public void setIsReturn(Integer isReturn) {
		setInteger("IsReturn", isReturn.intValue());
	}

	public String getBarcode() {
		return getString("Barcode");
	}

	public void setBarcode(String barcode) {
		setString("Barcode", barcode);
	}

	public void setItemType(Integer itemType) {
		setInteger("ItemType", itemType.intValue());
	}

	public void setRemainingQuantity(BigDecimal remainingQty) {
		setNumber("RemainingQuantity", TNumbersFactory.createNumber(remainingQty));
	}

	public INumber getSellPrice() {
		return getNumber("SellPrice");
	}

	public void setSellPrice(INumber sellPrice) {
		setNumber("SellPrice", sellPrice);
	}

	public void setSellPrice(BigDecimal sellPrice) {
		setNumber("SellPrice", TNumbersFactory.createNumber(sellPrice));
	}

	public INumber getPriceMin() {
		return getNumber("PriceMin");
	}

	public void setPriceMin(INumber priceMin) {
		setNumber("PriceMin", priceMin);
	}

	public void setPriceMin(BigDecimal priceMin) {
		setNumber("PriceMin", TNumbersFactory.createNumber(priceMin));
	}

	public void setDiscountedPrice(INumber discountedPrice) {
		setNumber("DiscountedPrice", discountedPrice);
	}

	public void setDiscountedPrice(BigDecimal discountedPrice) {
		setNumber("DiscountedPrice", TNumbersFactory.createNumber(discountedPrice));
	}

	public void setCalcType(Integer calcType) {
		setInteger("CalcType", calcType.intValue());
	}

	public void setExpireDate(CalendarDate expireDate) {
		setDateTime("ExpireDate", expireDate);
	}

	public void setExternalId(String externalId) {
		setString("ExternalId", externalId);
	}

	public Integer getLotId() {
		return getInteger("LotId");
	}

	public void setLotId(Integer lotId) {
		setInteger("LotId", lotId.intValue());
	}

	public void setLotNr(String lotNr) {
		setString("LotNr", lotNr);
	}

	/**
	 * Registers every column with its type in the base table, taking initial values from model.
	 * ReceiptItemId is the only field passed true as the third argument of addBooleanField. The
	 * conditionsOnly flag is passed through unchanged, and both constructors call this with false.
	 */
	private void loadFrom(FieldAccessor model, boolean conditionsOnly) {
		addBooleanField("ReceiptId", model, false, conditionsOnly);
		addBooleanField("PosId", model, false, conditionsOnly);
		addBooleanField("ReceiptItemId", model, true, conditionsOnly);
		addBooleanField("ProductId", model, false, conditionsOnly);
		addBooleanField("ExtReceiptItemId", model, false, conditionsOnly);
		addNumberField("VatRate", model, conditionsOnly);
		addIntegerField("ProductType", model, conditionsOnly);
		addNumberField("BasePrice", model, conditionsOnly);
		addNumberField("Price", model, conditionsOnly);
		addIntegerField("DiscountType", model, conditionsOnly);
		addNumberField("DiscountValue", model, conditionsOnly);
		addNumberField("Quantity", model, conditionsOnly);
		addNumberField("TotalBrutto", model, conditionsOnly);
		addNumberField("TotalNetto", model, conditionsOnly);
		addNumberField("TotalDiscount", model, conditionsOnly);
		addIntegerField("IsStorno", model, conditionsOnly);
		addIntegerField("IsReturn", model, conditionsOnly);
		addStringField("Barcode", model, conditionsOnly);
		addIntegerField("ItemType", model, conditionsOnly);
		addNumberField("RemainingQuantity", model, conditionsOnly);
		addNumberField("SellPrice", model, conditionsOnly);
		addNumberField("PriceMin", model, conditionsOnly);
		addNumberField("DiscountedPrice", model, conditionsOnly);
		addIntegerField("CalcType", model, conditionsOnly);
		addDateTimeField("ExpireDate", model, 0, conditionsOnly);
		addStringField("ExternalId", model, conditionsOnly);
		addIntegerField("LotId", model, conditionsOnly);
		addStringField("lotNr", model, conditionsOnly);
	}

	/**
	 * Returns false when loadIndex has not set a cursor or when the cursor has no more rows. On a
	 * row it returns true and copies that row's columns into this object.
	 */
	public boolean fetchNext() throws DataException {
		boolean result = false;
		if (cursor != null) {
			if (cursor.next()) {
				result = true;
				FieldAccessor model = cursor.getModel();
				Integer iPosId = model.getInteger("PosId");
				// A field is only overwritten when its column is non-null. A null column therefore
				// keeps the value left by the previous row or by construction. For example, if row
				// 1 has Barcode "X" and row 2 has a null Barcode, getBarcode still returns "X"
				// after row 2.
				if( iPosId != null ) {
					setPosId(iPosId);
				}
				Integer iReceiptItemId = model.getInteger("ReceiptItemId");
				if( iReceiptItemId != null ) {
					setReceiptItemId(iReceiptItemId);
				}
				Integer iReceiptId = model.getInteger("ReceiptId");
				if( iReceiptId != null ) {
					setReceiptId(iReceiptId);
				}
				Integer iProductId = model.getInteger("ProductId");
				if( iProductId != null ) {
					setProductId(iProductId);
				}
				Integer iExtReceiptItemId = model.getInteger("ExtReceiptItemId");
				if( iExtReceiptItemId != null ) {
					setExtReceiptItemId(iExtReceiptItemId);
				}
				BigDecimal bdVatRate = model.getBigDecimal("VatRate");
				if( bdVatRate != null ) {	
					setVatRate(bdVatRate);
				}
				Integer iProductType = model.getInteger("ProductType");
				if( iProductType != null ) {
					setProductType(iProductType);
				}
				BigDecimal bdBasePrice = model.getBigDecimal("BasePrice");
				if( bdBasePrice != null ) {	
					setBasePrice(bdBasePrice);
				}
				BigDecimal bdPrice = model.getBigDecimal("Price");
				if( bdPrice != null ) {	
					setPrice(bdPrice);
				}
				Integer iDiscountType = model.getInteger("DiscountType");
				if( iDiscountType != null ) {
					setDiscountType(iDiscountType);
				}
				BigDecimal bdDiscountValue = model.getBigDecimal("DiscountValue");
				if( bdDiscountValue != null ) {	
					setDiscountValue(bdDiscountValue);
				}
				BigDecimal bdQuantity = model.getBigDecimal("Quantity");
				if( bdQuantity != null ) {	
					setQuantity(bdQuantity);
				}
				BigDecimal bdTotalBrutto = model.getBigDecimal("TotalBrutto");
				if( bdTotalBrutto != null ) {	
					setTotalBrutto(bdTotalBrutto);
				}
				BigDecimal bdTotalNetto = model.getBigDecimal("TotalNetto");
				if( bdTotalNetto != null ) {	
					setTotalNetto(bdTotalNetto);
				}
				BigDecimal bdTotalDiscount = model.getBigDecimal("TotalDiscount");
				if( bdTotalDiscount != null ) {	
					setTotalDiscount(bdTotalDiscount);
				}
				Integer iIsStorno = model.getInteger("IsStorno");
				if( iIsStorno != null ) {
					setIsStorno(iIsStorno);
				}
				Integer iIsReturn = model.getInteger("IsReturn");
				if( iIsReturn != null ) {
					setIsReturn(iIsReturn);
				}
				String sBarcode = model.getString("Barcode");
				if( sBarcode != null ) {
					setBarcode(sBarcode);
				}
				Integer iItemType = model.getInteger("ItemType");
				if( iItemType != null ) {
					setItemType(iItemType);
				}
				BigDecimal bdRemainingQty = model.getBigDecimal("RemainingQuantity");
				if( bdRemainingQty != null ) {
					setRemainingQuantity(bdRemainingQty);
				}
				BigDecimal bdSellPrice = model.getBigDecimal("SellPrice");
				if( bdSellPrice != null ) {
					setSellPrice(bdSellPrice);
				}
				BigDecimal bdPriceMin = model.getBigDecimal("PriceMin");
				if( bdPriceMin != null ) {
					setPriceMin(bdPriceMin);
				}
				BigDecimal bdDiscountedPrice = model.getBigDecimal("DiscountedPrice");
				if( bdDiscountedPrice != null ) {
					setDiscountedPrice(bdDiscountedPrice);
				}
				Integer iCalcType = model.getInteger("CalcType");
				if( iCalcType != null ) {
					setCalcType(iCalcType);
				}
				Date dExpireDate = model.getDate("ExpireDate");
				if( dExpireDate != null ) {
					// The java.util.Date from the row is converted with DateFactory.fromDate,
					// because setExpireDate takes a CalendarDate.
					setExpireDate(DateFactory.fromDate(dExpireDate));
				}
				String iExternalId = model.getString("ExternalId");
				if( iExternalId != null ) {
					setExternalId(iExternalId);
				}
				// lot columns are only read when present in the fetched row
				if (model.hasField("LotId") && model.getObject("LotId") != null) {
					// hasField is checked before getObject, so rows from a query that does not
					// select the lot columns are still accepted.
					setLotId(model.getInteger("LotId"));
				}
				if (model.hasField("LotNr") && model.getObject("LotNr") != null) {
					setLotNr(model.getString("LotNr"));
				}
			}
		}
		return result;
	}
}
