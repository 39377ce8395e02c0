/*
 * Turns each receipt row into a record of fixed width. mapColumns declares the layout: the 21
 * HEADER columns at positions 0 to 20, then PosNumber and four table columns at 21 to 25.
 * transform fills the same positions: it copies the header values by name and adds the station's
 * pos number. When details is set, it also runs one item query, one currency query with a payment
 * query per currency, and one coupon query, all for the row's ReceiptId over the shared
 * connection. Ids in the results are turned into external ids through the three maps given to the
 * constructor, which are only read.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ColumnDescriptor4;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlParseException;
import unnamed.StructValue;

/**
 * Maps one receipt row of ReceiptSalesDao.receiptSelectSql into the detailed receipt record: the
 * header columns with the pos number, and - when details are asked for - the items (storno items
 * apart), the currencies with their payments and the loyalty coupons, read with the given
 * connection. VAT rates, payment forms and currencies are given by their ids as preloaded by
 * ReceiptSalesDao.
 */
class RecordSource implements RowTransformer {

	/**
	 * The order of these names fixes the output positions; the extra columns start at
	 * HEADER.length, so a name added here shifts them all.
	 */
	private static final String[] HEADER = {
		"ReceiptId", "OperatorId", "ShiftId", "CustomerId", "Type", "OperationDate", "CustomerCard",
		"PostalCode", "TotalBrutto", "TotalNetto", "TotalDiscount", "DepositSold", "DepositReturned",
		"TotalToPay", "PrinterStatus", "PrinterNumber", "PrinterReportNumber", "ValueDiscount",
		"Creation", "LastUpdate", "Description"
	};

	/**
	 * When false, transform stops after the pos number and output slots 22 to 25 stay null.
	 */
	private final boolean details;
	/**
	 * Keyed by the item's vatrateid Integer; an id with no entry gives a null VatRateExtId.
	 */
	private final HashMap vatRateExtIds;
	/**
	 * Keyed by PaymentFormId; each value is read as a FieldAccessor holding PaymentFormExtId, and
	 * a missing id gives a null ext id.
	 */
	private final HashMap paymentForms;
	/**
	 * Keyed by CurrencyId; each value is read as a FieldAccessor holding CurrencyExtId, and a
	 * missing id gives a null ext id.
	 */
	private final HashMap currencies;
	/**
	 * The same value is written into every row.
	 */
	private final Integer posNumber;
	/**
	 * Used only for the detail queries, so it must still be open when transform runs with details
	 * on.
	 */
	private final DbConnection conn;

	RecordSource(boolean details, HashMap vatRateExtIds, HashMap paymentForms, HashMap currencies, Integer posNumber, DbConnection conn) {
		this.details = details;
		this.vatRateExtIds = vatRateExtIds;
		this.paymentForms = paymentForms;
		this.currencies = currencies;
		this.posNumber = posNumber;
		this.conn = conn;
	}

	@Override
	public Row mapColumns(Row columns) {
		Row newColumns = DataUtils.newBuilder();
		for (int i = 0; i < HEADER.length; i++) {
			// The index is the position in HEADER, not in the source row; only the type comes from
			// the source column.
			newColumns.putColumn(HEADER[i], new ColumnDescriptor4(i, columns.getColumn(HEADER[i]).getType()));
		}
		// These five positions must match the slots transform writes: 21 PosNumber, 22 items, 23
		// storno items, 24 currencies, 25 coupons.
		newColumns.putColumn("PosNumber", new ColumnDescriptor4(HEADER.length, DataType4.INTEGER));
		newColumns.putColumn("DocItems", new ColumnDescriptor4(HEADER.length + 1, DataType4.TABLE));
		newColumns.putColumn("DeletedDocItems", new ColumnDescriptor4(HEADER.length + 2, DataType4.TABLE));
		newColumns.putColumn("CurrencyInfo", new ColumnDescriptor4(HEADER.length + 3, DataType4.TABLE));
		newColumns.putColumn("AdditionalLoyaltyCoupon", new ColumnDescriptor4(HEADER.length + 4, DataType4.TABLE));
		return newColumns;
	}

	@Override
	public Object[] transform(Row columns, Object[] data) throws DataException {
		// 21 header slots plus 5 extra, 26 in all.
		Object[] newData = new Object[HEADER.length + 5];
		for (int i = 0; i < HEADER.length; i++) {
			// The source index is found by name, so the order of columns in the select does not
			// matter.
			newData[i] = data[columns.getColumn(HEADER[i]).getIndex()];
		}
		newData[HEADER.length] = posNumber;
		if (!details) {
			return newData;
		}
		int receiptId = DataUtils.toInt(data[columns.getColumn("ReceiptId").getIndex()]);
		try {
			ArrayList params = new ArrayList();
			// This one list binds the receipt id as parameter 1 and is reused by the item,
			// currency and coupon queries.
			params.add(DbFactory.createParam(1, receiptId));

			StructValue items = new StructValue(DataType4.STRUCT);
			StructValue stornoItems = new StructValue(DataType4.STRUCT);
			RefreshableView itemView = DbFactory.readIterator(conn, ReceiptSalesDao.receiptItemSelectSql(), params, (RowTransformer) null, false);
			while (itemView.next()) {
				FieldAccessor row = itemView.getModel();
				FieldStruct item = new FieldStruct();
				item.set("ProductExtId", row.getString("ProductExtId"));
				item.set("VatRateExtId", (String) vatRateExtIds.get(row.getInteger("vatrateid")));
				item.set("PKWIU", row.getString("PKWIU"));
				item.set("ReceiptItemId", row.getInteger("ReceiptItemId"));
				item.set("TotalBrutto", row.getBigDecimal("TotalBruttoItem"));
				item.set("TotalNetto", row.getBigDecimal("TotalNettoItem"));
				item.set("TotalDiscount", row.getBigDecimal("TotalDiscountItem"));
				item.set("VatRate", row.getBigDecimal("VatRate"));
				item.set("ProductType", row.getInteger("ProductType"));
				item.set("BasePrice", row.getBigDecimal("BasePrice"));
				item.set("Price", row.getBigDecimal("Price"));
				item.set("DiscountType", row.getInteger("DiscountType"));
				item.set("DiscountValue", row.getBigDecimal("DiscountValue"));
				item.set("Quantity", row.getBigDecimal("Quantity"));
				item.set("IsReturn", row.getBoolean("IsReturn"));
				item.set("Barcode", row.getString("Barcode"));
				item.set("ItemType", row.getInteger("ItemType"));
				// Only an explicit TRUE counts as storno; a false or null IsStorno puts the item
				// in the normal list.
				if (Boolean.TRUE.equals(row.getBoolean("IsStorno"))) {
					stornoItems.add(item);
				} else {
					items.add(item);
				}
			}
			newData[HEADER.length + 1] = items;
			newData[HEADER.length + 2] = stornoItems;
			// Currency rows with their nested payments come from readCurrencies, which issues one
			// extra query per currency.
			newData[HEADER.length + 3] = readCurrencies(receiptId, params);

			// Coupons are kept as a list of plain strings, not structs.
			StructValue coupons = new StructValue(DataType4.STRING);
			RefreshableView couponView = DbFactory.readIterator(conn, ReceiptSalesDao.receiptCouponSql(), params, (RowTransformer) null, false);
			while (couponView.next()) {
				coupons.add(couponView.getModel().getString("CouponNumber"));
			}
			newData[HEADER.length + 4] = coupons;
			return newData;
		} catch (SqlParseException e) {
			// The SQL parse failure is rethrown as DataException, the only checked exception this
			// method declares.
			throw new DataException(e.getMessage(), e);
		}
	}

	/**
	 * One struct per receipt currency with its payments; the currency and payment form external
	 * ids come from the preloaded maps.
	 */
	private StructValue readCurrencies(int receiptId, ArrayList params) throws DataException, SqlParseException {
		StructValue result = new StructValue(DataType4.STRUCT);
		RefreshableView currencyView = DbFactory.readIterator(conn, ReceiptSalesDao.receiptCurrencySql(), params, (RowTransformer) null, false);
		while (currencyView.next()) {
			FieldAccessor row = currencyView.getModel();
			Integer currencyId = row.getInteger("CurrencyId");
			// An unknown currency id is not an error; it leaves CurrencyExtId null.
			FieldAccessor currency = (FieldAccessor) currencies.get(currencyId);
			FieldStruct info = new FieldStruct();
			info.set("CurrencyExtId", currency == null ? null : currency.getString("CurrencyExtId"));
			info.set("CurrencyRate", row.getBigDecimal("CurrencyRate"));
			info.set("Total", row.getBigDecimal("Total"));
			info.set("TotalInCurrency", row.getBigDecimal("TotalInCurrency"));

			// The payment query needs a second parameter, so it gets its own list; with two
			// currency rows this runs two payment queries.
			ArrayList paymentParams = new ArrayList();
			paymentParams.add(DbFactory.createParam(1, receiptId));
			paymentParams.add(DbFactory.createParam(2, currencyId));
			StructValue payments = new StructValue(DataType4.STRUCT);
			RefreshableView paymentView = DbFactory.readIterator(conn, ReceiptSalesDao.receiptPaymentSql(), paymentParams, (RowTransformer) null, false);
			while (paymentView.next()) {
				FieldAccessor payment = paymentView.getModel();
				FieldAccessor form = (FieldAccessor) paymentForms.get(payment.getInteger("PaymentFormId"));
				FieldStruct paymentInfo = new FieldStruct();
				paymentInfo.set("PaymentFormExtId", form == null ? null : form.getString("PaymentFormExtId"));
				paymentInfo.set("Value", payment.getBigDecimal("Value"));
				paymentInfo.set("ValueInCurrency", payment.getBigDecimal("ValueInCurrency"));
				BigDecimal change = payment.getBigDecimal("Change");
				// A null Change is stored as zero, so every payment struct has a numeric Change.
				paymentInfo.set("Change", change == null ? BigDecimal.ZERO : change);
				payments.add(paymentInfo);
			}
			info.set("PaymentForms", payments);
			result.add(info);
		}
		return result;
	}
}
