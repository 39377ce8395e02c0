/*
 * Builds and stores cashier shift reports in a database whose documents live in the dok table.
 * readShiftCompleteInfo finds the shift's time window from its header document, scans every active
 * document of that cashier in the window, and sums amounts by document type and by a per-currency,
 * per-payment-form key. The result is a FieldStruct with totals, counters and a CurrencyInfo list.
 * saveShiftDocs takes such a structure and writes three new documents of types 56, 57 and 58, with
 * their currency rows, text rows and dependency links, then sets opcja3 on the shift document.
 * toShiftStatus and findShiftDocs read shift documents back by the same option columns.
 * readShiftCompleteInfo closes the connection it is given, while saveShiftDocs leaves it open.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ReceiptRefundFactory;
import unnamed.DocumentTexts2;
import unnamed.ProgressLogger;
import unnamed.ProgressUnit;
import unnamed.Currency4;
import unnamed.DetailedException;
import unnamed.MessageException;
import unnamed.PosOperationException;
import unnamed.ShiftStatus;
import unnamed.ConfigException;
import unnamed.PaymentForm3;
import unnamed.PaymentFormType;
import unnamed.DbFactory;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.DbConnectionException;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.DateException;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Logger2;
import unnamed.DbConnectionException;

/**
 * All members are static and either private or package-private. Each method gets its connection
 * and id factory as arguments, and no state is kept between calls.
 */
class ShiftReportDb {

  /**
   * One positional parameter, the dokid. The columns give the cashier, the shift's dates and the
   * param3/param4 second counters that readShiftCompleteInfo uses to frame the period.
   * DocumentMapper turns the row into a model.
   */
  private static String selectDokByIdQuery() {
    return "select "
            + " uzid,data,dataDod,datapom,param3,param4,netto"
            + " from dok"
            + " where dokid=?";
  }

  /**
   * Seven positional parameters, in this order: 1 UzId, 2 and 3 the start date, 4 the start second
   * of day, 5 and 6 the stop date, 7 the stop second of day. readShiftCompleteInfo binds them in
   * exactly this order. Only rows with a non-zero Aktywny are returned.
   */
  private static String selectDokForPeriodQuery() {
    String _query = "select "
            + " dokid,Kwota1,Kwota2,Kwota3,TypDok,opcja1,opcja2,opcja3,opcja4,razem,dozaplaty,param3,param4,param6,Kwota4, Kwota5, Kwota6, Kwota7, Kwota10, Kwota11, Kwota12, Zaplacono,netto   "
            + " from Dok D where D.Aktywny<>0  ";
    _query += " and D.UzId=? ";
    _query += " and ( ";
    // Lower bound: a document on a later date than the start, or on the start date with param3 at
    // or after the start second. For example, with a start of 08:00 (28800 s), a row on that day
    // with param3 30000 passes and one with 20000 does not.
    _query += "( D.Data>? or ( D.Data=? and D.param3>=?)) and ";
    // Upper bound, built the same way with the stop date and stop second. Both bounds are
    // inclusive on the boundary second. A window that crosses midnight still works, because the
    // date comparison decides on the days between the start and stop dates.
    _query += "( D.Data<? or ( D.Data=? and D.param3<=?))";
    _query += " )";
    return _query;
  }

  /**
   * The same column list is used for the single main-currency read further down. Both reads are
   * passed through CurrencyMapper, so the field names used later (walid, default, Kod, rate) come
   * from that mapper.
   */
  private static String selectCurrencyQuery() {
    return "SELECT WalId,Kod,Nazwa,Kurs,Znaczenie,Aktywny FROM Waluta";
  }

  /**
   * Accumulates a running BigDecimal total per key in a raw Map. The first value for a key is
   * stored as it is, and later values are added to it. For example, 20.00 and then 5.50 under the
   * same key leave 25.50. Every value in the map must be a BigDecimal, because it is cast on read.
   */
  private static void addToMapSum(Map paidByKey, String Key, BigDecimal Value) throws MessageException {
    if (paidByKey.get(Key) == null) {
      paidByKey.put(Key, Value);
    } else {
      paidByKey.put(Key, ((BigDecimal) paidByKey.get(Key)).add(Value));
    }
  }

  /**
   * Collects every total, counter and per-currency/per-payment-form breakdown of one shift into a
   * single structure, which saveShiftDocs later consumes. The connection is closed in the
   * finally block on every exit, including when an exception is thrown.
   */
  static FieldAccessor readShiftCompleteInfo(Value2 id, DbConnection _Locker, UdrIdFactory idFactory, ProgressLogger progressLogger, Logger2 logger) throws DetailedException {
    // The check sits before the try block, so a null connection throws before any progress is
    // reported and before the finally block that closes the connection is reached.
    if (_Locker == null) {
      throw new DetailedException("[TPcmDbLib:readLoyaltyDiscountRulesForMassive] Niepoprawny locker");
    }
    // Progress moves through 0, 5, 10, 20, 55 and 90 percent as the reads below complete. No step
    // reports 100.
    progressLogger.setProgress(ProgressUnit.PERCENT, 0);
    FieldStruct mapTransporter = new FieldStruct();
    try {
      FieldAccessor lShiftData;
      RefreshableView Result;
      // Reads the shift's own dok row. Only the first row is used, and the iterator is closed
      // before any other query runs on the same connection.
      Result = DbFactory.readIterator(_Locker, selectDokByIdQuery(), DbFactory.intParamList(id, idFactory), new DocumentMapper(), false);
      Result.next();
      lShiftData = Result.getModel();
      Result.close();

      int userId = idFactory.getIntValue(lShiftData.getId("uzid"));
      // The document status is read by the integer form of the shift id and mapped by
      // toShiftStatus. Only SHIFT_STATUS_OPEN changes how the end of the window is found.
      ShiftStatus ShiftState = toShiftStatus(DbOps.readDocumentStatus(_Locker, Integer.valueOf(idFactory.getIntValue(id))));

      CalendarDate ShiftStop;
      int iFrom;
      // For a shift that is still open, the end is the database's current time: its date becomes
      // ShiftStop and its time becomes a second of day. For example, 14:30:15 gives 14*3600 +
      // 30*60 + 15 = 52215. Any other status takes the stop date from data and the stop second
      // from param3.
      if (ShiftState == ShiftStatus.SHIFT_STATUS_OPEN) {
        CalendarDate dbTime = readDbTime(_Locker, false);
        ShiftStop = DateFactory.of(dbTime.getYear(), dbTime.getMonth(), dbTime.getDay());
        iFrom = new Integer(dbTime.getHour() * 3600 + dbTime.getMinute() * 60 + dbTime.getSecond());
      } else {
        iFrom = lShiftData.getInteger("param3");
        ShiftStop = DateFactory.fromDate(lShiftData.getDate("data"));
      }
      // The start always comes from dataDod and param4. Despite their names, iTo1 holds the start
      // second and iFrom the stop second, and they are bound that way into the period query and
      // used that way for ShiftStart/ShiftStop at the end.
      CalendarDate ShiftStart = DateFactory.fromDate(lShiftData.getDate("dataDod"));
      int iTo1 = lShiftData.getInteger("param4");

      progressLogger.setProgress(ProgressUnit.PERCENT, 5);
      int ReceiptItemCount = 0;
      int ReceiptReturnedPackageItemCount = 0;

      ArrayList lParams = DbFactory.newParamList();
      lParams.add(DbFactory.createParam(1, userId));
      lParams.add(DbFactory.createParam(2, ShiftStart));
      lParams.add(DbFactory.createParam(3, ShiftStart));
      lParams.add(DbFactory.createParam(4, iTo1));
      lParams.add(DbFactory.createParam(5, ShiftStop));
      lParams.add(DbFactory.createParam(6, ShiftStop));
      lParams.add(DbFactory.createParam(7, iFrom));
      // Indexes every payment form by its string id. Among forms of typ 0 it keeps the lowest
      // numeric id as cashPaymentFormId. For example, typ-0 forms with ids 7, 3 and 5 give 3. The
      // value stays -1 if no typ-0 form exists, and then no form matches the main-cash checks
      // below.
      RefreshableView RsPaymentForms = ConfigQueries.loadPaymentForms(_Locker, false);
      int cashPaymentFormId = -1;
      Map dbPaymentForms = new HashMap();
      while (RsPaymentForms.next()) {
        FieldAccessor PF = RsPaymentForms.getModel();
        dbPaymentForms.put(PF.getString("id"), PF);
        int _id = Integer.parseInt(PF.getString("id"));
        if (PF.getInteger("typ") == 0) {
          if (cashPaymentFormId == -1) {
            cashPaymentFormId = _id;
          } else {
            if (_id < cashPaymentFormId) {
              cashPaymentFormId = _id;
            }
          }
        }
      }
      RsPaymentForms.close();
      progressLogger.setProgress(ProgressUnit.PERCENT, 10);

      // Currencies are keyed by their walid string. The final loop walks this map to add default
      // currencies that had no activity in the shift.
      RefreshableView RsCurrency = DbFactory.readIterator(_Locker, selectCurrencyQuery(), DbFactory.newParamList(), new CurrencyMapper(), false);
      Map currencyMap = new HashMap();
      while (RsCurrency.next()) {
        FieldAccessor cur = RsCurrency.getModel();
        currencyMap.put(cur.getString("walid"), cur);
      }
      RsCurrency.close();

      // Expects a row with znaczenie 3 or 1. Its WalId becomes the key for cash movements that
      // carry no DokWaluta row. If the query finds no row, the call to getString on the result
      // fails, so the database must hold such a currency.
      FieldAccessor RsCurrencyMainCurrency = DbFactory.readStructOrNull(_Locker, " SELECT WalId,Kod,Nazwa,Kurs,Znaczenie,Aktywny FROM Waluta where znaczenie=3 or znaczenie=1", DbFactory.newParamList(), new CurrencyMapper(), false);
      // mainCurrencyId is a boxed Integer. The cash maps are keyed by Integer, and the later
      // lookups with Integer.parseInt(...) autobox to equal keys.
      Integer mainCurrencyId = Integer.parseInt(RsCurrencyMainCurrency.getString("WalId"));
      progressLogger.setProgress(ProgressUnit.PERCENT, 20);

      int CouponReceiptCount = 0;
      int CheckReceiptCount = 0;
      int CreditReceiptCount = 0;
      int TransferReceiptCount = 0;
      int OtherPaymentFormReceiptCount = 0;
      int AdditionalPaymentFormReceiptCount = 0;
      int NonDefaultCurrencyReceiptCount = 0;
      int CashReceiptCount = 0;
      // TotalPrepaid collects the cash part of receipts that have no settlement rows. It feeds
      // only the fallback entry for inactive default currencies; the output field of the same name
      // is written as zero.
      BigDecimal TotalPrepaid = new BigDecimal(0);
      BigDecimal Prepaid = new BigDecimal(0);
      // BreakInSec accumulates pause time from type-54 rows. firstTmp marks that the first pause
      // row has not yet been seen.
      int BreakInSec = 0;
      int firstTmp = 1;
      ArrayList lParamsList = DbFactory.newParamList();
      lParamsList.add(DbFactory.createParam(1, userId));
      lParamsList.add(DbFactory.createParam(2, ShiftStart));
      lParamsList.add(DbFactory.createParam(3, ShiftStart));
      lParamsList.add(DbFactory.createParam(4, iTo1));
      lParamsList.add(DbFactory.createParam(5, ShiftStop));
      lParamsList.add(DbFactory.createParam(6, ShiftStop));
      lParamsList.add(DbFactory.createParam(7, iFrom));

      BigDecimal TotalDeposit = new BigDecimal(0);
      int DrawerOpenCount = 0;
      BigDecimal TotalDepositReturned = new BigDecimal(0);
      BigDecimal TotalStorno = new BigDecimal(0);
      BigDecimal TotalCanceledReceiptValue = new BigDecimal(0);
      int CanceledReceiptCount = 0;
      BigDecimal TotalCashInLastShift = new BigDecimal(0);
      int TotalReceiptCount = 0;
      BigDecimal TotalDiscount = new BigDecimal(0);
      BigDecimal TotalCashOut = new BigDecimal(0);
      BigDecimal TotalCashInDuringDay = new BigDecimal(0);
      int StornoCount = 0;
      BigDecimal TotalCashOutOnRefund = BigDecimal.ZERO;
      int RefundCount = 0;
      BigDecimal TotalInvoiceToReceipt = BigDecimal.ZERO;
      int InvoiceToReceiptCount = 0;
      progressLogger.setProgress(ProgressUnit.PERCENT, 55);
      // The period query has no ORDER BY, so the break calculation in case 54, which depends on
      // the previous row, sees rows in the order the database returns them.
      RefreshableView rsShiftData = DbFactory.readIterator(_Locker, selectDokForPeriodQuery(), lParamsList, new PeriodDocumentMapper(), false);
      int previousShiftStop = 0;
      // Keys in the payment maps are five fields joined with ';': kodWaluty, idFormyPlatnosci,
      // idWaluty, przelicznik and czydomyslna, for example "EUR;4;2;4.3000;0". Later code splits
      // them and reads field 0 as the currency code, field 1 as the payment form id, field 2 as
      // the currency id, field 3 as the rate and field 4 as the default flag.
      Map paidByKey = new HashMap();
      // remainPaidByKey holds change for receipts without settlements. paidByKeySum holds amounts
      // booked from settlements and from type-54 entries with opcja2 = 6. paidInActualByKeyRemain
      // holds change from receipts with settlements. counterMap counts payment lines per key, and
      // only for receipts without settlements.
      Map remainPaidByKey = new HashMap();
      Map paidByKeySum = new HashMap();
      Map paidInActualByKeyRemain = new HashMap();
      // The cash-in and cash-out maps are keyed by Integer currency id, not by the string key.
      // totalCurrencySummaryMap and totalDozaplatyCurrencySummaryMap are keyed by currency code,
      // and keyValueMap maps a currency id to its last payment key.
      Map cashInByCurrencyId = new HashMap();
      Map cashOutByCurrrencyId = new HashMap();
      Map totalCurrencySummaryMap = new HashMap();
      Map totalDozaplatyCurrencySummaryMap = new HashMap();
      Map keyValueMap = new HashMap();
      Map counterMap = new HashMap();
      // Receives one struct per currency code and, at the end, one per inactive default currency.
      // It becomes the CurrencyInfo list of the result.
      StructValue Currency2 = new StructValue(DataType4.STRUCT);
      while (rsShiftData.next()) {
        FieldAccessor rsShiftDataRs = rsShiftData.getModel();
        Value2 Doc = rsShiftDataRs.getId("dokid");
        INumber Kwota1 = TNumbersFactory.createNumber(rsShiftDataRs.getBigDecimal("Kwota1"));
        INumber Kwota2 = TNumbersFactory.createNumber(rsShiftDataRs.getBigDecimal("Kwota2"));
        INumber Kwota3 = TNumbersFactory.createNumber(rsShiftDataRs.getBigDecimal("Kwota3"));
        INumber docStopSecond = TNumbersFactory.createNumber(rsShiftDataRs.getInteger("param3").intValue());
        INumber docStartSecond = TNumbersFactory.createNumber(rsShiftDataRs.getInteger("param4").intValue());
        // The column param6 is read into drawerOpenValue, and docDrawerOpenCount then holds its value,
        // or zero when the column is null. It is used as the drawer-open count.
        Integer drawerOpenValue = rsShiftDataRs.getInteger("param6");
        INumber docDrawerOpenCount = TNumbersFactory.ZERO;
        if (drawerOpenValue != null) {
          docDrawerOpenCount = TNumbersFactory.createNumber(drawerOpenValue.intValue());
        }
        INumber rsShiftDataRsTypeDoc = TNumbersFactory.createNumber(rsShiftDataRs.getInteger("TypDok").intValue());
        INumber Suma = TNumbersFactory.createNumber(rsShiftDataRs.getBigDecimal("razem"));
        INumber SumaDoZaplaty = TNumbersFactory.createNumber(rsShiftDataRs.getBigDecimal("dozaplaty"));
        INumber rsShiftDataRsOpcja1 = TNumbersFactory.createNumber(rsShiftDataRs.getInteger("opcja1").intValue());
        INumber rsShiftDataRsOpcja2 = TNumbersFactory.createNumber(rsShiftDataRs.getInteger("opcja2").intValue());
        INumber rsShiftDataRsOpcja3 = TNumbersFactory.createNumber(rsShiftDataRs.getInteger("opcja3").intValue());
        INumber rsShiftDataRsOpcja4 = TNumbersFactory.createNumber(rsShiftDataRs.getInteger("opcja4").intValue());
        INumber ZaplaconoSuma = TNumbersFactory.createNumber(rsShiftDataRs.getBigDecimal("Zaplacono"));

        INumber Kwota4 = TNumbersFactory.createNumber(rsShiftDataRs.getBigDecimal("Kwota4"));
        INumber Kwota5 = TNumbersFactory.createNumber(rsShiftDataRs.getBigDecimal("Kwota5"));
        INumber Kwota6 = TNumbersFactory.createNumber(rsShiftDataRs.getBigDecimal("Kwota6"));
        INumber Kwota7 = TNumbersFactory.createNumber(rsShiftDataRs.getBigDecimal("Kwota7"));
        INumber Kwota10 = TNumbersFactory.createNumber(rsShiftDataRs.getBigDecimal("Kwota10"));
        BigDecimal Kwota11Tmp = rsShiftDataRs.getBigDecimal("Kwota11");
        // Kwota11 is the only amount column here that falls back to zero when the database gives
        // null. The other columns are passed straight to createNumber.
        INumber Kwota11 = TNumbersFactory.ZERO;
        if (Kwota11Tmp != null) {
          Kwota11 = TNumbersFactory.createNumber(Kwota11Tmp);
        }
        INumber Kwota12 = TNumbersFactory.createNumber(rsShiftDataRs.getBigDecimal("Kwota12"));

        INumber paramNetto = TNumbersFactory.createNumber(rsShiftDataRs.getBigDecimal("netto"));
        // The document type decides how a row is counted. 21 is a sale receipt, 54 a cash
        // movement, 59 a cancelled receipt, 60 a storno, 70 a drawer-open/shift-open entry, 8 a
        // refund and 36 an invoice to a receipt. All other types are ignored.
        switch (rsShiftDataRsTypeDoc.asInt()) {
          case 21: {
            // Every type-21 row adds its Kwota1 to TotalDeposit and its Kwota3 to TotalDiscount,
            // whether or not the receipt has settlements.
            TotalDeposit = TotalDeposit.add(Kwota1.asBigDecimal());
            TotalDiscount = TotalDiscount.add(Kwota3.asBigDecimal());
            // Each non-zero amount column adds one receipt to its counter. A receipt paid with
            // several forms is therefore counted once in each of them, and the counters can add up
            // to more than TotalReceiptCount.
            if (Kwota4.compareTo(TNumbersFactory.ZERO) != 0) {
              CheckReceiptCount++;
            }
            if (Kwota5.compareTo(TNumbersFactory.ZERO) != 0) {
              CreditReceiptCount++;
            }
            if (Kwota6.compareTo(TNumbersFactory.ZERO) != 0) {
              CouponReceiptCount++;
            }
            if (Kwota7.compareTo(TNumbersFactory.ZERO) != 0) {
              NonDefaultCurrencyReceiptCount++;
            }
            if (Kwota10.compareTo(TNumbersFactory.ZERO) != 0) {
              OtherPaymentFormReceiptCount++;
            }
            if (Kwota11.compareTo(TNumbersFactory.ZERO) != 0) {
              TransferReceiptCount++;
            }
            if (Kwota12.compareTo(TNumbersFactory.ZERO) != 0) {
              AdditionalPaymentFormReceiptCount++;
            }
            // The cash part is Zaplacono minus the seven other-form amounts, rounded to 2 places
            // after each subtraction. For example, Zaplacono 50.00 with Kwota5 30.00 and the rest
            // zero gives 20.00. Because that is non-zero, the receipt also counts as a cash
            // receipt.
            INumber PaidValueTmp0 = ZaplaconoSuma.subtract(Kwota4).round(2).
                    subtract(Kwota5).round(2).
                    subtract(Kwota6).round(2).
                    subtract(Kwota7).round(2).
                    subtract(Kwota10).round(2).
                    subtract(Kwota11).round(2).
                    subtract(Kwota12).round(2);
            // Receipts whose razem is negative are summed into Prepaid.
            if (Suma.asBigDecimal().compareTo(BigDecimal.ZERO) == -1) {
              Prepaid = Prepaid.add(Suma.asBigDecimal());
            }
            // The number of PozDok rows for the receipt is added to ReceiptItemCount. A missing
            // count row adds nothing.
            FieldAccessor ReceiptCountRow = DbFactory.readStructOrNull(_Locker, "select count(*) as ile from PozDok where DokId =?",
                    DbFactory.intParamList(Doc, idFactory), (RowTransformer) null, false);
            if (ReceiptCountRow != null) {
              ReceiptItemCount += ReceiptCountRow.getInteger("ile").intValue();
            }
            if (PaidValueTmp0.compareTo(TNumbersFactory.ZERO) != 0) {
              CashReceiptCount++;
            }
            if (SumaDoZaplaty != null) {
              TotalDepositReturned = TotalDepositReturned.add(Kwota2.asBigDecimal());
            }
            INumber changeValue = TNumbersFactory.ZERO;
            INumber changeKey = TNumbersFactory.ZERO;
            Map paidInCafe2RsChangeByKey = new HashMap();
            Map paidInCafe2RsRemain = new HashMap();
            boolean isDozaplaty = false;

            // Sums the Value of every settlement row of this receipt into rozliczenie. isDozaplaty
            // becomes true when at least one row exists, and that flag decides which maps the
            // payment lines below go to.
            RefreshableView paidInCafe = SettlementSql.loadSettlements(Doc, _Locker, idFactory, false);

            BigDecimal rozliczenie = BigDecimal.ZERO;
            while (paidInCafe.next()) {
              rozliczenie = rozliczenie.add(paidInCafe.getModel().getBigDecimal("Value"));
              isDozaplaty = true;
            }
            paidInCafe.close();
            // Only receipts without settlements add their cash part to TotalPrepaid.
            if (isDozaplaty == false) {
              TotalPrepaid = TotalPrepaid.add(PaidValueTmp0.asBigDecimal());
            }

            // Each text row of the receipt is parsed as a payment line. It gives the key fields
            // and the paid and change amounts in the real currency.
            RefreshableView dokWaluta = DocumentTexts2.loadTexts(Doc, _Locker, idFactory, false);
            while (dokWaluta.next()) {
              FieldAccessor tekstdok = DocumentTexts2.parsePaymentLine(dokWaluta.getModel().getString("tekst"));
              String keyValue = tekstdok.getString("kodWaluty") + ";" + tekstdok.getString("idFormyPlatnosci") + ";" + tekstdok.getString("idWaluty") + ";" + tekstdok.getString("przelicznik") + ";" + tekstdok.getString("czydomyslna");
              INumber paidValueTmp = TNumbersFactory.createNumber(tekstdok.getString("wplataWrzeczywistej"));
              INumber remainValueTmp = TNumbersFactory.createNumber(tekstdok.getString("resztaWrzeczywistej"));

              // For a receipt without settlements, paid, change and a line count are summed into
              // the shift-wide maps under the key. For example, two such receipts each paying
              // 40.00 by the same key leave 80.00 in paidByKey and 2 in counterMap.
              if (isDozaplaty == false) {
                if (paidByKey.get(keyValue) == null) {
                  paidByKey.put(keyValue, paidValueTmp.asBigDecimal());
                } else {
                  paidByKey.put(keyValue, ((BigDecimal) paidByKey.get(keyValue)).add(paidValueTmp.asBigDecimal()));
                }
                if (remainPaidByKey.get(keyValue) == null) {
                  remainPaidByKey.put(keyValue, remainValueTmp.asBigDecimal());
                } else {
                  remainPaidByKey.put(keyValue, ((BigDecimal) remainPaidByKey.get(keyValue)).add(remainValueTmp.asBigDecimal()));
                }

                if (counterMap.get(keyValue) == null) {
                  counterMap.put(keyValue, new Integer(1));
                } else {
                  Integer _i = ((Integer) counterMap.get(keyValue)).intValue() + 1;
                  counterMap.put(keyValue, new Integer(_i));
                }
              } else {
                // A receipt with settlements keeps its lines in per-receipt maps that are rebuilt
                // for each receipt. put replaces, so two lines with the same key on one receipt
                // keep only the later one.
                paidInCafe2RsChangeByKey.put(keyValue, paidValueTmp.asBigDecimal());
                paidInCafe2RsRemain.put(keyValue, remainValueTmp.asBigDecimal());
              }
            }
            dokWaluta.close();

            // rozliczenie dopłaty kolejno z form domyślnej waluty o typie 0, 5, 1, 2, 4
            if (isDozaplaty == true) {

              // First pass of the settlement split. It looks for a line of this receipt in the
              // default currency (field 4 "1") whose payment form has typ 0. Every form id in the
              // key must exist in dbPaymentForms, or getInteger fails on a null form. Only the
              // first matching line is used, because every branch ends with break.
              Set keySet = paidInCafe2RsChangeByKey.keySet();
              for (Iterator i1 = keySet.iterator(); i1.hasNext();) {
                Object element = i1.next();
                String keyValue = element.toString();
                String[] keyValueTab = keyValue.split(";");
                String CzyDomyslna = keyValueTab[4];
                String currencyLocation = keyValue.split(";")[1];
                FieldAccessor paymentForm = (FieldAccessor) dbPaymentForms.get(currencyLocation);
                int typPaymentForm = paymentForm.getInteger("typ");

                if (CzyDomyslna.equals("1") == true && typPaymentForm == 0) {
                  // R is the line's paid amount minus the settlement still to book. If paid is 30
                  // and the settlement is 50, R = -20: the line is emptied, 30 is booked to
                  // paidByKeySum and 20 is carried on. If paid is 80, R = 30: the line keeps 30,
                  // all 50 is booked, and nothing is carried on.
                  BigDecimal R = ((BigDecimal) paidInCafe2RsChangeByKey.get(keyValue)).subtract(rozliczenie);
                  if (R.compareTo(BigDecimal.ZERO) == -1) {
                    BigDecimal paidMinusChanger = rozliczenie.add(R);
                    paidInCafe2RsChangeByKey.put(keyValue, BigDecimal.ZERO);
                    addToMapSum(paidByKeySum, keyValue, paidMinusChanger);
                    BigDecimal r2 = R.multiply(new BigDecimal(-1));
                    rozliczenie = r2;
                    break;
                  } else if (R.compareTo(BigDecimal.ZERO) == 0) {
                    addToMapSum(paidByKeySum, keyValue, rozliczenie);
                    rozliczenie = BigDecimal.ZERO;
                    break;

                  } else if (R.compareTo(BigDecimal.ZERO) == 1) {
                    paidInCafe2RsChangeByKey.put(keyValue, R);
                    addToMapSum(paidByKeySum, keyValue, rozliczenie);
                    rozliczenie = BigDecimal.ZERO;
                    break;
                  }
                }
              }
              // The same split is repeated for typ 5, then typ 1, typ 2 and typ 4, each pass
              // running only while part of the settlement is still unbooked. What is left after
              // the typ-4 pass is not booked to any key.
              if (rozliczenie.compareTo(BigDecimal.ZERO) == 1) {
                for (Iterator i1 = keySet.iterator(); i1.hasNext();) {
                  Object element = i1.next();
                  String keyValue = element.toString();
                  String[] keyValueTab = keyValue.split(";");
                  String CzyDomyslna = keyValueTab[4];
                  String currencyLocation = keyValue.split(";")[1];
                  FieldAccessor paymentForm = (FieldAccessor) dbPaymentForms.get(currencyLocation);
                  int typPaymentForm = paymentForm.getInteger("typ");
                  if (CzyDomyslna.equals("1") == true && typPaymentForm == 5) {
                    BigDecimal R = ((BigDecimal) paidInCafe2RsChangeByKey.get(keyValue)).subtract(rozliczenie);
                    if (R.compareTo(BigDecimal.ZERO) == -1) {
                      BigDecimal paidMinusChanger = rozliczenie.add(R);
                      paidInCafe2RsChangeByKey.put(keyValue, BigDecimal.ZERO);
                      addToMapSum(paidByKeySum, keyValue, paidMinusChanger);
                      BigDecimal r2 = R.multiply(new BigDecimal(-1));
                      rozliczenie = r2;
                      break;
                    } else if (R.compareTo(BigDecimal.ZERO) == 0) {
                      addToMapSum(paidByKeySum, keyValue, rozliczenie);
                      rozliczenie = BigDecimal.ZERO;
                      break;

                    } else if (R.compareTo(BigDecimal.ZERO) == 1) {
                      paidInCafe2RsChangeByKey.put(keyValue, R);
                      addToMapSum(paidByKeySum, keyValue, rozliczenie);
                      rozliczenie = BigDecimal.ZERO;
                      break;
                    }
                  }
                }
              }
              if (rozliczenie.compareTo(BigDecimal.ZERO) == 1) {
                for (Iterator i1 = keySet.iterator(); i1.hasNext();) {
                  Object element = i1.next();
                  String keyValue = element.toString();
                  String[] keyValueTab = keyValue.split(";");
                  String CzyDomyslna = keyValueTab[4];
                  String currencyLocation = keyValue.split(";")[1];
                  FieldAccessor paymentForm = (FieldAccessor) dbPaymentForms.get(currencyLocation);
                  int typPaymentForm = paymentForm.getInteger("typ");
                  if (CzyDomyslna.equals("1") == true && typPaymentForm == 1) {
                    BigDecimal R = ((BigDecimal) paidInCafe2RsChangeByKey.get(keyValue)).subtract(rozliczenie);
                    if (R.compareTo(BigDecimal.ZERO) == -1) {
                      BigDecimal paidMinusChanger = rozliczenie.add(R);
                      paidInCafe2RsChangeByKey.put(keyValue, BigDecimal.ZERO);
                      addToMapSum(paidByKeySum, keyValue, paidMinusChanger);
                      BigDecimal r2 = R.multiply(new BigDecimal(-1));
                      rozliczenie = r2;
                      break;
                    } else if (R.compareTo(BigDecimal.ZERO) == 0) {
                      addToMapSum(paidByKeySum, keyValue, rozliczenie);
                      rozliczenie = BigDecimal.ZERO;
                      break;

                    } else if (R.compareTo(BigDecimal.ZERO) == 1) {
                      paidInCafe2RsChangeByKey.put(keyValue, R);
                      addToMapSum(paidByKeySum, keyValue, rozliczenie);
                      rozliczenie = BigDecimal.ZERO;
                      break;
                    }
                  }
                }
              }
              if (rozliczenie.compareTo(BigDecimal.ZERO) == 1) {
                for (Iterator i1 = keySet.iterator(); i1.hasNext();) {
                  Object element = i1.next();
                  String keyValue = element.toString();
                  String[] keyValueTab = keyValue.split(";");
                  String CzyDomyslna = keyValueTab[4];
                  String currencyLocation = keyValue.split(";")[1];
                  FieldAccessor paymentForm = (FieldAccessor) dbPaymentForms.get(currencyLocation);
                  int typPaymentForm = paymentForm.getInteger("typ");
                  if (CzyDomyslna.equals("1") == true && typPaymentForm == 2) {
                    BigDecimal R = ((BigDecimal) paidInCafe2RsChangeByKey.get(keyValue)).subtract(rozliczenie);
                    if (R.compareTo(BigDecimal.ZERO) == -1) {
                      BigDecimal paidMinusChanger = rozliczenie.add(R);
                      paidInCafe2RsChangeByKey.put(keyValue, BigDecimal.ZERO);
                      addToMapSum(paidByKeySum, keyValue, paidMinusChanger);
                      BigDecimal r2 = R.multiply(new BigDecimal(-1));
                      rozliczenie = r2;
                      break;
                    } else if (R.compareTo(BigDecimal.ZERO) == 0) {
                      addToMapSum(paidByKeySum, keyValue, rozliczenie);
                      rozliczenie = BigDecimal.ZERO;
                      break;

                    } else if (R.compareTo(BigDecimal.ZERO) == 1) {
                      paidInCafe2RsChangeByKey.put(keyValue, R);
                      addToMapSum(paidByKeySum, keyValue, rozliczenie);
                      rozliczenie = BigDecimal.ZERO;
                      break;
                    }
                  }
                }
              }

              if (rozliczenie.compareTo(BigDecimal.ZERO) == 1) {
                for (Iterator i1 = keySet.iterator(); i1.hasNext();) {
                  Object element = i1.next();
                  String keyValue = element.toString();
                  String[] keyValueTab = keyValue.split(";");
                  String CzyDomyslna = keyValueTab[4];
                  String currencyLocation = keyValue.split(";")[1];
                  FieldAccessor paymentForm = (FieldAccessor) dbPaymentForms.get(currencyLocation);
                  int typPaymentForm = paymentForm.getInteger("typ");
                  if (CzyDomyslna.equals("1") == true && typPaymentForm == 4) {
                    BigDecimal R = ((BigDecimal) paidInCafe2RsChangeByKey.get(keyValue)).subtract(rozliczenie);
                    if (R.compareTo(BigDecimal.ZERO) == -1) {
                      BigDecimal paidMinusChanger = rozliczenie.add(R);
                      paidInCafe2RsChangeByKey.put(keyValue, BigDecimal.ZERO);
                      addToMapSum(paidByKeySum, keyValue, paidMinusChanger);
                      BigDecimal r2 = R.multiply(new BigDecimal(-1));
                      rozliczenie = r2;
                      break;
                    } else if (R.compareTo(BigDecimal.ZERO) == 0) {
                      addToMapSum(paidByKeySum, keyValue, rozliczenie);
                      rozliczenie = BigDecimal.ZERO;
                      break;

                    } else if (R.compareTo(BigDecimal.ZERO) == 1) {
                      paidInCafe2RsChangeByKey.put(keyValue, R);
                      addToMapSum(paidByKeySum, keyValue, rozliczenie);
                      rozliczenie = BigDecimal.ZERO;
                      break;
                    }
                  }
                }
              }

              // Whatever each line still holds after the split is added to paidByKey, and the
              // receipt's change goes to paidInActualByKeyRemain. For example, a line paying 80
              // against a 50 settlement adds 30 to paidByKey and 50 (booked above) to
              // paidByKeySum. counterMap is not touched for these receipts.
              Set keySet2 = paidInCafe2RsChangeByKey.keySet();
              for (Iterator i1 = keySet2.iterator(); i1.hasNext();) {
                Object element = i1.next();
                String keyValue = element.toString();
                if (paidByKey.get(keyValue) == null) {
                  paidByKey.put(keyValue, (BigDecimal) paidInCafe2RsChangeByKey.get(keyValue));
                } else {
                  if ((BigDecimal) paidInCafe2RsChangeByKey.get(keyValue) != null) {
                    paidByKey.put(keyValue, ((BigDecimal) paidByKey.get(keyValue)).add((BigDecimal) paidInCafe2RsChangeByKey.get(keyValue)));
                  }
                }

                if (paidInActualByKeyRemain.get(keyValue) == null) {
                  paidInActualByKeyRemain.put(keyValue, (BigDecimal) paidInCafe2RsRemain.get(keyValue));
                } else {
                  if ((BigDecimal) paidInCafe2RsRemain.get(keyValue) != null) {
                    paidInActualByKeyRemain.put(keyValue, ((BigDecimal) paidInActualByKeyRemain.get(keyValue)).add((BigDecimal) paidInCafe2RsRemain.get(keyValue)));
                  }
                }
              }
            }
            // Every type-21 row is counted here, including receipts with settlements.
            TotalReceiptCount++;
            break;
          }
          case 54: {
            // A type-54 entry with opcja2 = 6 is booked per currency/form from its document text,
            // as paid minus change, from the very first occurrence of a key. Any other type-54
            // entry adds its drawer-open count.
            if (rsShiftDataRsOpcja2.asInt() != 6) {
              DrawerOpenCount += docDrawerOpenCount.asInt();
            } else {
              RefreshableView rsWplatyBilonowe = DocumentTexts2.loadTexts(Doc, _Locker, idFactory, false);
              while (rsWplatyBilonowe.next()) {
                FieldAccessor tekstdok = DocumentTexts2.parsePaymentLine(rsWplatyBilonowe.getModel().getString("tekst"));
                String keyValue = tekstdok.getString("kodWaluty") + ";" + tekstdok.getString("idFormyPlatnosci") + ";" + tekstdok.getString("idWaluty") + ";" + tekstdok.getString("przelicznik") + ";" + tekstdok.getString("czydomyslna");
                INumber paidValueTmp = TNumbersFactory.createNumber(tekstdok.getString("wplataWrzeczywistej"));
                INumber remainValueTmp = TNumbersFactory.createNumber(tekstdok.getString("resztaWrzeczywistej"));
                addToMapSum(paidByKeySum, keyValue, paidValueTmp.asBigDecimal().subtract(remainValueTmp.asBigDecimal()));
              }
              rsWplatyBilonowe.close();
            }

            // A type-54 row with opcja1 = 1 and opcja2 = 0 is a cash-out of its razem. It is added
            // to the total and booked to the main currency id, since the row itself carries no
            // currency.
            if (rsShiftDataRsOpcja1.asInt() == 1 && rsShiftDataRsOpcja2.asInt() == 0) {
              TotalCashOut = TotalCashOut.add(Suma.asBigDecimal());
              if (cashOutByCurrrencyId.get(mainCurrencyId) == null) {
                cashOutByCurrrencyId.put(mainCurrencyId, Suma.asBigDecimal());
              } else {
                BigDecimal _tmp = (BigDecimal) cashOutByCurrrencyId.get(mainCurrencyId);
                cashOutByCurrrencyId.put(mainCurrencyId, _tmp.add(Suma.asBigDecimal()));
              }
            }
            // A type-54 row with all four options zero is a cash-in of its razem, booked to the
            // main currency in the same way.
            if (rsShiftDataRsOpcja1.asInt() == 0 && rsShiftDataRsOpcja2.asInt() == 0 && rsShiftDataRsOpcja3.asInt() == 0 && rsShiftDataRsOpcja4.asInt() == 0) {
              TotalCashInDuringDay = TotalCashInDuringDay.add(Suma.asBigDecimal());
              if (cashInByCurrencyId.get(mainCurrencyId) == null) {
                cashInByCurrencyId.put(mainCurrencyId, Suma.asBigDecimal());
              } else {
                BigDecimal _tmp = (BigDecimal) cashInByCurrencyId.get(mainCurrencyId);
                cashInByCurrencyId.put(mainCurrencyId, _tmp.add(Suma.asBigDecimal()));
              }
            }
            // A row with only opcja2 = 1 adds its razem to TotalCashInLastShift. This total is
            // kept only overall, not per currency, and later feeds the main cash form's
            // PaymentOnShiftOpen and the TotalCashIn output.
            if (rsShiftDataRsOpcja1.asInt() == 0 && rsShiftDataRsOpcja2.asInt() == 1 && rsShiftDataRsOpcja3.asInt() == 0 && rsShiftDataRsOpcja4.asInt() == 0) {
              TotalCashInLastShift = TotalCashInLastShift.add(Suma.asBigDecimal());
            }
            // When netto is zero, the row's DokWaluta record is read as well. Its dokkwota goes to
            // the overall cash-in total and its walkwota to the per-currency map under the
            // record's walid. A missing record adds nothing.
            if (paramNetto.asBigDecimal().compareTo(BigDecimal.ZERO) == 0 && rsShiftDataRsOpcja1.asInt() == 0 && rsShiftDataRsOpcja2.asInt() == 0) {
              FieldAccessor KasaRs = DokCurrencyReader.loadCurrencies(Doc, _Locker, idFactory, false);
              if (KasaRs != null) {
                TotalCashInDuringDay = TotalCashInDuringDay.add(KasaRs.getBigDecimal("dokkwota"));
                Integer KasaRsIdWaluty = KasaRs.getInteger("walid");
                if (cashInByCurrencyId.get(KasaRsIdWaluty) == null) {
                  cashInByCurrencyId.put(KasaRsIdWaluty, KasaRs.getBigDecimal("walkwota"));
                } else {
                  BigDecimal _tmp = (BigDecimal) cashInByCurrencyId.get(KasaRsIdWaluty);
                  cashInByCurrencyId.put(KasaRsIdWaluty, _tmp.add(KasaRs.getBigDecimal("walkwota")));
                }
              }
            }
            // The same DokWaluta lookup is done for cash-outs (opcja1 = 1, opcja2 = 0) with zero
            // netto. dokkwota goes to TotalCashOut and walkwota to the cash-out map of that
            // currency.
            if (paramNetto.asBigDecimal().compareTo(BigDecimal.ZERO) == 0 && rsShiftDataRsOpcja1.asInt() == 1 && rsShiftDataRsOpcja2.asInt() == 0) {
              FieldAccessor KasaRs = DokCurrencyReader.loadCurrencies(Doc, _Locker, idFactory, false);
              if (KasaRs != null) {
                TotalCashOut = TotalCashOut.add(KasaRs.getBigDecimal("dokkwota"));
                Integer KasaRsIdWaluty = KasaRs.getInteger("walid");
                if (cashOutByCurrrencyId.get(KasaRsIdWaluty) == null) {
                  cashOutByCurrrencyId.put(KasaRsIdWaluty, KasaRs.getBigDecimal("walkwota"));
                } else {
                  BigDecimal _tmp = (BigDecimal) cashOutByCurrrencyId.get(KasaRsIdWaluty);
                  cashOutByCurrrencyId.put(KasaRsIdWaluty, _tmp.add(KasaRs.getBigDecimal("walkwota")));
                }
              }
            }
            //break_in_sec
            if (docStartSecond.asInt() != 0) {
              if (firstTmp != 0) {
                BreakInSec += docStopSecond.asInt() - docStartSecond.asInt();
                firstTmp = 0;
              } else {
                // Later pauses are measured from the param3 of the last row with param4 = 0. When
                // the stop second is smaller, the pause crossed midnight and 86400 is used. For
                // example, a previous stop at 82800 (23:00) and this stop at 3600 (01:00) give
                // (86400 - 82800) + 3600 = 7200 s.
                if (docStopSecond.asInt() >= previousShiftStop) {
                  BreakInSec += docStopSecond.asInt() - previousShiftStop;
                } else {
                  BreakInSec += (86400 - previousShiftStop) + docStopSecond.asInt();
                }
              }
            } else {
              // A row with param4 = 0 only records its param3 as the reference for the next pause.
              previousShiftStop = docStopSecond.asInt();
            }
            break;
          }
          case 59: {
            // Cancelled receipts add their razem and count once each.
            TotalCanceledReceiptValue = TotalCanceledReceiptValue.add(Suma.asBigDecimal());
            CanceledReceiptCount++;
            break;
          }
          case 60: {
            // Storno adds its razem to TotalStorno, but StornoCount grows by the number of PozDok
            // rows of the document, not by one per document.
            TotalStorno = TotalStorno.add(Suma.asBigDecimal());
            FieldAccessor ReceiptCountRow = DbFactory.readStructOrNull(_Locker, "select count(*) as ile from PozDok where DokId =?",
                    DbFactory.intParamList(Doc, idFactory), (RowTransformer) null, false);
            if (ReceiptCountRow != null) {
              StornoCount += ReceiptCountRow.getInteger("ile").intValue();
            }
            break;
          }
          case 70: {
            DrawerOpenCount += docDrawerOpenCount.asInt();
            break;
          }
          case 8: {
            // a refund to a receipt (ReceiptCorrectionWriter), paid out with it
            RefundCount++;
            TotalCashOutOnRefund = TotalCashOutOnRefund.add(Suma.asBigDecimal());
            break;
          }
          case 36: {
            // an invoice to a receipt (Faktura do paragonu)
            InvoiceToReceiptCount++;
            TotalInvoiceToReceipt = TotalInvoiceToReceipt.add(Suma.asBigDecimal());
            break;
          }
          default: {
            break;
          }
        }
      }
      rsShiftData.close();
      // Sums paid amounts per currency code, taken from field 0 of each key, so several forms and
      // rates of one code fold into one total.
      for (Iterator i1 = paidByKey.keySet().iterator(); i1.hasNext();) {
        Object element = i1.next();
        String keyValue = element.toString();
        String[] keyValueTab = keyValue.split(";");
        String totalCurrencySumaryCurrencyId = keyValueTab[0];

        if (totalCurrencySummaryMap.get(totalCurrencySumaryCurrencyId) == null) {
          totalCurrencySummaryMap.put(totalCurrencySumaryCurrencyId, (BigDecimal) paidByKey.get(keyValue));
        } else {
          totalCurrencySummaryMap.put(totalCurrencySumaryCurrencyId, ((BigDecimal) totalCurrencySummaryMap.get(totalCurrencySumaryCurrencyId)).add((BigDecimal) paidByKey.get(keyValue)));
        }
      }
      // Codes that appear only in settlement or type-54 bookings get a zero total, so the loop
      // below still builds a currency struct for them.
      for (Iterator i1 = paidByKeySum.keySet().iterator(); i1.hasNext();) {
        Object element = i1.next();
        String keyValue = element.toString();
        String[] keyValueTab = keyValue.split(";");
        String totalCurrencySumaryCurrencyId = keyValueTab[0];
        if (totalCurrencySummaryMap.get(totalCurrencySumaryCurrencyId) == null) {
          totalCurrencySummaryMap.put(totalCurrencySumaryCurrencyId, BigDecimal.ZERO);
        }
      }
      // Change is summed per currency code in the same way and later subtracted from that code's
      // total.
      for (Iterator i1 = remainPaidByKey.keySet().iterator(); i1.hasNext();) {
        Object element = i1.next();
        String keyValue = element.toString();
        String[] keyValueTab = keyValue.split(";");
        String totalCurrencySumaryCurrencyId = keyValueTab[0];

        if (totalDozaplatyCurrencySummaryMap.get(totalCurrencySumaryCurrencyId) == null) {
          totalDozaplatyCurrencySummaryMap.put(totalCurrencySumaryCurrencyId, (BigDecimal) remainPaidByKey.get(keyValue));
        } else {
          totalDozaplatyCurrencySummaryMap.put(totalCurrencySumaryCurrencyId, ((BigDecimal) totalDozaplatyCurrencySummaryMap.get(totalCurrencySumaryCurrencyId)).add((BigDecimal) remainPaidByKey.get(keyValue)));
        }
      }
      // One CurrencyTmp is built per currency code and receives one payment-form entry per key
      // with that code. Scalar fields such as CurrencyId, CurrencyRate and Total are overwritten
      // by each key in turn, so the last key processed decides them.
      for (Iterator i1 = totalCurrencySummaryMap.keySet().iterator(); i1.hasNext();) {
        Object element = i1.next();
        FieldStruct CurrencyTmp = new FieldStruct();
        String keyValue = element.toString();
        boolean isMainCurrency = false;
        // The set of candidate keys is the union of the keys in paidByKey and paidByKeySum. It is
        // rebuilt for every currency code and then filtered on field 0.
        Iterator iter = paidByKey.keySet().iterator();
        Map paidInCafe2RsChangeByKeyClone = new HashMap();
        while (iter.hasNext()) {
          String key = iter.next().toString();
          paidInCafe2RsChangeByKeyClone.put(key, key);
        }
        iter = paidByKeySum.keySet().iterator();
        while (iter.hasNext()) {
          String key = iter.next().toString();
          paidInCafe2RsChangeByKeyClone.put(key, key);
        }
        Iterator iter2 = paidInCafe2RsChangeByKeyClone.keySet().iterator();
        StructValue listaFormPlatnosci = new StructValue(DataType4.STRUCT);

        while (iter2.hasNext()) {
          String currencyKey = iter2.next().toString();
          String[] totalCurrencySumaryKey = currencyKey.split(";");
          if (totalCurrencySumaryKey[0].equals(keyValue)) {

            String currencyToMap = totalCurrencySumaryKey[2];
            BigDecimal CurrencyValueTmp = BigDecimal.ZERO;
            // Net cash for the key's currency id (field 2): its cash-in minus its cash-out, or
            // zero when neither map has an entry.
            if (cashInByCurrencyId.get(Integer.parseInt(currencyToMap)) != null) {
              CurrencyValueTmp = (BigDecimal) cashInByCurrencyId.get(Integer.parseInt(currencyToMap));
            }
            if (cashOutByCurrrencyId.get(Integer.parseInt(currencyToMap)) != null) {
              CurrencyValueTmp = CurrencyValueTmp.subtract((BigDecimal) cashOutByCurrrencyId.get(Integer.parseInt(currencyToMap)));
            }
            // Once any key of this code has field 4 "1", the flag stays true for the code's later
            // keys as well.
            if (totalCurrencySumaryKey[4].equals("1")) {
              isMainCurrency = true;
            }
            if (isMainCurrency == false) {
              // For a non-default currency, Total is the net cash plus the code's paid total minus
              // the code's change. For example, cash 0, paid 200 and change 10 give 190.
              BigDecimal CurrencyTotal = CurrencyValueTmp.add((BigDecimal) totalCurrencySummaryMap.get(keyValue));
              if (totalDozaplatyCurrencySummaryMap.get(keyValue) != null) {
                CurrencyTotal = CurrencyTotal.subtract((BigDecimal) totalDozaplatyCurrencySummaryMap.get(keyValue));
              }
              CurrencyTmp.set("Total", CurrencyTotal);
            } else {
              BigDecimal CurrencyTotal = BigDecimal.ZERO;
              if (!CurrencyTmp.hasField("total")) {
                // For the default currency, the key's settlement bookings are added as well. For
                // example, net cash 50, paid 500, change 20 and settlements 30 give 560.
                CurrencyTotal = CurrencyValueTmp.add((BigDecimal) totalCurrencySummaryMap.get(keyValue));
                if (totalDozaplatyCurrencySummaryMap.get(keyValue) != null) {
                  CurrencyTotal = CurrencyTotal.subtract((BigDecimal) totalDozaplatyCurrencySummaryMap.get(keyValue));
                }
                if (paidByKeySum.get(currencyKey) != null) {
                  CurrencyTotal = CurrencyTotal.add((BigDecimal) paidByKeySum.get(currencyKey));
                }
              }

              if (CurrencyTmp.hasField("total")) {
                CurrencyTotal = CurrencyTmp.getBigDecimal("total");
                if (paidByKeySum.get(currencyKey) != null) {
                  CurrencyTotal = CurrencyTotal.add((BigDecimal) paidByKeySum.get(currencyKey));
                }
              }
              CurrencyTmp.set("Total", CurrencyTotal);
            }

            CurrencyTmp.set("CurrencyId", idFactory.intId(Integer.parseInt(currencyToMap)));
            CurrencyTmp.set("IsDefault", Boolean.valueOf(isMainCurrency));
            CurrencyTmp.set("CurrencyCode", totalCurrencySumaryKey[0]);
            BigDecimal Przeliczniktmp = TNumbersFactory.createNumber(totalCurrencySumaryKey[3]).asBigDecimal();
            CurrencyTmp.set("CurrencyRate", Przeliczniktmp);
            CurrencyTmp.set("CashOnDayOpen", new BigDecimal(0));
            // Records that this currency id already has an entry, so the fallback loop for
            // inactive default currencies skips it.
            keyValueMap.put(Integer.parseInt(currencyToMap), currencyKey);

            FieldStruct paymentsInner = new FieldStruct();
            // Per-key figures for the payment-form entry, each defaulting to zero when its map has
            // no value for the key or currency id.
            BigDecimal CurrencyTotalPaid = BigDecimal.ZERO;
            if (paidByKey.get(currencyKey) != null) {
              CurrencyTotalPaid = (BigDecimal) paidByKey.get(currencyKey);
            }
            BigDecimal CurrencyTotalPaidRsRemain = BigDecimal.ZERO;
            if (remainPaidByKey.get(currencyKey) != null) {
              CurrencyTotalPaidRsRemain = (BigDecimal) remainPaidByKey.get(currencyKey);
            }
            BigDecimal CurrencyTotalCashin = BigDecimal.ZERO;
            if (cashInByCurrencyId.get(Integer.parseInt(currencyToMap)) != null) {
              CurrencyTotalCashin = (BigDecimal) cashInByCurrencyId.get(Integer.parseInt(currencyToMap));
            }
            BigDecimal CurrencyTotalCashout = BigDecimal.ZERO;
            if (cashOutByCurrrencyId.get(Integer.parseInt(currencyToMap)) != null) {
              CurrencyTotalCashout = (BigDecimal) cashOutByCurrrencyId.get(Integer.parseInt(currencyToMap));
            }
            BigDecimal CurrencyTotalPaidInCafe2 = BigDecimal.ZERO;
            if (paidByKeySum.get(currencyKey) != null) {
              CurrencyTotalPaidInCafe2 = (BigDecimal) paidByKeySum.get(currencyKey);
            }

            // The payment form comes from field 1 of the key. A key whose form id is not in the
            // database is logged at SEVERE and left out of PaymentForms.
            FieldAccessor paymants = (FieldAccessor) dbPaymentForms.get(totalCurrencySumaryKey[1]);

            if (paymants != null) {

              int currencyLocationInt = Integer.parseInt(paymants.getString("id"));
              if (isMainCurrency) {
                if (paymants.getInteger("typ").intValue() == 0) {
                  BigDecimal shiftOpen = BigDecimal.ZERO;
                  // For a default-currency cash form, Total is paid minus change. Only for the
                  // form chosen as cashPaymentFormId are cash-in, cash-out and last-shift cash
                  // added, and only there does PaymentOnShiftOpen get the last-shift cash. For
                  // example, paid 500, change 20, in 100, out 50, last shift 200 and settlements
                  // 30 give 480 + 100 - 50 + 200 + 30 = 760.
                  BigDecimal Tmp2 = CurrencyTotalPaid.subtract(CurrencyTotalPaidRsRemain);
                  if (currencyLocationInt == cashPaymentFormId) {
                    Tmp2 = Tmp2.add(CurrencyTotalCashin).subtract(CurrencyTotalCashout).add(TotalCashInLastShift);
                    shiftOpen = TotalCashInLastShift;
                  }
                  paymentsInner.set("Total", Tmp2.add(CurrencyTotalPaidInCafe2));
                  paymentsInner.set("PaymentOnShiftOpen", shiftOpen);
                  paymentsInner.set("PaymentOnShiftClose", BigDecimal.ZERO);
                } else {
                  // Non-cash forms of the default currency report only paid minus change, with
                  // zero shift-open and shift-close amounts.
                  paymentsInner.set("Total", CurrencyTotalPaid.subtract(CurrencyTotalPaidRsRemain));
                  paymentsInner.set("PaymentOnShiftOpen", BigDecimal.ZERO);
                  paymentsInner.set("PaymentOnShiftClose", BigDecimal.ZERO);
                }
              } else {
                if (paymants.getInteger("typ").intValue() == 0) {
                  // For a foreign-currency cash form, Total is the currency's net cash plus paid
                  // minus change. Last-shift cash is never added here.
                  BigDecimal totCurCashInLastShiftCashOut = BigDecimal.ZERO;
                  if (cashInByCurrencyId.get(Integer.parseInt(currencyToMap)) != null) {
                    totCurCashInLastShiftCashOut = (BigDecimal) cashInByCurrencyId.get(Integer.parseInt(currencyToMap));
                  }
                  if (cashOutByCurrrencyId.get(Integer.parseInt(currencyToMap)) != null) {
                    totCurCashInLastShiftCashOut = totCurCashInLastShiftCashOut.subtract((BigDecimal) cashOutByCurrrencyId.get(Integer.parseInt(currencyToMap)));
                  }
                  paymentsInner.set("Total", totCurCashInLastShiftCashOut.add(CurrencyTotalPaid).subtract(CurrencyTotalPaidRsRemain));
                } else {
                  paymentsInner.set("Total", CurrencyTotalPaid.subtract(CurrencyTotalPaidRsRemain));
                }
                paymentsInner.set("PaymentOnShiftOpen", BigDecimal.ZERO);
                paymentsInner.set("PaymentOnShiftClose", BigDecimal.ZERO);
              }
              paymentsInner.set("Description", "");
              // ShiftTotals reads these too; the PCM database records no pay-outs to the bank or on refunds
              // and keeps no counts of the transfers.
              paymentsInner.set("PaymentOutToBank", BigDecimal.ZERO);
              paymentsInner.set("PaymentOutOnRefund", BigDecimal.ZERO);
              for (String count : new String[] {"PaymentInCount", "PaymentOutCount", "PaymentOutToBankCount", "PaymentOutOnRefundCount"}) paymentsInner.set(count, Integer.valueOf(0));
              paymentsInner.set("PaymentFormId", idFactory.intId(Integer.parseInt(paymants.getString("id"))));
              // Counter is the number of payment lines for the key from receipts without
              // settlements. It is null for keys that came only from settled receipts or type-54
              // entries.
              if (counterMap.get(currencyKey) == null) {
                paymentsInner.set("Counter", (Integer) counterMap.get(currencyKey));
              } else {
                paymentsInner.set("Counter", (Integer) counterMap.get(currencyKey));
              }
              // Sales is the paid amount left under the key after the settlement split. PaymentIn
              // and PaymentOut carry the currency's cash movements only on the main cash form, so
              // they are not reported twice.
              paymentsInner.set("Sales", CurrencyTotalPaid);
              if (paymants.getInteger("typ").intValue() == 0 && currencyLocationInt == cashPaymentFormId) {
                paymentsInner.set("PaymentIn", CurrencyTotalCashin);
                paymentsInner.set("PaymentOut", CurrencyTotalCashout);
              } else {
                paymentsInner.set("PaymentIn", BigDecimal.ZERO);
                paymentsInner.set("PaymentOut", BigDecimal.ZERO);
              }
              // PaymentInForBill holds the amounts booked through the settlement split and from
              // type-54 entries with opcja2 = 6.
              paymentsInner.set("PaymentInForBill", CurrencyTotalPaidInCafe2);
              paymentsInner.set("PaymentInForBillPaySafeCard", BigDecimal.ZERO);
              paymentsInner.set("PaymentInForBillEnergetyczne", BigDecimal.ZERO);
              paymentsInner.set("PaymentInForBillNrb", BigDecimal.ZERO);

              if (CurrencyTotalPaidRsRemain != null) {
                // Change joins the change from receipts without settlements and the change from
                // receipts with settlements for the same key.
                BigDecimal Change = CurrencyTotalPaidRsRemain;
                if (paidInActualByKeyRemain.get(currencyKey) != null) {
                  Change = Change.add((BigDecimal) paidInActualByKeyRemain.get(currencyKey));
                }
                paymentsInner.set("Change", Change);
              } else {
                paymentsInner.set("Change", BigDecimal.ZERO);
              }

              listaFormPlatnosci.add(paymentsInner);
            } else {
              logger.log(Level.SEVERE, "Raport zmiany kasjera, wykryto nieistniejącą formę płatności o id: " + totalCurrencySumaryKey[1] + ", ta kwota zostanie pominięta");
            }

          }

        }
        CurrencyTmp.set("PaymentForms", listaFormPlatnosci);
        Currency2.add(CurrencyTmp);
      }
      // Default currencies with no activity in this shift still get an entry. It carries
      // TotalPrepaid and the net cash movement, with one payment line for the main cash form.
      for (Iterator i1 = currencyMap.keySet().iterator(); i1.hasNext();) {
        Object element = i1.next();
        FieldAccessor currencyTmp = (FieldAccessor) currencyMap.get(element);
        FieldStruct CurrencyTmp = new FieldStruct();
        // Only currencies flagged default by CurrencyMapper and not already produced above get a
        // fallback entry. The map key is the walid string, parsed to match keyValueMap's Integer
        // keys.
        if (keyValueMap.get(Integer.parseInt(element.toString())) == null && currencyTmp.getBoolean("default")) {
          BigDecimal totCurCashInLastShift = BigDecimal.ZERO;
          if (cashInByCurrencyId.get(Integer.parseInt(element.toString())) != null) {
            totCurCashInLastShift = (BigDecimal) cashInByCurrencyId.get(Integer.parseInt(element.toString()));
          }

          BigDecimal totCurCashInLastShiftCashOut = BigDecimal.ZERO;
          if (cashOutByCurrrencyId.get(Integer.parseInt(element.toString())) != null) {
            totCurCashInLastShiftCashOut = (BigDecimal) cashOutByCurrrencyId.get(Integer.parseInt(element.toString()));
          }

          // The fallback entry takes its id, code and rate from the Waluta row and is always
          // marked default.
          CurrencyTmp.set("CurrencyId", idFactory.intId(Integer.parseInt(currencyTmp.getString("walId"))));
          CurrencyTmp.set("IsDefault", Boolean.valueOf(true));
          CurrencyTmp.set("CurrencyCode", currencyTmp.getString("Kod"));
          CurrencyTmp.set("CurrencyRate", currencyTmp.getBigDecimal("rate"));

          if (currencyTmp.getBoolean("default")) {
            // Total is TotalPrepaid plus this currency's cash-in minus its cash-out. CashOnDayOpen
            // takes the last-shift cash, which saveShiftDocs later writes to the type-56 document.
            CurrencyTmp.set("Total", TotalPrepaid.add(totCurCashInLastShift).subtract(totCurCashInLastShiftCashOut));
            CurrencyTmp.set("CashOnDayOpen", TotalCashInLastShift);
          } else {
            CurrencyTmp.set("Total", totCurCashInLastShift.subtract(totCurCashInLastShiftCashOut));
            CurrencyTmp.set("CashOnDayOpen", BigDecimal.ZERO);
          }

          StructValue tmpList = new StructValue(DataType4.STRUCT);
          Iterator iter2 = dbPaymentForms.keySet().iterator();
          // A single pmts2 structure is filled, and only the main cash form is added to tmpList,
          // so the cash is counted once.
          FieldStruct pmts2 = new FieldStruct();
          while (iter2.hasNext()) {
            FieldAccessor paymants = (FieldAccessor) dbPaymentForms.get(iter2.next());
            if (paymants.getInteger("typ").intValue() == 0 && Integer.parseInt(paymants.getString("id")) == cashPaymentFormId) {
              boolean isminus = false;
              if (currencyTmp.getBoolean("default")) {
                // The cash form's Total also adds the last-shift cash. For example, prepaid 0, in
                // 0, out 150 and last shift 100 give -50, which marks the entry as negative.
                BigDecimal Change = TotalPrepaid.add(totCurCashInLastShift).subtract(totCurCashInLastShiftCashOut).add(TotalCashInLastShift);
                pmts2.set("Total", Change);
                if (Change.compareTo(BigDecimal.ZERO) == -1) {
                  isminus = true;
                }
              } else {
                pmts2.set("Total", totCurCashInLastShift.subtract(totCurCashInLastShiftCashOut));
              }
              pmts2.set("Description", "");
              pmts2.set("PaymentOutToBank", BigDecimal.ZERO);
              pmts2.set("PaymentOutOnRefund", BigDecimal.ZERO);
              for (String count : new String[] {"PaymentInCount", "PaymentOutCount", "PaymentOutToBankCount", "PaymentOutOnRefundCount"}) pmts2.set(count, Integer.valueOf(0));
              pmts2.set("PaymentFormId", idFactory.intId(Integer.parseInt(paymants.getString("id"))));
              pmts2.set("Counter", new Integer(0));
              pmts2.set("Sales", BigDecimal.ZERO);
              // ShiftTotals sums the cash of the form from these parts, not from Total
              pmts2.set("PaymentIn", totCurCashInLastShift);
              pmts2.set("PaymentInForBill", BigDecimal.ZERO);
              pmts2.set("PaymentInForBillPaySafeCard", BigDecimal.ZERO);
              pmts2.set("PaymentInForBillEnergetyczne", BigDecimal.ZERO);
              pmts2.set("PaymentInForBillNrb", BigDecimal.ZERO);
              if (currencyTmp.getBoolean("default")) {
                pmts2.set("PaymentOnShiftOpen", TotalCashInLastShift);
              } else {
                pmts2.set("PaymentOnShiftOpen", BigDecimal.ZERO);
              }
              pmts2.set("PaymentOnShiftClose", BigDecimal.ZERO);
              pmts2.set("PaymentOut", totCurCashInLastShiftCashOut);
              if (isminus == true) {
                // A negative total is reported as positive Change. In the example above, -50
                // becomes a Change of 50; a total of zero or more leaves Change at zero.
                BigDecimal Change = TotalPrepaid.add(totCurCashInLastShift).subtract(totCurCashInLastShiftCashOut).add(TotalCashInLastShift).multiply(new BigDecimal(-1));
                pmts2.set("Change", Change);
              } else {
                pmts2.set("Change", BigDecimal.ZERO);
              }
              tmpList.add(pmts2);
              // PaymentForms is set only when the main cash form is found. With cashPaymentFormId
              // at -1, the fallback entry has no PaymentForms field.
              CurrencyTmp.set("PaymentForms", tmpList);
            }
          }
          Currency2.add(CurrencyTmp);
        }
      }

      // The start instant is the start date plus iTo1 seconds. For example, 28800 s adds 08:00.
      // The largest second of day times 1000 is 86,400,000, which fits in an int.
      mapTransporter.set("ShiftStart", DateFactory.fromMillis(ShiftStart.toJavaDate().getTime() + iTo1 * 1000).toJavaDate());

      // The stop instant is built the same way from ShiftStop and iFrom.
      mapTransporter.set("ShiftStop", DateFactory.fromMillis(ShiftStop.toJavaDate().getTime() + iFrom * 1000).toJavaDate());
      mapTransporter.set("ReceiptWithCashCount", CashReceiptCount);
      mapTransporter.set("ReceiptWithCardCount", CreditReceiptCount);
      mapTransporter.set("ReceiptWithChequeCount", CheckReceiptCount);

      mapTransporter.set("ReceiptWithCouponCount", CouponReceiptCount);
      mapTransporter.set("ReceiptWithTransferCount", TransferReceiptCount);

      // Receipts counted by Kwota10 and by Kwota12 are reported together as other-form receipts.
      mapTransporter.set("ReceiptWithOtherPaymentFormCount", OtherPaymentFormReceiptCount + AdditionalPaymentFormReceiptCount);
      mapTransporter.set("ReceiptWithNonDefaultCurrencyCount", NonDefaultCurrencyReceiptCount);
      mapTransporter.set("ReceiptItemCount", ReceiptItemCount);
      mapTransporter.set("ReceiptReturnedPackageItemCount", ReceiptReturnedPackageItemCount);
      mapTransporter.set("ShiftId", id);

      // OperatorId is the user of the current session, looked up by login. CashierId is the uzid
      // of the shift document, so the two can differ.
      int operatorId = idFactory.toInt(OperatorSql.findByIdentifier(MainApplication.getCoreService().getSession().getLogin(), _Locker, false).getId("UzId"));
      mapTransporter.set("OperatorId", UdrIdFactoryProvider.create().intId(operatorId));
      mapTransporter.set("CashierId", UdrIdFactoryProvider.create().intId(userId));
      mapTransporter.set("TotalDeposit", TotalDeposit);
      mapTransporter.set("TotalDrawerOpenCount", DrawerOpenCount);
      mapTransporter.set("TotalDepositReturned", TotalDepositReturned);
      mapTransporter.set("TotalStornoValue", TotalStorno);
      mapTransporter.set("TotalStornoCount", StornoCount);
      mapTransporter.set("TotalCanceledReceiptValue", TotalCanceledReceiptValue);
      mapTransporter.set("TotalCanceledReceiptCount", CanceledReceiptCount);
      mapTransporter.set("TotalReceiptCount", TotalReceiptCount);
      mapTransporter.set("TotalDiscount", TotalDiscount);
      mapTransporter.set("TotalCashOut", TotalCashOut);
      // TotalCashIn combines the day's cash-ins with the last-shift cash.
      mapTransporter.set("TotalCashIn", TotalCashInDuringDay.add(TotalCashInLastShift));
      // ShiftSummary reads these too: the cash paid in on the shift opening (added to TotalCashIn, which
      // holds it here already) and the VAT invoices (their discount), which the POS does not write here;
      // the invoices and refunds to receipts, and the refunds' pay-outs (Utarg bez zwrotow) as the
      // Premium shift report gives them.
      mapTransporter.set("TotalCashInOnOpen", BigDecimal.ZERO);
      mapTransporter.set("TotalInvoiceVat", BigDecimal.ZERO);
      mapTransporter.set("TotalInvoiceToReceipt", TotalInvoiceToReceipt);
      mapTransporter.set("TotalDiscountInvoice", BigDecimal.ZERO);
      mapTransporter.set("TotalInvoiceVATCount", Integer.valueOf(0));
      mapTransporter.set("TotalInvoiceToReceiptCount", Integer.valueOf(InvoiceToReceiptCount));
      mapTransporter.set("TotalRefundToReceiptCount", Integer.valueOf(RefundCount));
      mapTransporter.set("TotalCashOutConnectedWithReturnns", TotalCashOutOnRefund);
      mapTransporter.set("BreakInSec", new Integer(BreakInSec));
      // The output TotalPrepaid is zero. The internal TotalPrepaid appears only inside the
      // fallback currency entries.
      mapTransporter.set("TotalPrepaid", BigDecimal.ZERO);
      mapTransporter.set("CurrencyInfo", Currency2);
      progressLogger.setProgress(ProgressUnit.PERCENT, 90);

    } catch (MessageException e) {
      throw new DetailedException(
              "[TPcmDbLib:shiftGetCompleteInfo]" + _Locker.getUrl()
              + " Błąd podczas odczytu stanu kasetki dla kasjera", e);
    } catch (DataException e) {
      throw new DetailedException(
              "[TPcmDbLib:shiftGetCompleteInfo]" + _Locker.getUrl()
              + " Błąd podczas odczytu stanu kasetki dla kasjera", e);
    } catch (SqlParseException e) {
      throw new DetailedException(
              "[TPcmDbLib:shiftGetCompleteInfo]" + _Locker.getUrl()
              + " Błąd podczas odczytu stanu kasetki dla kasjera", e);
    } catch (DateException e) {
      throw new DetailedException(
              "[TPcmDbLib:shiftGetCompleteInfo]" + _Locker.getUrl()
              + " Błąd podczas odczytu stanu kasetki dla kasjera", e);
    } catch (PosOperationException e) {
      throw new DetailedException(
              "[TPcmDbLib:shiftGetCompleteInfo]" + _Locker.getUrl()
              + " Błąd podczas odczytu stanu kasetki dla kasjera", e);
    } finally {
      _Locker.close();
    }

    return mapTransporter;
  }

  /**
   * Finds the highest KolejnyWDniu already used on one date. It is run before each insert below to
   * number the new document within the day.
   */
  private static String selectMaxDailyNumberQuery() {
    return "select"
            + " max(kolejnywdniu) as maxkolejny "
            + "  from dok"
            + " where data=?";
  }

  /**
   * Fifty-four columns and fifty-four placeholders. The index numbers used below map to columns in
   * list order: 6 TypDok, 10 Opcja1, 15 CenySpBrutto, 18 PoziomCen, 20 Netto, 35 to 44 Kwota1 to
   * Kwota10, 45 to 48 Param1 to Param4, 50 Zmiana, 51 and 52 Param5 and Param6, and 53 and 54
   * Kwota11 and Kwota12.
   */
  private static String insertDokQuery() {
    return "INSERT INTO dok("
            + "uzId,"
            + "Data,"
            + "KolejnyWDniu,"
            + "DataDod,"
            + "DataPom,"
            + "TypDok,"
            + "Aktywny,"
            + "MagId,"
            + "NrDok,"
            + "Opcja1,"
            + "Opcja2,"
            + "Opcja3,"
            + "Opcja4,"
            + "CenyZakBrutto,"
            + "CenySpBrutto,"
            + "FormaPlat,"
            + "TerminPlat,"
            + "PoziomCen,"
            + "RabatProc,"
            + "Netto,"
            + "Podatek,"
            + "NettoUslugi,"
            + "PodatekUslugi,"
            + "NettoDet,"
            + "PodatekDet,"
            + "NettoDetUslugi,"
            + "PodatekDetUslugi,"
            + "NettoMag,"
            + "PodatekMag,"
            + "NettoMagUslugi,"
            + "PodatekMagUslugi,"
            + "Razem,"
            + "DoZaplaty,"
            + "Zaplacono,"
            + "Kwota1,"
            + "Kwota2,"
            + "Kwota3,"
            + "Kwota4,"
            + "Kwota5,"
            + "Kwota6,"
            + "Kwota7,"
            + "Kwota8,"
            + "Kwota9,"
            + "Kwota10,"
            + "Param1,"
            + "Param2,"
            + "Param3,"
            + "Param4,"
            + "EksportFK,"
            + "Zmiana,"
            + "Param5,"
            + "Param6,"
            + "Kwota11,"
            + "Kwota12"
            + ")"
            + "VALUES ("
            + "?,?,?,?,?,?,?,?,?,?,"
            + "?,?,?,?,?,?,?,?,?,?,"
            + "?,?,?,?,?,?,?,?,?,?,"
            + "?,?,?,?,?,?,?,?,?,?,"
            + "?,?,?,?,?,?,?,?,?,?,"
            + "?,?,?,?)";
  }

  /**
   * Links a new document (dokId) to an earlier one (poprzednidokId). saveShiftDocs points both
   * cashier documents at the type-56 document.
   */
  private static String insertDependencyQuery() throws ConfigException {
    return "INSERT INTO Zaleznosc (dokId,poprzednidokId)"
            + "VALUES(?,?)";
  }

  private static String insertDokCurrencyQuery() {
    return "INSERT INTO DokWaluta  (dokId,WalId,walkwota,kurs,dokkwota)"
            + "VALUES(?,?,?,?,?)";
  }

  private static String insertDokTextQuery() {
    return "INSERT INTO TekstDok (dokId,znaczenie,tekst)" + "VALUES(?,?,?)";
  }

  /**
   * Returns the text meanings already used by one document in ascending order. The caller keeps
   * the last row as the highest and uses the next number.
   */
  private static String selectTextMeaningQuery() {
    return "select znaczenie from TekstDok where dokId=? order by znaczenie";
  }

  /**
   * Sets opcja3 of one document. saveShiftDocs uses it to mark the source shift document.
   */
  private static String updateDokOption3Query() {
    return "UPDATE dok"
            + " SET opcja3=?"
            + " where dokid=?";
  }

  /**
   * Writes one shift report from a structure shaped like readShiftCompleteInfo's result. It
   * inserts a type-56 document for OperatorId, then type 57 (cashier-declared totals) and type 58
   * (computed totals) for CashierId, each followed by lastInsertedId, an SQL query whose first
   * column of the first row is read as the new id. Currency rows, text rows and two dependency
   * links follow, then the shift document is marked. It returns ShiftId, and checked exceptions
   * are wrapped with the connection URL.
   */
  static Value2 saveShiftDocs(FieldAccessor shiftData, String description, String lastInsertedId, DbConnection locker, UdrIdFactory idFactory, boolean setShiftIdInCashier, int warehouseId) throws DetailedException {
    if (locker == null) {
      throw new DetailedException("[TPcmDbLib:readLoyaltyDiscountRulesForMassive] Niepoprawny locker");
    }
    try {
      CalendarDate startDate = DateFactory.fromDate(shiftData.getDate("ShiftStart"));
      CalendarDate endDate = DateFactory.fromDate(shiftData.getDate("ShiftStop"));

      Integer id = 0;
      Integer id2 = 0;
      Integer id3 = 0;

      // CurrencyInfo is read again before each of the later loops, so the same list is walked four
      // times in all.
      ValueList3 totalCurrency = shiftData.getList("CurrencyInfo");
      BigDecimal cashTotal = new BigDecimal(0);
      BigDecimal cashTotalCashier = new BigDecimal(0);
      BigDecimal couponTotal = new BigDecimal(0);
      BigDecimal couponTotalCashier = new BigDecimal(0);
      BigDecimal checkTotal = new BigDecimal(0);
      BigDecimal checkTotalCashier = new BigDecimal(0);
      BigDecimal creditTotal = new BigDecimal(0);
      BigDecimal creditTotalCashier = new BigDecimal(0);
      BigDecimal transferTotal = new BigDecimal(0);
      BigDecimal transferTotalCashier = new BigDecimal(0);
      BigDecimal otherTotal = new BigDecimal(0);
      BigDecimal otherTotalCashier = new BigDecimal(0);
      BigDecimal retainedTotal = new BigDecimal(0);
      BigDecimal retainedTotalCashier = new BigDecimal(0);
      BigDecimal euroTotal = new BigDecimal(0);
      BigDecimal foreignTotal = new BigDecimal(0);

      BigDecimal sumTotals = new BigDecimal(0);
      BigDecimal sumTotalsCashier = new BigDecimal(0);
      BigDecimal zaplaconoSuma = BigDecimal.ZERO;

      // The pause total is used only in the type-26 text row written near the end.
      int breakInSec = shiftData.getInteger("BreakInSec");

      for (int j = 0; j < totalCurrency.size(); j++) {
        FieldAccessor cur = (FieldAccessor) totalCurrency.getItem(j);

        ValueList3 pays = cur.getList("PaymentForms");
        // Each currency is re-read from the database by its id, and readObjectByKey is given a
        // message for a missing row. The rate and default flag used below therefore come from the
        // database, not from the structure.
        FieldAccessor RsCurrency = DbOps.readObjectByKey(locker, CurrencySql.buildSelectByIdSql(Integer.valueOf(new Integer(idFactory.getIntValue(cur.getId("CurrencyId"))).intValue())), new CurrencyMapper2(idFactory), "Brak waluty w bazie", false);
        Currency4 currencyRs = ReceiptRefundFactory.createCurrency(RsCurrency);

        for (int i = 0; i < pays.size(); i++) {

          FieldAccessor pay = (FieldAccessor) pays.getItem(i);
          Value2 paymentFormId = pay.getId("PaymentFormId");
          FieldAccessor RsPaymentForm = DbOps.readPaymentFormById(locker, PaymentFormKey.selectPaymentFormSql(Integer.valueOf(new Integer(idFactory.getIntValue(paymentFormId)).intValue())), idFactory, false);
          PaymentForm3 paymentFormRs = ReceiptRefundFactory.getTemplateServiceFor(RsPaymentForm);
          // For a non-default currency, a code or name of EUR or EURO, compared trimmed and
          // upper-cased, adds Total to euroTotal. Every non-default currency adds Total times its
          // rate to foreignTotal. For example, 100 at a rate of 4.30 adds 430.
          if (currencyRs.isDefault() == false) {
            if (currencyRs.getCode().toUpperCase().trim().equals("EURO")
                    || currencyRs.getName().toUpperCase().trim().equals("EURO")
                    || currencyRs.getCode().toUpperCase().trim().equals("EUR")
                    || currencyRs.getName().toUpperCase().trim().equals("EUR")) {
              euroTotal = euroTotal.add(pay.getBigDecimal("Total"));
            }
            new BigDecimal(0);
            foreignTotal = foreignTotal.add(pay.getBigDecimal("Total").multiply(currencyRs.getRate().asBigDecimal()));
          }
          // PaymentIn is summed over every form of every currency and later becomes Netto of the
          // type-58 document.
          zaplaconoSuma = zaplaconoSuma.add(pay.getBigDecimal("PaymentIn"));
          // Totals are grouped by form type. Cash counts only in the default currency, CREDIT and
          // CARD both go to creditTotal, and other types count in any currency. TotalCashier is
          // summed only where the entry has that field, which readShiftCompleteInfo never sets, so
          // the cashier sums stay zero for its output.
          if (paymentFormRs.getType() == PaymentFormType.CASH && currencyRs.isDefault() == true) {
            cashTotal = cashTotal.add(pay.getBigDecimal("Total"));
            if (pay.hasField("TotalCashier")) {
              cashTotalCashier = cashTotalCashier.add(pay.getBigDecimal("TotalCashier"));
            }
          }
          if (paymentFormRs.getType() == PaymentFormType.CREDIT) {
            creditTotal = creditTotal.add(pay.getBigDecimal("Total"));
            if (pay.hasField("TotalCashier")) {
              creditTotalCashier = creditTotalCashier.add(pay.getBigDecimal("TotalCashier"));
            }
          }
          if (paymentFormRs.getType() == PaymentFormType.CARD) {
            creditTotal = creditTotal.add(pay.getBigDecimal("Total"));
            if (pay.hasField("TotalCashier")) {
              creditTotalCashier = creditTotalCashier.add(pay.getBigDecimal("TotalCashier"));
            }
          }
          if (paymentFormRs.getType() == PaymentFormType.CHECK) {
            checkTotal = checkTotal.add(pay.getBigDecimal("Total"));
            if (pay.hasField("TotalCashier")) {
              checkTotalCashier = checkTotalCashier.add(pay.getBigDecimal("TotalCashier"));
            }
          }
          if (paymentFormRs.getType() == PaymentFormType.COUPON) {
            couponTotal = couponTotal.add(pay.getBigDecimal("Total"));
            if (pay.hasField("TotalCashier")) {
              couponTotalCashier = couponTotalCashier.add(pay.getBigDecimal("TotalCashier"));
            }
          }
          if (paymentFormRs.getType() == PaymentFormType.MONEY_TRANSFER) {
            transferTotal = transferTotal.add(pay.getBigDecimal("Total"));
            if (pay.hasField("TotalCashier")) {
              transferTotalCashier = transferTotalCashier.add(pay.getBigDecimal("TotalCashier"));
            }
          }
          if (paymentFormRs.getType() == PaymentFormType.OTHER) {
            otherTotal = otherTotal.add(pay.getBigDecimal("Total"));
            if (pay.hasField("TotalCashier")) {
              otherTotalCashier = otherTotalCashier.add(pay.getBigDecimal("TotalCashier"));
            }
          }
        }

      }
      sumTotals.add(cashTotal).add(creditTotal).add(checkTotal).add(couponTotal).add(transferTotal).add(otherTotal).add(retainedTotal);
      sumTotalsCashier.add(cashTotalCashier).add(creditTotalCashier).add(checkTotalCashier).add(couponTotalCashier).add(transferTotalCashier).add(otherTotalCashier).add(retainedTotalCashier);
      CalendarDate now = DateFactory.now();
      // The type-56 document belongs to the operator and carries the shift's date and its
      // CashOnDayOpen.
      PreparedStatement ps = locker.prepareStatement(insertDokQuery());
      ps.setInt(1, idFactory.getIntValue(shiftData.getId("OperatorId")));
      ps.setDate(2, new Date(startDate.toJavaDate().getTime()));
      // Formatting to yyyy-MM-dd and parsing back drops the time of day, so the daily-number
      // lookup compares against the bare date.
      CalendarDate zeroTime2 = DateFactory.parse("yyyy-MM-dd", startDate.format("yyyy-MM-dd"));
      RefreshableView rs0 = DbFactory.readIterator(locker, selectMaxDailyNumberQuery(), DbFactory.objectParamList(zeroTime2), (RowTransformer) null, false);
      // The new daily number is the day's maximum plus one. For example, a maximum of 7 gives 8.
      // With no row or a null maximum it is 1.
      int dailyCount = 1;
      if (rs0.next()
              && rs0.getModel().getInteger("maxkolejny") != null) {
        dailyCount = rs0.getModel().getInteger("maxkolejny").intValue() + 1;
      }
      ps.setInt(3, dailyCount);

      ps.setDate(4, new Date(startDate.toJavaDate().getTime()));
      ps.setDate(5, new Date(now.toJavaDate().getTime()));
      //Typ 56
      ps.setInt(6, 56);
      //Aktywny =1
      ps.setInt(7, 1);
      //MagId
      ps.setInt(8, warehouseId);
      //NrDok
      ps.setString(9, description);
      //Opcja1=2
      ps.setInt(10, 2);
      // Parameters 11 to 49 are first bound to zero so that every placeholder has a value. The
      // specific setX calls that follow overwrite their indexes, so they must come after this
      // loop.
      for (int i = 11; i <= 49; i++) {
        ps.setInt(i, 0);

      }
      ps.setInt(41, 0);
      BigDecimal cashOnDayOpen = new BigDecimal(0);

      // CashOnDayOpen is taken from the first default currency in the list. It stays zero when no
      // entry is marked default.
      for (int j = 0; j < totalCurrency.size(); j++) {
        FieldAccessor cur = (FieldAccessor) totalCurrency.getItem(j);
        Boolean isCurrencyDefault = cur.getBoolean("IsDefault");
        if (isCurrencyDefault == true) {
          cashOnDayOpen = cur.getBigDecimal("CashOnDayOpen");
          break;
        }
      }
      ps.setBigDecimal(35, cashOnDayOpen);
      ps.setTimestamp(50, new Timestamp(now.toJavaDate().getTime()));

      ps.setInt(51, 0);
      ps.setInt(52, 0);

      // Param1 and Param2 hold the start and stop as minutes of day. For example, 14:30 gives
      // 14*60 + 30 = 870. The read side works with seconds in Param3 and Param4 instead.
      int shiftStart = shiftData.getDate("ShiftStart").getHours() * 60 + shiftData.getDate("ShiftStart").getMinutes();
      int shiftStop = shiftData.getDate("ShiftStop").getHours() * 60 + shiftData.getDate("ShiftStop").getMinutes();

      ps.setInt(45, shiftStart);
      ps.setInt(46, shiftStop);

      ps.setInt(15, 1);
      ps.setInt(18, 1);

      ps.setBigDecimal(53, new BigDecimal(0));
      ps.setBigDecimal(54, new BigDecimal(0));

      ps.execute();
      ps.close();
      ps = null;
      Statement stat = locker.createStatement();
      // The new id is the first column of the first row returned by lastInsertedId. If no row
      // comes back, the id stays 0.
      ResultSet rs = stat.executeQuery(lastInsertedId);
      if (rs.next()) {
        id = rs.getBigDecimal(1).intValue();
      }
      stat.close();

      // The type-57 document belongs to the cashier and carries the TotalCashier sums by form type
      // in Kwota1 to Kwota7.
      ps = locker.prepareStatement(insertDokQuery());
      ps.setInt(1, idFactory.getIntValue(shiftData.getId("CashierId")));

      ps.setDate(2, new Date(startDate.toJavaDate().getTime()));
      // When the day already has a non-null maximum, the number is dailyCount + 1, one past the
      // type-56 document's number. For example, 8 gives 9. Otherwise it is 1.
      RefreshableView rs1 = DbFactory.readIterator(locker, selectMaxDailyNumberQuery(), DbFactory.objectParamList(zeroTime2), (RowTransformer) null, false);
      int dailyCount2 = 1;
      if (rs1.next()
              && rs1.getModel().getInteger("maxkolejny") != null) {
        rs1.getModel().getInteger("maxkolejny").intValue();
        dailyCount2 = dailyCount + 1;
      }
      ps.setInt(3, dailyCount2);

      ps.setDate(4, new Date(startDate.toJavaDate().getTime()));
      ps.setDate(5, new Date(now.toJavaDate().getTime()));
      //Typ 57
      ps.setInt(6, 57);
      //Aktywny =1
      ps.setInt(7, 1);
      //MagId
      ps.setInt(8, warehouseId);
      //NrDok
      ps.setString(9, description);
      //Opcja1=2
      ps.setInt(10, 2);
      for (int i = 11; i <= 44; i++) {
        ps.setInt(i, 0);

      }
      ps.setInt(45, 0);
      ps.setInt(46, 0);
      for (int i = 47; i <= 49; i++) {
        ps.setInt(i, 0);

      }
      ps.setTimestamp(50, new Timestamp(now.toJavaDate().getTime()));

      ps.setInt(51, 0);
      ps.setInt(52, 0);

      ps.setBigDecimal(31, new BigDecimal(0));

      // Index 35 gets cash, 36 coupon, 37 cheque, 38 credit and card together, 39 transfer, 40
      // other and 41 retained, which no step in this method ever makes non-zero.
      ps.setBigDecimal(35, cashTotalCashier);
      ps.setBigDecimal(36, couponTotalCashier);
      ps.setBigDecimal(37, checkTotalCashier);
      ps.setBigDecimal(38, creditTotalCashier);
      ps.setBigDecimal(39, transferTotalCashier);
      ps.setBigDecimal(40, otherTotalCashier);
      ps.setBigDecimal(41, retainedTotalCashier);

      int shiftStart2 = shiftData.getDate("ShiftStart").getHours() * 60 + shiftData.getDate("ShiftStart").getMinutes();
      int shiftStop2 = shiftData.getDate("ShiftStop").getHours() * 60 + shiftData.getDate("ShiftStop").getMinutes();

      ps.setInt(45, shiftStart2);
      ps.setInt(46, shiftStop2);

      ps.setInt(15, 1);
      ps.setInt(18, 1);

      ps.setBigDecimal(53, new BigDecimal(0));
      ps.setBigDecimal(54, new BigDecimal(0));

      ps.execute();
      ps.close();
      ps = null;
      stat = locker.createStatement();
      rs = stat.executeQuery(lastInsertedId);
      if (rs.next()) {
        id2 = rs.getBigDecimal(1).intValue();
      }
      stat.close();

      // The type-58 document belongs to the cashier and carries the computed totals, counts and
      // foreign-currency sums.
      ps = locker.prepareStatement(insertDokQuery());
      ps.setInt(1, idFactory.getIntValue(shiftData.getId("CashierId")));
      ps.setDate(2, new Date(startDate.toJavaDate().getTime()));
      RefreshableView rs2 = DbFactory.readIterator(locker, selectMaxDailyNumberQuery(), DbFactory.objectParamList(zeroTime2), (RowTransformer) null, false);
      int dailyCount3 = 1;
      // Here the number is the current maximum plus one again. It includes the two documents just
      // inserted when they fall on the same date.
      if (rs2.next()) {
        System.out.println(startDate.toJavaDate());
        if (rs2.getModel().getInteger("maxkolejny") != null) {
          dailyCount3 = rs2.getModel().getInteger("maxkolejny").intValue() + 1;
        }
      }
      ps.setInt(3, dailyCount3);

      ps.setDate(4, new Date(startDate.toJavaDate().getTime()));
      ps.setDate(5, new Date(now.toJavaDate().getTime()));
      //Typ 58
      ps.setInt(6, 58);
      //Aktywny =1
      ps.setInt(7, 1);
      //MagId
      ps.setInt(8, warehouseId);
      //NrDok
      ps.setString(9, description);
      //Opcja1=2
      ps.setInt(10, 2);
      for (int i = 11; i <= 44; i++) {
        ps.setInt(i, 0);

      }
      ps.setInt(45, 0);
      ps.setInt(46, 0);
      for (int i = 47; i <= 49; i++) {
        ps.setInt(i, 0);

      }
      ps.setTimestamp(50, new Timestamp(now.toJavaDate().getTime()));

      ps.setInt(51, 0);
      ps.setInt(52, shiftData.getInteger("TotalDrawerOpenCount"));

      // Indexes 20 to 24 take the PaymentIn sum, cash-out, cancelled value, storno value and
      // discount. Indexes 28 and 29 take the deposit and returned deposit, falling back to zero
      // when they are missing.
      ps.setBigDecimal(20, zaplaconoSuma);
      ps.setBigDecimal(21, shiftData.getBigDecimal("TotalCashOut"));
      ps.setBigDecimal(22, shiftData.getBigDecimal("TotalCanceledReceiptValue"));
      ps.setBigDecimal(23, shiftData.getBigDecimal("TotalStornoValue"));
      ps.setBigDecimal(24, shiftData.getBigDecimal("TotalDiscount"));

      ps.setInt(25, 0);

      if (shiftData.getBigDecimal("TotalDeposit") != null) {
        ps.setBigDecimal(28, shiftData.getBigDecimal("TotalDeposit"));
      } else {
        ps.setBigDecimal(28, new BigDecimal(0));
      }
      if (shiftData.getBigDecimal("TotalDepositReturned") != null) {
        ps.setBigDecimal(29, shiftData.getBigDecimal("TotalDepositReturned"));
      } else {
        ps.setBigDecimal(29, new BigDecimal(0));
      }

      ps.setBigDecimal(35, cashTotal);
      ps.setBigDecimal(36, couponTotal);
      ps.setBigDecimal(37, checkTotal);
      ps.setBigDecimal(38, creditTotal);
      ps.setBigDecimal(39, transferTotal);
      ps.setBigDecimal(40, otherTotal);
      ps.setBigDecimal(41, retainedTotal);

      // Param3 takes the receipt count, Param4 the cancelled-receipt count, Param5 the storno item
      // count and Param6 the drawer-open count.
      ps.setInt(47, shiftData.getInteger("TotalReceiptCount"));
      ps.setInt(48, shiftData.getInteger("TotalCanceledReceiptCount"));
      ps.setInt(51, shiftData.getInteger("TotalStornoCount"));

      ps.setInt(52, shiftData.getInteger("TotalDrawerOpenCount"));

      int shiftStart5 = shiftData.getDate("ShiftStart").getHours() * 60 + shiftData.getDate("ShiftStart").getMinutes();
      int shiftStop6 = shiftData.getDate("ShiftStop").getHours() * 60 + shiftData.getDate("ShiftStop").getMinutes();
      ps.setBigDecimal(42, euroTotal);
      // The foreign total is rounded up to 2 places. For example, 430.004 becomes 430.01.
      ps.setBigDecimal(43, foreignTotal.setScale(2, BigDecimal.ROUND_CEILING));

      ps.setInt(45, shiftStart5);
      ps.setInt(46, shiftStop6);

      ps.setInt(15, 1);
      ps.setInt(18, 1);

      ps.setBigDecimal(53, new BigDecimal(0));
      ps.setBigDecimal(54, new BigDecimal(0));

      ps.execute();

      ps.close();
      ps = null;
      stat = locker.createStatement();
      rs = stat.executeQuery(lastInsertedId);
      if (rs.next()) {
        id3 = rs.getBigDecimal(1).intValue();
      }
      stat.close();

      totalCurrency = shiftData.getList("CurrencyInfo");
      UdrIdFactory uuidFactory = UdrIdFactoryProvider.create();

      for (int j = 0; j < totalCurrency.size(); j++) {
        FieldAccessor cur = (FieldAccessor) totalCurrency.getItem(j);

        FieldAccessor RsCurrency = DbOps.readObjectByKey(locker, CurrencySql.buildSelectByIdSql(Integer.valueOf(new Integer(idFactory.getIntValue(cur.getId("CurrencyId"))).intValue())), new CurrencyMapper2(idFactory), "Brak waluty w bazie", false);
        Currency4 currencyRs = ReceiptRefundFactory.createCurrency(RsCurrency);
        // Each non-default currency gets a DokWaluta row on the type-58 document: walkwota is
        // Total, kurs is the database rate, and dokkwota is their product. For example, 100 at
        // 4.30 gives 430.
        if (cur.getBoolean("IsDefault") == false) {
          ps = locker.prepareStatement(insertDokCurrencyQuery());
          ps.setInt(1, id3);
          ps.setInt(2, uuidFactory.getIntValue(cur.getId("CurrencyId")));
          ps.setBigDecimal(3, cur.getBigDecimal("Total"));
          ps.setBigDecimal(4, currencyRs.getRate().asBigDecimal());
          BigDecimal koniec = currencyRs.getRate().asBigDecimal();
          koniec = koniec.multiply(cur.getBigDecimal("Total"));
          ps.setBigDecimal(5, koniec);
          ps.execute();
          ps.close();
        }
        // Each non-cash form of a default currency gets a text row on the type-58 document, in the
        // form type code;form id;Total;name;counter;0;. For example, a card form 4 with Total
        // 150.00 and counter 3 gives "02;4;150.00;<name>;3;0;".
        if (cur.getBoolean("IsDefault") == true) {
          ValueList3 payments = cur.getList("PaymentForms");
          for (int i = 0; i < payments.size(); i++) {
            FieldAccessor payment = (FieldAccessor) payments.getItem(i);
            payment.getBigDecimal("Total");
            Value2 paymentFormId = payment.getId("PaymentFormId");
            FieldAccessor RsPaymentForm = DbOps.readPaymentFormById(locker, PaymentFormKey.selectPaymentFormSql(Integer.valueOf(new Integer(idFactory.getIntValue(paymentFormId)).intValue())), idFactory, false);
            PaymentForm3 paymentFormRs = ReceiptRefundFactory.getTemplateServiceFor(RsPaymentForm);
            new Integer(idFactory.getIntValue(cur.getId("CurrencyId"))).intValue();
            String k = "";

            // dla gotówki nie jest zapisywany wpis tekstowy
            if (paymentFormRs.getType() == PaymentFormType.CASH) {
              k += "00" + ";";
            } else {
              if (paymentFormRs.getType() == PaymentFormType.CREDIT) {
                k += "01" + ";";
              }
              if (paymentFormRs.getType() == PaymentFormType.CARD) {
                k += "02" + ";";
              }
              if (paymentFormRs.getType() == PaymentFormType.CHECK) {
                k += "03" + ";";
              }
              if (paymentFormRs.getType() == PaymentFormType.COUPON) {
                k += "04" + ";";
              }
              if (paymentFormRs.getType() == PaymentFormType.MONEY_TRANSFER) {
                k += "05" + ";";
              }
              if (paymentFormRs.getType() == PaymentFormType.OTHER) {
                k += "06" + ";";
              }
              k += paymentFormRs.getId().toString() + ";";
              k += payment.getBigDecimal("Total") + ";";
              k += paymentFormRs.getName().toString() + ";";
              int counter = 0;
              if (payment.getInteger("counter") != null) {
                counter = payment.getInteger("counter");
              }
              k += counter + ";";
              k += "0;";

              ps = locker.prepareStatement(insertDokTextQuery());
              ps.setInt(1, id3);
              // Each new text row takes the document's highest znaczenie plus one, starting at
              // 2000 when the document has none yet. For example, existing 2000 and 2001 give
              // 2002. The numbering is re-read before every insert.
              PreparedStatement psTz = locker.prepareStatement(selectTextMeaningQuery());
              psTz.setInt(1, id3);
              ResultSet rsTz = psTz.executeQuery();
              String nowyid = null;
              while (rsTz.next()) {
                nowyid = rsTz.getString("znaczenie");
              }
              psTz.execute();
              psTz.close();
              int nowyid_i = 2000;

              if (nowyid != null) {
                nowyid_i = Integer.parseInt(nowyid.trim()) + 1;
              }

              ps.setInt(2, nowyid_i);
              ps.setString(3, k);

              ps.execute();
              ps.close();
              ps = null;
            }
          }
        }
      }
      // Text 26 on the type-58 document holds the item count, the returned-package item count, the
      // pause seconds and the worked seconds. The last of these is the length of the shift minus
      // the pauses. For example, an 8-hour shift (28800 s) with 1800 s of pauses gives 27000.
      ps = locker.prepareStatement(insertDokTextQuery());
      ps.setInt(1, id3);
      ps.setInt(2, 26);
      int r = (int) ((endDate.toJavaDate().getTime() - startDate.toJavaDate().getTime()) / 1000L);
      String k = "";
      k = shiftData.getInteger("ReceiptItemCount") + ";" + shiftData.getInteger("ReceiptReturnedPackageItemCount") + ";" + breakInSec + ";" + (r - breakInSec);
      ps.setString(3, k);

      ps.execute();
      ps.close();
      ps = null;
      ps = locker.prepareStatement(insertDokTextQuery());
      ps.setInt(1, id3);
      ps.setInt(2, 27);
      // Text 27 lists receipt counts in this order: cash, coupon, cheque, card, transfer, a fixed
      // 0, other forms, and non-default currency.
      k = "" + shiftData.getInteger("ReceiptWithCashCount")
              + ";" + shiftData.getInteger("ReceiptWithCouponCount")
              + ";" + shiftData.getInteger("ReceiptWithChequeCount")
              + ";" + shiftData.getInteger("ReceiptWithCardCount")
              + ";" + shiftData.getInteger("ReceiptWithTransferCount")
              + ";0;" + shiftData.getInteger("ReceiptWithOtherPaymentFormCount")
              + ";" + shiftData.getInteger("ReceiptWithNonDefaultCurrencyCount");
      ps.setString(3, k);
      ps.execute();

      ps.close();
      totalCurrency = shiftData.getList("CurrencyInfo");
      // The cashier document (type 57) gets one text row per non-cash form of the default
      // currency, carrying TotalCashier and two zero fields, numbered the same way from 2000.
      for (int j = 0; j < totalCurrency.size(); j++) {
        FieldAccessor cur = (FieldAccessor) totalCurrency.getItem(j);

        if (cur.getBoolean("IsDefault") == true) {
          ValueList3 payments = cur.getList("PaymentForms");
          for (int i = 0; i < payments.size(); i++) {

            FieldAccessor payment = (FieldAccessor) payments.getItem(i);
            Value2 paymentFormId = payment.getId("PaymentFormId");
            FieldAccessor RsPaymentForm = DbOps.readPaymentFormById(locker, PaymentFormKey.selectPaymentFormSql(Integer.valueOf(new Integer(idFactory.getIntValue(paymentFormId)).intValue())), idFactory, false);
            PaymentForm3 paymentFormRs = ReceiptRefundFactory.getTemplateServiceFor(RsPaymentForm);
            new Integer(idFactory.getIntValue(cur.getId("CurrencyId"))).intValue();
            String k2 = "";

            if (paymentFormRs.getType() == PaymentFormType.CASH) {
              k2 += "00" + ";";
            } else {
              if (paymentFormRs.getType() == PaymentFormType.CREDIT) {
                k2 += "01" + ";";
              }
              if (paymentFormRs.getType() == PaymentFormType.CARD) {
                k2 += "02" + ";";
              }
              if (paymentFormRs.getType() == PaymentFormType.CHECK) {
                k2 += "03" + ";";
              }
              if (paymentFormRs.getType() == PaymentFormType.COUPON) {
                k2 += "04" + ";";
              }
              if (paymentFormRs.getType() == PaymentFormType.MONEY_TRANSFER) {
                k2 += "05" + ";";
              }
              if (paymentFormRs.getType() == PaymentFormType.OTHER) {
                k2 += "06" + ";";
              }
              k2 += paymentFormRs.getId().toString() + ";";
              k2 += payment.getBigDecimal("TotalCashier") + ";";
              k2 += paymentFormRs.getName().toString() + ";";
              k2 += "0;";

              k2 += "0;";

              ps = locker.prepareStatement(insertDokTextQuery());
              ps.setInt(1, id2);
              PreparedStatement psTz = locker.prepareStatement(selectTextMeaningQuery());
              psTz.setInt(1, id2);
              ResultSet rsTz = psTz.executeQuery();
              String nowyid = null;
              while (rsTz.next()) {
                nowyid = rsTz.getString("znaczenie");
              }
              psTz.execute();
              psTz.close();
              int nowyid_i = 2000;
              if (nowyid != null) {
                nowyid_i = Integer.parseInt(nowyid.trim()) + 1;
              }

              ps.setInt(2, nowyid_i);
              ps.setString(3, k2);

              ps.execute();
              ps.close();
              ps = null;
            }
          }
        }
      }
      totalCurrency = shiftData.getList("CurrencyInfo");
      for (int j = 0; j < totalCurrency.size(); j++) {
        FieldAccessor cur = (FieldAccessor) totalCurrency.getItem(j);

        FieldAccessor RsCurrency = DbOps.readObjectByKey(locker, CurrencySql.buildSelectByIdSql(Integer.valueOf(new Integer(idFactory.getIntValue(cur.getId("CurrencyId"))).intValue())), new CurrencyMapper2(idFactory), "Brak waluty w bazie", false);
        Currency4 currencyRs = ReceiptRefundFactory.createCurrency(RsCurrency);
        // Currencies whose code or name is EUR or EURO get a DokWaluta row on the cashier
        // document, built from TotalCashier and the database rate.
        if (currencyRs.getCode().toUpperCase().trim().equals("EURO")
                || currencyRs.getName().toUpperCase().trim().equals("EURO")
                || currencyRs.getCode().toUpperCase().trim().equals("EUR")
                || currencyRs.getName().toUpperCase().trim().equals("EUR")) {
          ps = locker.prepareStatement(insertDokCurrencyQuery());
          ps.setInt(1, id2);
          ps.setInt(2, uuidFactory.getIntValue(cur.getId("CurrencyId")));
          ps.setBigDecimal(3, cur.getBigDecimal("TotalCashier"));
          ps.setBigDecimal(4, currencyRs.getRate().asBigDecimal());
          BigDecimal multi = currencyRs.getRate().asBigDecimal();
          multi = multi.multiply(cur.getBigDecimal("TotalCashier"));

          ps.setBigDecimal(5, multi);
          ps.execute();
          ps.close();
        }
        // The type-56 document gets a text row per non-cash form of the default currency, with the
        // amount fixed at 0, so it lists the forms without amounts.
        if (cur.getBoolean("IsDefault") == true) {
          ValueList3 paymentsLocal = cur.getList("PaymentForms");
          for (int i = 0; i < paymentsLocal.size(); i++) {
            FieldAccessor paymentLocal = (FieldAccessor) paymentsLocal.getItem(i);
            paymentLocal.getBigDecimal("Total");
            Value2 idFormy = paymentLocal.getId("PaymentFormId");
            FieldAccessor RsPaymentForm2 = DbOps.readPaymentFormById(locker, PaymentFormKey.selectPaymentFormSql(Integer.valueOf(new Integer(idFactory.getIntValue(idFormy)).intValue())), idFactory, false);
            PaymentForm3 paymentFormRs2 = ReceiptRefundFactory.getTemplateServiceFor(RsPaymentForm2);
            new Integer(idFactory.getIntValue(cur.getId("CurrencyId"))).intValue();
            String k3 = "";
            if (paymentFormRs2.getType() != PaymentFormType.CASH) {
              if (paymentFormRs2.getType() == PaymentFormType.CREDIT) {
                k3 += "01" + ";";
              }
              if (paymentFormRs2.getType() == PaymentFormType.CARD) {
                k3 += "02" + ";";
              }
              if (paymentFormRs2.getType() == PaymentFormType.CHECK) {
                k3 += "03" + ";";
              }
              if (paymentFormRs2.getType() == PaymentFormType.COUPON) {
                k3 += "04" + ";";
              }
              if (paymentFormRs2.getType() == PaymentFormType.MONEY_TRANSFER) {
                k3 += "05" + ";";
              }
              if (paymentFormRs2.getType() == PaymentFormType.OTHER) {
                k3 += "06" + ";";
              }

              k3 += paymentFormRs2.getId().toString() + ";";
              k3 += "0" + ";";
              k3 += paymentFormRs2.getName().toString() + ";";
              k3 += "0;";
              k3 += "0;";
              ps = locker.prepareStatement(insertDokTextQuery());
              ps.setInt(1, id);
              PreparedStatement psTz = locker.prepareStatement(selectTextMeaningQuery());
              psTz.setInt(1, id);
              ResultSet rsTz = psTz.executeQuery();
              String nowyid = null;
              while (rsTz.next()) {
                nowyid = rsTz.getString("znaczenie");
              }
              psTz.execute();
              psTz.close();
              int nowyid_i = 2000;
              if (nowyid != null) {
                nowyid_i = Integer.parseInt(nowyid.trim()) + 1;
              }

              ps.setInt(2, nowyid_i);
              ps.setString(3, k3);
              ps.execute();
              ps.close();
              ps = null;
            }
          }
        }
      }

      // Both cashier documents, 57 and then 58, are linked to the type-56 document as their
      // previous document.
      PreparedStatement psa = locker.prepareStatement(insertDependencyQuery());
      psa.setInt(1, id2);
      psa.setInt(2, id);
      psa.execute();
      psa.close();
      psa = null;
      psa = locker.prepareStatement(insertDependencyQuery());
      psa.setInt(1, id3);
      psa.setInt(2, id);
      psa.execute();
      psa.close();
      psa = null;

      // The source shift document gets opcja3 = 3. For a type-54 document with Opcja1 = 1 and
      // Opcja2 = 2, toShiftStatus then reports it as cleared, and buildShiftDocsQuery lists only
      // such documents.
      psa = locker.prepareStatement(updateDokOption3Query());
      psa.setInt(1, 3);
      int shiftIdTmp = UdrIdFactoryProvider.create().getIntValue(shiftData.getId("ShiftId"));
      psa.setInt(2, shiftIdTmp);
      psa.execute();
      psa.close();
      psa = null;

      // When requested, the cashier's PowiazanieUz row for this shift id gets RodzajPow = 2.
      if (setShiftIdInCashier) {
        psa = locker.prepareStatement("UPDATE PowiazanieUz SET RodzajPow=2 WHERE UZID=? AND id=?");
        psa.setInt(1, idFactory.getIntValue(shiftData.getId("CashierId")));
        psa.setInt(2, shiftIdTmp);
        psa.execute();
        psa.close();
      }
      psa = null;
      return shiftData.getId("ShiftId");
    } catch (SQLException ex) {
      throw new DetailedException("[TPcmDbLib:shiftDoks]" + locker.getUrl() + " Błąd podczas zapisu zmiany kasjera dla POS-7", ex);
    } catch (DbConnectionException ex) {
      throw new DetailedException("[TPcmDbLib:shiftDoks]" + locker.getUrl() + " Błąd podczas zapisu zmiany kasjera dla POS-7", ex);
    } catch (DataException ex) {
      throw new DetailedException("[TPcmDbLib:shiftDoks]" + locker.getUrl() + " Błąd podczas zapisu zmiany kasjera dla POS-7", ex);
    } catch (ConfigException ex) {
      throw new DetailedException("[TPcmDbLib:shiftDoks]" + locker.getUrl() + " Błąd podczas zapisu zmiany kasjera dla POS-7", ex);
    } catch (SqlParseException ex) {
      throw new DetailedException("[TPcmDbLib:shiftDoks]" + locker.getUrl() + " Błąd podczas zapisu zmiany kasjera dla POS-7", ex);
    } catch (DateException ex) {
      throw new DetailedException("[TPcmDbLib:shiftDoks]" + locker.getUrl() + " Błąd podczas zapisu zmiany kasjera dla POS-7", ex);
    }
  }

  /**
   * Maps a shift document (DbOps.readDocumentStatus) to its status. TypDok 70 means open. TypDok
   * 54 with Opcja1 = 1 and Opcja2 = 2 means cleared when Opcja3 = 3, closed when Opcja3 = 0, and
   * locked otherwise. Anything else is reported as day closed.
   */
  static ShiftStatus toShiftStatus(DocumentState status) throws MessageException {

    if (status.status == 70) {
      return ShiftStatus.SHIFT_STATUS_OPEN;
    }
    // With boolean operands, & evaluates all three comparisons. The truth value is the same as
    // with &&.
    if ((status.status == 54) & (status.typeId == 1) & (status.actionId == 2)) {
      if (status.flags == 3) {
        return ShiftStatus.SHIFT_STATUS_CLEARED;
      }
      if (status.flags == 0) {
        return ShiftStatus.SHIFT_STATUS_CLOSED;
      }
      return ShiftStatus.SHIFT_STATUS_LOCK;
    }
    return ShiftStatus.SHIFT_STATUS_DAY_CLOSED;
  }

  /**
   * Returns the database clock from getdate(). It falls back to the local DateFactory.now() when
   * the query gives no row, no CzasBiezacy field or a null value. SqlParseException and
   * DataException are printed and not thrown, so the caller always gets a time.
   */
  private static CalendarDate readDbTime(DbConnection _Locker, boolean _until) throws SqlParseException {
    CalendarDate dbTime = DateFactory.now();
    String query = "select getdate() as CzasBiezacy";
    ArrayList params = DbFactory.newParamList();
    try {
      FieldAccessor res = DbFactory.readStructOrNull(_Locker, query, params, (RowTransformer) null, _until);
      if (res != null) {
        if (res.hasField("CzasBiezacy")) {
          if (res.getDate("CzasBiezacy") != null) {
            dbTime = DateFactory.fromDate(res.getDate("CzasBiezacy"));
          }
        }
      }
    } catch (SqlParseException ex) {
      ex.printStackTrace();
    } catch (DataException ex) {
      ex.printStackTrace();
    }
    return dbTime;
  }

  /**
   * Lists shift documents of type 54 with optional date bounds and an optional cashier. Each
   * argument is added as a named parameter only when present, matching the conditions
   * buildShiftDocsQuery adds for the same combination of nulls. Errors are rethrown as
   * DetailedException with the original message.
   */
  static RefreshableView findShiftDocs(DbConnection _locker, CalendarDate dFrom, CalendarDate dTo, Value2 dUzId) throws DetailedException {

    try {
      UdrIdFactory idFactory = UdrIdFactoryProvider.create();
      ArrayList params = new ArrayList();
      if (dFrom != null && dTo != null) {
        params.add(SqlDbQueries.paramDateTime("dPocz", dFrom));
        params.add(SqlDbQueries.paramDateTime("dKon", dTo));
      }
      if (dFrom != null && dTo == null) {
        params.add(SqlDbQueries.paramDateTime("dPocz", dFrom));
      }
      if (dFrom == null && dTo != null) {
        params.add(SqlDbQueries.paramDateTime("dKon", dTo));
      }
      if (dUzId != null) {
        params.add(SqlDbQueries.paramInt("dUzId", idFactory.getIntValue(dUzId)));
      }
      return SqlDbQueries.openRowIterator(_locker, buildShiftDocsQuery(dFrom, dTo, dUzId), params, new ShiftMapper(idFactory), true);

    } catch (SqlParseException ex) {
      throw new DetailedException(ex.getMessage(), ex);
    } catch (DataException ex) {
      throw new DetailedException(ex.getMessage(), ex);
    }

  }

  /**
   * Dates are compared inclusively, and a null bound leaves that side open. For example, dFrom set
   * and dTo null keeps documents on or after dFrom. The subquery adds the user's identifier as
   * operatornazwa.
   */
  private static String buildShiftDocsQuery(CalendarDate dFrom, CalendarDate dTo, Value2 dUzId) {
    String query = " select dokid, data, datadod, param3, param4, nrdok, razem, uzid,"
            + " (select identyfikator from uzytkownik u where u.uzid = d.uzid) as operatornazwa from "
            + " dok d where typdok= 54";

    if (dFrom != null && dTo != null) {

      query += "   and ( d.data >= :dPocz and d.data <= :dKon ) ";

    } else if (dFrom != null && dTo == null) {

      query += " and ( d.data >= :dPocz )";

    } else if (dFrom == null && dTo != null) {
      query += " and ( d.data <= :dKon ) ";
    }

    if (dUzId != null) {
      query += " and d.uzid = :dUzId ";
    }

    // Only active documents with Opcja1 = 1, Opcja2 = 2 and Opcja3 = 3 are listed, the state that
    // toShiftStatus maps to SHIFT_STATUS_CLEARED.
    query += " and d.aktywny=1 and d.opcja1=1 and d.opcja2=2 and d.opcja3=3 ";

    // Rows come back in date order, then by param3.
    query += " order by data, param3 ";

    return query;
  }
}
