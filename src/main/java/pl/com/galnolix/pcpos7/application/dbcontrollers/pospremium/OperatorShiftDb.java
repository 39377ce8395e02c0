package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.PosPremiumException;
import unnamed.ProgressLogger;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.ShiftStatus;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.SynchronizeRow;
import unnamed.TypedField;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;
import unnamed.ValueList3;

/**
 * Cashier shift and session access of the PosPremium database. posGroupName is the POS name that
 * the shift row mappers mark as the current position (IsCurrentPos); empty until a listing sets it.
 * A shift key is the pair {ShiftId, OperatorId}, as the shift row mappers build it. The
 * OperatorShift.ShiftStatus column holds the status code one lower than the listed ShiftStatus
 * (the operator shift mappers add 1): 0 open, 1 closed, 2 locked, 3 cleared, 4 day closed.
 */
class OperatorShiftDb {

	static String posGroupName = "";

	/**
	 * Key of the shift last read or written as open at this station; null until one is, and again
	 * after that shift gets another status.
	 */
	private static Value2 currentShiftId = null;

	static synchronized Value2 getCurrentShiftId() {
		return currentShiftId;
	}

	private static synchronized void noteShiftStatus(Value2 shiftKey, int statusCode) {
		if (statusCode == 0) {
			currentShiftId = shiftKey;
		} else if (shiftKey != null && shiftKey.equals(currentShiftId)) {
			currentShiftId = null;
		}
	}

	/**
	 * Code stored in OperatorShift.ShiftStatus for a status; ERROR and anything unknown give -1.
	 */
	static int shiftStatusToCode(ShiftStatus status) throws DataException {
		if (status == ShiftStatus.SHIFT_STATUS_OPEN) {
			return 0;
		}
		if (status == ShiftStatus.SHIFT_STATUS_CLOSED) {
			return 1;
		}
		if (status == ShiftStatus.SHIFT_STATUS_LOCK) {
			return 2;
		}
		if (status == ShiftStatus.SHIFT_STATUS_CLEARED) {
			return 3;
		}
		if (status == ShiftStatus.SHIFT_STATUS_DAY_CLOSED) {
			return 4;
		}
		return -1;
	}

	/**
	 * Writes the status code of the shift given by its key. The connection is closed afterwards
	 * when close is set, also on error.
	 */
	static void updateShiftStatus(DbConnection conn, Value2 shiftKey, int statusCode, boolean close) throws DataException {
		try {
			int[] ids = UdrIdFactoryProvider.create().getIntArray(shiftKey);
			String sql = "update OperatorShift set ShiftStatus = :dShiftStatus where OperatorId = :dOperatorId and ShiftId = :dShiftId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dShiftStatus", statusCode));
			params.add(SqlDbQueries.paramInt("dOperatorId", ids[1]));
			params.add(SqlDbQueries.paramInt("dShiftId", ids[0]));
			SqlDbQueries.executeUpdate(conn, sql, params, false);
			noteShiftStatus(shiftKey, statusCode);
		} catch (SqlParseException e) {
			throw new DataException(e.getMessage(), e);
		} finally {
			if (close) {
				conn.close();
			}
		}
	}

	/**
	 * Status of the operator's shift given by the shift key; a shift that is not found fails.
	 */
	static ShiftStatus readShiftStatusForSession(DbConnection conn, Value2 operatorId, Value2 shiftKey, boolean close) throws DataException, DetailedException {
		try {
			UdrIdFactory idFactory = UdrIdFactoryProvider.create();
			String sql = "select ShiftStatus from OperatorShift where OperatorId = :dOperatorId and ShiftId = :dShiftId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dOperatorId", idFactory.getIntValue(operatorId)));
			params.add(SqlDbQueries.paramInt("dShiftId", idFactory.getIntArray(shiftKey)[0]));
			FieldAccessor shift = SqlDbQueries.readStruct(conn, sql, params, new ShiftStatusRowMapper(), "Nie znaleziono zmiany kasjera", close);
			noteShiftStatus(shiftKey, shift.getInteger("ShiftStatus").intValue());
			switch (shift.getInteger("ShiftStatus").intValue()) {
				case 0:
					return ShiftStatus.SHIFT_STATUS_OPEN;
				case 1:
					return ShiftStatus.SHIFT_STATUS_CLOSED;
				case 2:
					return ShiftStatus.SHIFT_STATUS_LOCK;
				case 3:
					return ShiftStatus.SHIFT_STATUS_CLEARED;
				case 4:
					return ShiftStatus.SHIFT_STATUS_DAY_CLOSED;
				default:
					return ShiftStatus.SHIFT_STATUS_ERROR;
			}
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	/**
	 * The shift report (session info) of the given shift key {ShiftId, OperatorId} from the shift's active
	 * documents, the record ShiftSummary is built from (CashReportFactory.createReportForDocument, and the
	 * POS's shiftDocumentGetComplete). The connection stays open for the caller to release.
	 */
	static FieldAccessor buildShiftReport(DbConnection conn, Value2 shiftKey, CalendarDate date, ProgressLogger progressLogger) throws DetailedException, SqlParseException, DataException {
		// Raport zmiany {ShiftId, OperatorId} z jej aktywnych dokumentów, jak go czyta ShiftSummary: kasjer,
		// początek i koniec zmiany (otwartej: teraz), waluty z formami płatności (sprzedaż i reszta paragonów,
		// wpłaty i wypłaty; dokumenty bez kwoty do zapłaty, TotalToPay 0, to gotówka otwarcia i wypłata na
		// zamknięcie zmiany, zapisane przez TransferDirection) i sumy zmiany.
		UdrIdFactory ids = PosPremiumDb.getSessionProvider();
		FieldAccessor shift = readShiftDocument(shiftKey, conn, false);
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dShiftId", ids.getIntArray(shiftKey)[0]));
		params.add(SqlDbQueries.paramInt("dOperatorId", ids.getIntArray(shiftKey)[1]));
		FieldStruct report = new FieldStruct();
		for (String name : new String[] {"breakInSec", "TotalCanceledReceiptCount", "TotalDrawerOpenCount", "TotalStornoCount",
			"TotalInvoiceVATCount", "TotalInvoiceToReceiptCount", "TotalRefundToReceiptCount", "ReceiptWithCashCount", "ReceiptWithCouponCount",
			"ReceiptWithChequeCount", "ReceiptWithCardCount", "ReceiptWithTransferCount", "ReceiptWithOtherPaymentFormCount",
			"ReceiptWithNonDefaultCurrencyCount", "ReceiptItemCount", "ReceiptReturnedPackageItemCount", "ReceiptWithDiscountCount", "InvoiceWithDiscountCount",
			"TotalReceiptCount"})
			report.setInteger(name, Integer.valueOf(0));
		for (String name : new String[] {"TotalCanceledReceiptValue", "TotalPrepaid", "TotalDepositReturned", "TotalDeposit", "TotalStornoValue",
			"TotalInvoiceVat", "TotalInvoiceToReceipt", "TotalDiscountInvoice", "TotalCashIn", "TotalCashInOnOpen", "TotalCashOut", "TotalCashOutConnectedWithReturnns", "TotalDiscount"})
			report.setBigDecimal(name, BigDecimal.ZERO);
		report.setIdentifier("CashierId", shift.getValue("OperatorId"));
		report.setIdentifier("ShiftId", shift.getValue("ShiftId"));
		report.setDate("ShiftStart", shift.getDate("ShiftStart"));
		report.setDate("ShiftStop", shift.getDate("ShiftStop") != null ? shift.getDate("ShiftStop") : DateFactory.now().toJavaDate());
		// Liczniki zmiany z jej aktywnych dokumentów: anulowane paragony (2), zwroty (8), faktury do paragonów (9),
		// faktury VAT (31); paragony, ich rabat, przedpłaty i opakowania (1); paragony i faktury z rabatem
		RefreshableView docs = SqlDbQueries.openRowIterator(conn, "select Type, count(*) as DocCount, coalesce(sum(TotalBrutto), 0) as Brutto,"
			+ " coalesce(sum(TotalDiscount), 0) as Discount, coalesce(sum(case when TotalDiscount > 0 then 1 else 0 end), 0) as DiscountCount, coalesce(sum(TotalPrepaid), 0) as Prepaid, coalesce(sum(DepositSold), 0) as DepositSold,"
			+ " coalesce(sum(DepositReturned), 0) as DepositReturned from Receipt where ShiftId = :dShiftId and OperatorId = :dOperatorId and IsActive = 1"
			+ " group by Type", params, null, false);
		try {
		while (docs.next()) {
			FieldAccessor doc = docs.getModel();
			int type = DataUtils.toInt(doc.getObject("Type"));
			Integer count = Integer.valueOf(DataUtils.toInt(doc.getObject("DocCount")));
			if (type == 1) {
				report.setInteger("TotalReceiptCount", count);
				report.setBigDecimal("TotalDiscount", doc.getBigDecimal("Discount"));
				report.setInteger("ReceiptWithDiscountCount", Integer.valueOf(DataUtils.toInt(doc.getObject("DiscountCount"))));
				report.setBigDecimal("TotalPrepaid", doc.getBigDecimal("Prepaid"));
				report.setBigDecimal("TotalDeposit", doc.getBigDecimal("DepositSold"));
				report.setBigDecimal("TotalDepositReturned", doc.getBigDecimal("DepositReturned"));
			} else if (type == 2) {
				report.setInteger("TotalCanceledReceiptCount", count);
				report.setBigDecimal("TotalCanceledReceiptValue", doc.getBigDecimal("Brutto"));
			} else if (type == 8) {
				report.setInteger("TotalRefundToReceiptCount", count);
			} else if (type == 9) {
				report.setInteger("TotalInvoiceToReceiptCount", count);
				report.setBigDecimal("TotalInvoiceToReceipt", doc.getBigDecimal("Brutto"));
			} else if (type == 31) {
				report.setInteger("TotalInvoiceVATCount", count);
				report.setBigDecimal("TotalInvoiceVat", doc.getBigDecimal("Brutto"));
				report.setBigDecimal("TotalDiscountInvoice", doc.getBigDecimal("Discount"));
				report.setInteger("InvoiceWithDiscountCount", Integer.valueOf(DataUtils.toInt(doc.getObject("DiscountCount"))));
			}
		}
		} finally {
			docs.close();
		}
		// pozycje paragonów zmiany: stornowane (liczba i wartość), sprzedane (liczba i suma ilości), zwrócone opakowania, rabaty procentowe
		// i kwotowe (ReceiptItem.DiscountType: 1 procent, 2 kwota; 0: rabat kwotowy paragonu rozłożony w cenach pozycji, Receipt7)
		params.add(SqlDbQueries.paramInt("dPercentDiscount", 1));
		params.add(SqlDbQueries.paramInt("dValueDiscount", 2));
		params.add(SqlDbQueries.paramInt("dNoDiscountType", 0));
		FieldAccessor items = SqlDbQueries.readStruct(conn, "select coalesce(sum(case when i.IsStorno = 1 then 1 else 0 end), 0) as StornoCount,"
			+ " coalesce(sum(case when i.IsStorno = 1 then i.TotalBrutto else 0 end), 0) as StornoValue, coalesce(sum(case when i.IsStorno = 1 then 0 else 1 end), 0) as ItemCount,"
			+ " coalesce(sum(case when i.IsStorno = 0 and i.IsReturn = 1 then 1 else 0 end), 0) as ReturnedCount, coalesce(sum(case when i.IsStorno = 0 then i.Quantity else 0 end), 0) as ItemsQuantity,"
			+ " coalesce(sum(case when i.IsStorno = 0 and i.DiscountType = :dPercentDiscount then i.TotalDiscount else 0 end), 0) as PercentDiscount,"
			+ " coalesce(sum(case when i.IsStorno = 0 and i.DiscountType in (:dValueDiscount, :dNoDiscountType) then i.TotalDiscount else 0 end), 0) as ValueDiscount"
			+ " from ReceiptItem i join Receipt r on r.PosId = i.PosId and r.ReceiptId = i.ReceiptId"
			+ " where r.ShiftId = :dShiftId and r.OperatorId = :dOperatorId and r.Type = 1 and r.IsActive = 1", params, null, "", false);
		report.setInteger("TotalStornoCount", Integer.valueOf(DataUtils.toInt(items.getObject("StornoCount"))));
		report.setBigDecimal("TotalStornoValue", new BigDecimal(items.getObject("StornoValue").toString()));
		report.setInteger("ReceiptItemCount", Integer.valueOf(DataUtils.toInt(items.getObject("ItemCount"))));
		report.setInteger("ReceiptReturnedPackageItemCount", Integer.valueOf(DataUtils.toInt(items.getObject("ReturnedCount"))));
		report.setBigDecimal("totalReceiptItemsCount", new BigDecimal(items.getObject("ItemsQuantity").toString()));
		report.setBigDecimal("totalPercentDiscount", new BigDecimal(items.getObject("PercentDiscount").toString()));
		report.setBigDecimal("totalValueDiscount", new BigDecimal(items.getObject("ValueDiscount").toString()));
		// paragony wg rodzaju formy płatności (PaymentForm.Type: 0 gotówka, 2 karta, 3 czek, 4 bon, 5 przelew, inne) i w walucie innej niż domyślna
		RefreshableView formTypes = SqlDbQueries.openRowIterator(conn, "select f.Type as FormType, c.IsDefault as IsDefault, count(distinct r.ReceiptId) as ReceiptCount"
			+ " from Receipt r join ReceiptPayment p on p.PosId = r.PosId and p.ReceiptId = r.ReceiptId join PaymentForm f on f.PaymentFormId = p.PaymentFormId"
			+ " join Currency c on c.CurrencyId = p.CurrencyId where r.ShiftId = :dShiftId and r.OperatorId = :dOperatorId and r.Type = 1 and r.IsActive = 1"
			+ " group by f.Type, c.IsDefault", params, null, false);
		try {
		while (formTypes.next()) {
			FieldAccessor form = formTypes.getModel();
			int formType = DataUtils.toInt(form.getObject("FormType"));
			String name = DataUtils.toInt(form.getObject("IsDefault")) != 1 ? "ReceiptWithNonDefaultCurrencyCount" : formType == 0 ? "ReceiptWithCashCount"
				: formType == 2 ? "ReceiptWithCardCount" : formType == 3 ? "ReceiptWithChequeCount" : formType == 4 ? "ReceiptWithCouponCount"
				: formType == 5 ? "ReceiptWithTransferCount" : "ReceiptWithOtherPaymentFormCount";
			report.setInteger(name, Integer.valueOf(report.getInteger(name).intValue() + DataUtils.toInt(form.getObject("ReceiptCount"))));
		}
		} finally {
			formTypes.close();
		}
		// otwarcia szuflady w sesjach kasjera na tej zmianie (SessionEvent OpenDrawer)
		report.setInteger("TotalDrawerOpenCount", Integer.valueOf(SessionEventDao.countEvents(conn, unnamed.ActionType.OpenDrawer, shiftKey, false)));
		RefreshableView rows = SqlDbQueries.openRowIterator(conn, "select r.Type as Type, case when r.TotalToPay = 0 then 1 else 0 end as OnShift,"
			+ " coalesce(r.ExtType, 0) as ExtType,"
			+ " p.CurrencyId as CurrencyId, p.PaymentFormId as PaymentFormId, count(*) as PaymentCount, sum(p.Value) as PaymentValue, sum(p.Change) as ChangeValue"
			+ " from Receipt r join ReceiptPayment p on p.PosId = r.PosId and p.ReceiptId = r.ReceiptId"
			+ " where r.ShiftId = :dShiftId and r.OperatorId = :dOperatorId and r.Type in (1, 3, 4) and r.IsActive = 1"
			+ " group by r.Type, case when r.TotalToPay = 0 then 1 else 0 end, coalesce(r.ExtType, 0), p.CurrencyId, p.PaymentFormId", params, null, false);
		TreeMap<Integer, TreeMap<Integer, FieldStruct>> currencies = new TreeMap<Integer, TreeMap<Integer, FieldStruct>>();
		try {
		while (rows.next()) {
			FieldAccessor row = rows.getModel();
			TreeMap<Integer, FieldStruct> forms = currencies.computeIfAbsent(DataUtils.toInt(row.getObject("CurrencyId")), c -> new TreeMap<Integer, FieldStruct>());
			FieldStruct form = forms.computeIfAbsent(DataUtils.toInt(row.getObject("PaymentFormId")), f -> newPaymentForm(ids, f.intValue()));
			int type = DataUtils.toInt(row.getObject("Type"));
			boolean onShift = DataUtils.toInt(row.getObject("OnShift")) == 1;
			BigDecimal value = row.getBigDecimal("PaymentValue");
			// wypłata zwrotu do paragonu (ExtType 7), zapisana przy zwrocie (8) jego formami płatności
			boolean onRefund = type == 4 && DataUtils.toInt(row.getObject("ExtType")) == 7;
			String amount = type == 1 ? "Sales" : type == 3 ? (onShift ? "PaymentOnShiftOpen" : "PaymentIn") : (onShift ? "PaymentOnShiftClose" : onRefund ? "PaymentOutOnRefund" : "PaymentOut");
			String count = type == 1 ? "counter" : onShift ? null : type == 3 ? "PaymentInCount" : onRefund ? "PaymentOutOnRefundCount" : "PaymentOutCount";
			form.setBigDecimal(amount, form.getBigDecimal(amount).add(value));
			if (count != null)
				form.setInteger(count, Integer.valueOf(form.getInteger(count).intValue() + DataUtils.toInt(row.getObject("PaymentCount"))));
			if (type == 1)
				form.setBigDecimal("Change", form.getBigDecimal("Change").add(row.getBigDecimal("ChangeValue")));
			String total = type == 1 ? null : type == 4 ? "TotalCashOut" : onShift ? "TotalCashInOnOpen" : "TotalCashIn";
			if (total != null)
				report.setBigDecimal(total, report.getBigDecimal(total).add(value));
			if (onRefund)
				report.setBigDecimal("TotalCashOutConnectedWithReturnns", report.getBigDecimal("TotalCashOutConnectedWithReturnns").add(value));
		}
		} finally {
			rows.close();
		}
		// Odbiory częściowe zmiany (aktywne rozliczenia typu 1): wypłacone kwoty na formę płatności i ich liczba i suma.
		params.add(SqlDbQueries.paramInt("dClearingType", 1));
		params.add(SqlDbQueries.paramInt("dIsActive", 1));
		FieldAccessor partClearings = SqlDbQueries.readStruct(conn, "select count(*) as ClearingCount from CashierClearing"
			+ " where ShiftId = :dShiftId and CashierId = :dOperatorId and Type = :dClearingType and IsActive = :dIsActive", params, null, "", false);
		report.setInteger("TotalPartClearingCount", Integer.valueOf(DataUtils.toInt(partClearings.getObject("ClearingCount"))));
		BigDecimal partClearingValue = BigDecimal.ZERO;
		rows = SqlDbQueries.openRowIterator(conn, "select p.CurrencyId as CurrencyId, p.PaymentFormId as PaymentFormId, coalesce(sum(p.Withdrawal), 0) as Withdrawal"
			+ " from CashierClearing c join CCPayment p on p.CCId = c.CCId and p.OperatorId = c.CashierId and p.ShiftId = c.ShiftId"
			+ " where c.ShiftId = :dShiftId and c.CashierId = :dOperatorId and c.Type = :dClearingType and c.IsActive = :dIsActive"
			+ " group by p.CurrencyId, p.PaymentFormId", params, null, false);
		try {
		while (rows.next()) {
			FieldAccessor row = rows.getModel();
			FieldStruct form = currencies.computeIfAbsent(DataUtils.toInt(row.getObject("CurrencyId")), c -> new TreeMap<Integer, FieldStruct>())
				.computeIfAbsent(DataUtils.toInt(row.getObject("PaymentFormId")), f -> newPaymentForm(ids, f.intValue()));
			form.setBigDecimal("PaymentOnPartClearing", form.getBigDecimal("PaymentOnPartClearing").add(row.getBigDecimal("Withdrawal")));
			partClearingValue = partClearingValue.add(row.getBigDecimal("Withdrawal"));
		}
		} finally {
			rows.close();
		}
		report.setBigDecimal("TotalPartClearingValue", partClearingValue);
		StructValue currencyInfo = new StructValue(DataType4.STRUCT);
		for (Integer currencyId : currencies.keySet()) {
			BigDecimal total = BigDecimal.ZERO;
			BigDecimal onOpen = BigDecimal.ZERO;
			StructValue paymentForms = new StructValue(DataType4.STRUCT);
			for (FieldStruct form : currencies.get(currencyId).values()) {
				total = total.add(form.getBigDecimal("Sales")).add(form.getBigDecimal("PaymentIn"))
					.subtract(form.getBigDecimal("Change")).subtract(form.getBigDecimal("PaymentOut")).subtract(form.getBigDecimal("PaymentOutOnRefund"))
					.subtract(form.getBigDecimal("PaymentOnShiftClose"));
				onOpen = onOpen.add(form.getBigDecimal("PaymentOnShiftOpen"));
				paymentForms.add(form);
			}
			FieldStruct currency = new FieldStruct();
			currency.setIdentifier("CurrencyId", ids.intId(currencyId.intValue()));
			currency.setBigDecimal("Total", total);
			currency.setBigDecimal("CashOnDayOpen", onOpen);
			currency.setTable("PaymentForms", paymentForms);
			currencyInfo.add(currency);
		}
		report.setTable("CurrencyInfo", currencyInfo);
		return report;
	}

	/** An empty payment form entry of the shift report, every count and amount zero. */
	private static FieldStruct newPaymentForm(UdrIdFactory ids, int paymentFormId) {
		FieldStruct form = new FieldStruct();
		form.setIdentifier("PaymentFormId", ids.intId(paymentFormId));
		for (String name : new String[] {"counter", "PaymentInCount", "PaymentOutCount", "PaymentOutToBankCount", "PaymentOutOnRefundCount"})
			form.setInteger(name, Integer.valueOf(0));
		for (String name : new String[] {"Total", "Sales", "Change", "PaymentIn", "PaymentOnShiftOpen", "PaymentOut", "PaymentOnShiftClose",
			"PaymentOutToBank", "PaymentOutOnRefund", "PaymentInForBill", "PaymentOnPartClearing"})
			form.setBigDecimal(name, BigDecimal.ZERO);
		return form;
	}

	/**
	 * The shift row (operator, shift key, start, stop, status, type) of the given shift key.
	 */
	static FieldAccessor readShiftDocument(Value2 shiftKey, DbConnection conn, boolean close) throws DetailedException {
		try {
			UdrIdFactory idFactory = UdrIdFactoryProvider.create();
			int[] ids = idFactory.getIntArray(shiftKey);
			String sql = "select OperatorId, ShiftId, ShiftStart, ShiftStop, ShiftStatus, Type from OperatorShift"
				+ " where OperatorId = :dOperatorId and ShiftId = :dShiftId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dOperatorId", ids[1]));
			params.add(SqlDbQueries.paramInt("dShiftId", ids[0]));
			return SqlDbQueries.readStruct(conn, sql, params, new ShiftRecordMapper(idFactory), "Nie znaleziono zmiany kasjera", close);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		} catch (DataException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	/**
	 * The operator's shifts in the given status, oldest first, copied into one detached list.
	 */
	static ValueList3 listShiftsByStatus(DbConnection conn, Value2 operatorId, ShiftStatus status, boolean close) throws DetailedException {
		StructValue res = new StructValue(DataType4.STRUCT);
		try {
			UdrIdFactory idFactory = UdrIdFactoryProvider.create();
			String sql = "select OperatorId, ShiftId, ShiftStart, ShiftStop, ShiftStatus, Type, LastUpdate from OperatorShift"
				+ " where OperatorId = :dOperatorId and ShiftStatus = :dShiftStatus order by ShiftStart";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dOperatorId", idFactory.getIntValue(operatorId)));
			params.add(SqlDbQueries.paramInt("dShiftStatus", shiftStatusToCode(status)));
			RefreshableView rows = SqlDbQueries.openRowIterator(conn, sql, params, new ShiftStatusRow(idFactory), close);
			try {
				while (rows.next())
					res.add(rows.getModel());
			} finally {
				rows.close();
			}
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		} catch (DataException e) {
			throw new DetailedException(e.getMessage(), e);
		}
		return res;
	}

	/**
	 * One row per operator with a shift that is not cleared yet (open, closed or locked): the
	 * operator's latest such shift and its latest session. posName is the name of this POS, which
	 * the mapper marks as IsCurrentPos; PosAdmin passes "".
	 */
	static ValueList3 listOpenShifts(DbConnection conn, String posName, UdrIdFactory idFactory, boolean close) throws DetailedException {
		StructValue res = new StructValue(DataType4.STRUCT);
		posGroupName = posName;
		try {
			String sql = "select Operator.OperatorId as OperatorId, OperatorProfile.Type as Type, Pos.Name as Name,"
				+ " OperatorShift.ShiftStatus as ShiftStatus, OperatorSession.Logon as logon, OperatorSession.Logoff as logoff,"
				+ " OperatorShift.ShiftStop as shiftstop, OperatorShift.ShiftId as ShiftId, Operator.LoginName as LoginName,"
				+ " Operator.IsActive as operatoractive"
				+ " from OperatorShift"
				+ " join Operator on OperatorShift.OperatorId = Operator.OperatorId"
				+ " join OperatorProfile on Operator.ProfileId = OperatorProfile.ProfileId"
				+ " left join OperatorSession on OperatorShift.OperatorId = OperatorSession.OperatorId"
				+ "     and OperatorShift.ShiftId = OperatorSession.ShiftId"
				+ " left join Pos on OperatorSession.PosId = Pos.PosId"
				+ " where OperatorShift.ShiftStatus in (:dOpen, :dClosed, :dLock)"
				+ " order by Operator.OperatorId, OperatorShift.ShiftId desc, OperatorSession.Logon desc";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dOpen", shiftStatusToCode(ShiftStatus.SHIFT_STATUS_OPEN)));
			params.add(SqlDbQueries.paramInt("dClosed", shiftStatusToCode(ShiftStatus.SHIFT_STATUS_CLOSED)));
			params.add(SqlDbQueries.paramInt("dLock", shiftStatusToCode(ShiftStatus.SHIFT_STATUS_LOCK)));
			RefreshableView rows = SqlDbQueries.openVertIterator(conn, sql, params, new OperatorShiftListMapper(idFactory), close);
			try {
				while (rows.next())
					res.add(rows.getModel());
			} finally {
				rows.close();
			}
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		} catch (DataException e) {
			throw new DetailedException(e.getMessage(), e);
		}
		return res;
	}

	/**
	 * Shifts that have an active type 0 (shift closing) cashier clearing, ended within the dates
	 * (a null bound is left out), of the operator (when given) and, when posGroupIds is given,
	 * worked on a POS of one of those POS groups; ordered by shift end. Partial clearings (type 1)
	 * alone do not make a shift settled.
	 */
	static RefreshableView queryClearedShifts(Value2 operatorId, CalendarDate dFrom, CalendarDate dTo, List posGroupIds, DbConnection conn, boolean close) throws DetailedException {
		try {
			UdrIdFactory idFactory = UdrIdFactoryProvider.create();
			ArrayList params = SqlDbQueries.newParamList();
			String sql = "select OperatorShift.ShiftId as ShiftId, OperatorShift.OperatorId as OperatorId,"
				+ " OperatorShift.ShiftStart as ShiftStart, OperatorShift.ShiftStop as ShiftStop,"
				+ " Operator.FirstName as FirstName, Operator.FamilyName as FamilyName"
				+ " from OperatorShift join Operator on OperatorShift.OperatorId = Operator.OperatorId"
				+ " where exists (select 1 from CashierClearing where CashierClearing.CashierId = OperatorShift.OperatorId"
				+ "     and CashierClearing.ShiftId = OperatorShift.ShiftId and CashierClearing.IsActive = :dIsActive"
				+ "     and CashierClearing.Type = :dClearingType)";
			params.add(SqlDbQueries.paramInt("dIsActive", 1));
			params.add(SqlDbQueries.paramInt("dClearingType", 0));
			if (dFrom != null) {
				sql += " and OperatorShift.ShiftStop >= :dPocz";
				params.add(SqlDbQueries.paramDateTime("dPocz", dFrom));
			}
			if (dTo != null) {
				sql += " and OperatorShift.ShiftStop <= :dKon";
				params.add(SqlDbQueries.paramDateTime("dKon", dTo));
			}
			if (operatorId != null) {
				sql += " and OperatorShift.OperatorId = :dOperatorId";
				params.add(SqlDbQueries.paramInt("dOperatorId", idFactory.getIntValue(operatorId)));
			}
			if (posGroupIds != null) {
				String names = posGroupIds.isEmpty() ? "null" : "";
				for (int i = 0; i < posGroupIds.size(); i++) {
					if (i > 0) {
						names += ", ";
					}
					names += ":dPosGroupId" + i;
					params.add(SqlDbQueries.paramInt("dPosGroupId" + i, idFactory.getIntValue((Value2) posGroupIds.get(i))));
				}
				sql += " and exists (select 1 from OperatorSession join Pos on OperatorSession.PosId = Pos.PosId"
					+ "     where OperatorSession.OperatorId = OperatorShift.OperatorId and OperatorSession.ShiftId = OperatorShift.ShiftId"
					+ "     and Pos.PosGroupId in (" + names + "))";
			}
			sql += " order by OperatorShift.ShiftStop";
			return SqlDbQueries.openRowIterator(conn, sql, params, new ShiftSummaryRow(idFactory), close);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		} catch (DataException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	/**
	 * ShiftId of the shift that started last, as an id; the null id when the table holds no
	 * shift. ShiftId comes from the table's sequence, so a later shift has a higher id.
	 */
	static Value2 readLastShiftStart(DbConnection conn, boolean close) throws DetailedException {
		return readLastId(conn, "select max(ShiftId) as LastId from OperatorShift"
			+ " where ShiftStart = (select max(ShiftStart) from OperatorShift)", close);
	}

	/**
	 * Every column of the shifts from the given shift on (all shifts when it is null), by ShiftId.
	 * The given shift itself is read again, as it may have been closed since it was copied.
	 */
	static RefreshableView listShiftsSince(DbConnection conn, Value2 lastShift, boolean close) throws DetailedException {
		return listSince(conn, "OperatorShift", "ShiftId", lastShift, close);
	}

	/**
	 * Writes a shift row read from another database: updated by OperatorId and ShiftId when the
	 * shift is there, inserted otherwise.
	 */
	static void saveOperatorShift(DbConnection conn, FieldAccessor row, boolean identityInsert, boolean useServerTime, boolean close) throws DetailedException {
		saveRow(conn, "OperatorShift", new String[]{"OperatorId", "ShiftId"}, row, identityInsert, useServerTime, close);
	}

	/**
	 * SessionId of the session logged on last, as an id; the null id when the table holds no
	 * session.
	 */
	static Value2 readLastSessionLogon(DbConnection conn, boolean close) throws DetailedException {
		return readLastId(conn, "select max(SessionId) as LastId from OperatorSession"
			+ " where Logon = (select max(Logon) from OperatorSession)", close);
	}

	/**
	 * Every column of the sessions from the given session on (all sessions when it is null), by
	 * SessionId.
	 */
	static RefreshableView listSessionsSince(DbConnection conn, Value2 lastSession, boolean close) throws DetailedException {
		return listSince(conn, "OperatorSession", "SessionId", lastSession, close);
	}

	/**
	 * Writes a session row read from another database: updated by OperatorId, ShiftId and
	 * SessionId when the session is there, inserted otherwise.
	 */
	static void saveOperatorSession(DbConnection conn, FieldAccessor row, boolean identityInsert, boolean useServerTime, boolean close) throws DetailedException {
		saveRow(conn, "OperatorSession", new String[]{"OperatorId", "ShiftId", "SessionId"}, row, identityInsert, useServerTime, close);
	}

	/**
	 * Copies the shift of the given receipt row (its OperatorId and ShiftId) from srcConn to
	 * destConn. Both connections are closed afterwards when close is set.
	 */
	static void saveLastReceiptShift(DbConnection srcConn, DbConnection destConn, FieldAccessor receipt, boolean identityInsert, boolean close) throws DetailedException {
		try {
			ArrayList params = new ArrayList();
			params.add(DbFactory.createParam(1, UdrIdFactoryProvider.create().getIntValue(receipt.getValue("OperatorId"))));
			params.add(DbFactory.createParam(2, receipt.getInteger("ShiftId")));
			FieldAccessor shift = DbFactory.readStructOrNull(srcConn, "select * from OperatorShift where OperatorId = ? and ShiftId = ?", params, (RowTransformer) null, false);
			if (shift != null) {
				saveOperatorShift(destConn, shift, identityInsert, false, false);
			}
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		} catch (DataException e) {
			throw new DetailedException(e.getMessage(), e);
		} finally {
			if (close) {
				srcConn.close();
				destConn.close();
			}
		}
	}

	private static Value2 readLastId(DbConnection conn, String sql, boolean close) throws DetailedException {
		UdrIdFactory idFactory = UdrIdFactoryProvider.create();
		try {
			FieldAccessor last = DbFactory.readStructOrNull(conn, sql, DbFactory.newParamList(), (RowTransformer) null, close);
			if (last == null || last.getObject("LastId") == null) {
				return idFactory.nullId();
			}
			return idFactory.intId(DataUtils.toInt(last.getObject("LastId")));
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		} catch (DataException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	private static RefreshableView listSince(DbConnection conn, String table, String idColumn, Value2 lastId, boolean close) throws DetailedException {
		try {
			String sql = "select * from " + table;
			ArrayList params = new ArrayList();
			if (lastId != null && !lastId.isNull()) {
				sql += " where " + idColumn + " >= ?";
				params.add(DbFactory.createParam(1, UdrIdFactoryProvider.create().getIntValue(lastId)));
			}
			sql += " order by " + idColumn;
			return DbFactory.readIterator(conn, sql, params, (RowTransformer) null, close);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		} catch (DataException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	/**
	 * Update by the key columns when the row exists (SynchronizeRow.updateRow, keyed on a struct
	 * of the row's key fields), else SynchronizeRow.writeRow inserts the row's non-null columns.
	 * identityInsert lets the explicit ids into the identity column on SQL Server; with
	 * useServerTime Creation and LastUpdate get the server clock.
	 */
	private static void saveRow(DbConnection conn, String table, String[] keyNames, FieldAccessor row, boolean identityInsert, boolean useServerTime, boolean close) throws DetailedException {
		try {
			UdrIdFactory idFactory = UdrIdFactoryProvider.create();
			if (SynchronizeRow.existsByKeys(conn, table, row, keyNames, idFactory, false)) {
				FieldStruct key = new FieldStruct();
				Iterator it = row.fieldNames();
				while (it.hasNext()) {
					TypedField field = (TypedField) it.next();
					for (int k = 0; k < keyNames.length; k++) {
						if (field.getValue() != null && keyNames[k].equalsIgnoreCase(field.getName())) {
							key.setField(field);
						}
					}
				}
				SynchronizeRow.updateRow(conn, table, row, key, idFactory, useServerTime, false);
			} else {
				SynchronizeRow.writeRow(conn, table, row, idFactory, useServerTime, identityInsert, false, false);
			}
		} catch (DataException e) {
			throw new DetailedException(e.getMessage(), e);
		} catch (PosPremiumException e) {
			throw new DetailedException(e.getMessage(), e);
		} finally {
			if (close) {
				conn.close();
			}
		}
	}
}
