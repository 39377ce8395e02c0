/*
 * Keeps a cash desk's running register totals (cash balance, per-payment-method sums, receipt,
 * cancellation and storno counts, and service, warehouse and detail amounts) and writes them out
 * after each sales-transaction document. updateCashState is the main path. When the document has
 * an associated state record, it reloads the totals from that record, applies the document by its
 * transaction type, saves the changed STAN_KASY_* desk parameters and rewrites the record.
 * Otherwise it works only on the stored desk parameters, which keep amounts multiplied by 100.
 * addServiceTax queues a tax amount and a count in fields that the next updateCashState folds in
 * and then clears, and the cashier read for a desk is cached in a field until a shift closes or
 * clearState runs. Other methods rebuild or merge per-currency lines and their desk state rows,
 * bump a counter on the associated record, and hand state resets and shift finishing to other
 * classes.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * One instance holds state between calls. In the associated-record path most fields are
 * overwritten from the stored record on every call, so what carries over from call to call is the
 * queued serviceTaxTotal and stornoCount, the cached cashier and shiftStart.
 */
public class CashStateUpdater {

    /**
     * Totals per payment method. Each is loaded from the associated record, adjusted by the
     * document and written back to the same column: cards kwota4, cheques kwota3, vouchers kwota2,
     * transfers kwota5, extra payments kwota6, other payments kwota7. The payload uses a different
     * numbering for the same totals (Kwota5, Kwota4, Kwota6, Kwota11, Kwota10).
     */
    private INumber cardsTotal;
    private INumber chequesTotal;
    private INumber vouchersTotal;
    private INumber transfersTotal;
    private INumber extraPaymentsTotal;
    private INumber otherPaymentsTotal;
    /**
     * Loaded from NettoUslugi, grows by razem for each cancelled receipt, and is published
     * multiplied by 100 as STAN_KASY_WART_PAR_ANULOWANYCH.
     */
    private INumber netServicesTotal;
    /**
     * Also works as a queue. addServiceTax adds to it between updates; updateCashState adds the
     * record's PodatekUslugi, publishes the sum multiplied by 100 as STAN_KASY_WART_STORNO and
     * then resets it to zero.
     */
    private INumber serviceTaxTotal;
    /**
     * Cash in the drawer, stored in the record's kwota1. It rises by razem on sales, deposits and
     * openings, and falls by each non-cash part of a sale and by payouts and closings.
     */
    private INumber cashBalance;
    /**
     * Stored in the record's netto column. Openings, cash deposits and bill payments add razem to
     * it.
     */
    private INumber depositsTotal;
    /**
     * Stored in the record's podatek column. Closings and cash payouts add razem to it.
     */
    private INumber withdrawalsTotal;
    /**
     * netWarehouseTotal, warehouseTaxTotal and netDetailTotal come from NettoMag, PodatekMag and
     * NettoDet. Sales add the payload's kwota1, kwota2 and kwota3, and returns subtract them.
     */
    private INumber netWarehouseTotal;
    private INumber warehouseTaxTotal;
    private INumber netDetailTotal;
    /**
     * Loaded from Opcja2. It moves by one only when a sale or return carries a positive kwota3.
     */
    private int invoiceCount;
    /**
     * Set only from an opening payload that has ZmianaStart. It persists across calls and is
     * published as STAN_KASY_ZMSTART whenever it is non-null.
     */
    private CalendarDate shiftStart;
    /**
     * Refreshed with DateFactory.now() at the start of each update. Its full timestamp and its
     * date part are both stamped onto the record.
     */
    private CalendarDate currentTime;
    /**
     * Loaded from Param5. Sales add one only while the desk session is active; returns subtract
     * one without that check.
     */
    private int receiptCount;
    /**
     * Loaded from Param1. A cancelled receipt adds one while the session is active.
     */
    private int cancelledReceiptCount;
    /**
     * A queue like serviceTaxTotal. addServiceTax adds counts, the update adds the record's
     * Param2, publishes the result as STAN_KASY_IL_STORNO and resets it to zero.
     */
    private int stornoCount;
    /**
     * Operator record read with number, name and role fields. It is read once and reused until a
     * closing shift or clearState sets it back to null.
     */
    private FieldAccessor cashier;
    /**
     * Read from Opcja4 and written back unchanged.
     */
    private int option4;
    /**
     * Loaded from Param6 and increased by the payload's TotalBillCount on sales and bill payments.
     */
    private int billCount;
    /**
     * Coupon count, coupon value and item quantity are loaded from Opcja3, kwota8 and kwota9, and
     * only sales add to them.
     */
    private int couponsUsedCount = 0;
    private INumber couponValue = TNumbersFactory.ZERO;
    private INumber itemQuantity = TNumbersFactory.ZERO;
    /**
     * Detail-service tax and net amounts are zeroed by the constructor, reloaded from
     * PodatekDetUslugi and NettoDetUslugi, and grown by sales and bill payments.
     */
    private INumber detailServicesTax = null;
    private INumber detailServicesNet = null;
    /**
     * Logger given to the constructor. The refusal messages in updateCashState and
     * updateDocumentCounter use it, while document saves use the logger passed to each call.
     */
    private Logger2 logger = null;

    /**
     * Starts every total at zero so addServiceTax can add to serviceTaxTotal before any update has
     * run. shiftStart and currentTime stay null until an update sets them.
     */
    CashStateUpdater(Logger2 loggerObj) {
        cardsTotal = TNumbersFactory.ZERO;
        chequesTotal = TNumbersFactory.ZERO;
        vouchersTotal = TNumbersFactory.ZERO;
        transfersTotal = TNumbersFactory.ZERO;
        extraPaymentsTotal = TNumbersFactory.ZERO;
        otherPaymentsTotal = TNumbersFactory.ZERO;
        netServicesTotal = TNumbersFactory.ZERO;
        serviceTaxTotal = TNumbersFactory.ZERO;
        cashBalance = TNumbersFactory.ZERO;
        depositsTotal = TNumbersFactory.ZERO;
        withdrawalsTotal = TNumbersFactory.ZERO;
        netWarehouseTotal = TNumbersFactory.ZERO;
        warehouseTaxTotal = TNumbersFactory.ZERO;
        netDetailTotal = TNumbersFactory.ZERO;
        invoiceCount = 0;
        detailServicesTax = TNumbersFactory.ZERO;
        detailServicesNet = TNumbersFactory.ZERO;
        billCount = 0;
        option4 = 0;

        cancelledReceiptCount = 0;
        stornoCount = 0;
        receiptCount = 0;
        cashier = null;
        logger = loggerObj;
    }


    /**
     * Drops the cached cashier so the next update reads it again, then has CashRegisterState reset
     * the desk's cash number.
     */
    public void clearState(int cashDeskId, DbConnection dbContext) throws SqlParseException, DataException {
        cashier = null;
        CashRegisterState.resetCashNumber(cashDeskId, dbContext, false);
    }

    /**
     * Passes straight through to CashierShift.finishPendingShift and neither reads nor changes
     * this object's state.
     */
    public void storeDocument(DbConnection dbContext, int cashierId, int cashDeskId, boolean shouldCommit, Logger2 logger) {
        CashierShift.finishPendingShift(dbContext, cashierId, cashDeskId, shouldCommit, logger);
    }

    /**
     * Only queues values. The amount and count become visible when the next updateCashState adds
     * them to the published storno value and count, after which both are cleared. Example: two
     * calls with 1.20 and 0.80 and count 1 each leave 2.00 and 2 pending.
     */
    public void addServiceTax(BigDecimal amount, int count) {
        serviceTaxTotal = serviceTaxTotal.add(TNumbersFactory.createNumber(amount));
        stornoCount += count;
    }

    /**
     * Removes the desk's currency state rows through CashRegisterState and touches no field of
     * this object.
     */
    public void deleteDocument(int cashDeskId, DbConnection dbContext) throws SqlParseException, DataException {
        CashRegisterState.deleteCurrencyState(cashDeskId, dbContext, false);
    }

    /**
     * Rebuilds the currency state of cashDeskId2 from the stored currency lines of the record
     * associated with cashDeskId. Existing rows are deleted first; without that step, rows for
     * currencies that are no longer stored would remain. If no association is found (an id that is
     * not positive), the desk is left with no currency rows.
     */
    public void processCurrencyDocument(int cashDeskId, int cashDeskId2, DbConnection dbContext) throws SqlParseException, DataException {
        CashRegisterState.deleteCurrencyState(cashDeskId2, dbContext, false);
        int assocId = UserAssociationDao.findAssociationId(cashDeskId, dbContext, false);
        if (assocId > 0) {
            ValueList3 v = readStruct(CurrencyLineRepository.findCurrency(assocId, dbContext, false));
            // Each stored line becomes one row through writeCurrencyRow, which skips lines whose
            // currency code cannot be found.
            for (int i = 0; i < v.size(); i++) {
                FieldAccessor line = (FieldAccessor) v.getItem(i);
                writeCurrencyRow(cashDeskId2, line, dbContext);

            }
        }
    }

    /**
     * Merges incoming currency lines into the lines stored for the associated record, then
     * refreshes the desk's state row for each touched currency. Nothing happens when no
     * association is found. The inner loop updates every stored line with the same walid. An
     * incoming line with no match is inserted as a new line linked to the association through
     * dokid.
     */
    public void applyCurrencyLines(int associationId, int cashDeskId, ValueList3 v, DbConnection dbContext, Logger2 logger) throws SqlParseException, DataException {
        int assocId = UserAssociationDao.findAssociationId(associationId, dbContext, false);
        if (assocId > 0) {
            // Stored lines are read once, before the loop. A line inserted earlier in this call is
            // therefore not matched by a later incoming line with the same walid, and each such
            // line is inserted separately.
            ValueList3 v2 = readStruct(CurrencyLineRepository.findCurrency(assocId, dbContext, false));
            for (int i = 0; i < v.size(); i++) {
                FieldAccessor p = (FieldAccessor) v.getItem(i);
                boolean pop = false;
                for (int ii = 0; ii < v2.size(); ii++) {
                    FieldAccessor pl = (FieldAccessor) v2.getItem(ii);
                    // Lines match on walid; Objects.equals also counts two null walid values as a
                    // match.
                    if (Objects.equals(pl.getInteger("walid"), p.getInteger("walid"))) {
                        pop = true;
                        FieldStruct fp = toRecord(pl);
                        // The incoming rate replaces the stored one, and the whole merged amount
                        // is revalued at it, not only the added part. Example: stored WalKwota
                        // 100, incoming WalKwota 50 at Kurs 4.2, giving WalKwota 150 and DokKwota
                        // 630.
                        INumber kurs = TNumbersFactory.createNumber(p.getBigDecimal("Kurs"));
                        INumber WalKwota = TNumbersFactory.createNumber(p.getBigDecimal("WalKwota")).add(TNumbersFactory.createNumber(pl.getBigDecimal("WalKwota")));
                        INumber DokKwota = WalKwota.multiply(kurs);
                        fp.setBigDecimal("WalKwota", WalKwota.asBigDecimal());
                        fp.setBigDecimal("DokKwota", DokKwota.asBigDecimal());
                        fp.setBigDecimal("kurs", kurs.asBigDecimal());
                        // The database line is updated before the state row is written, so the row
                        // shows the merged amounts.
                        CurrencyLineRepository.updateCurrency(fp, dbContext, false, logger);
                        writeCurrencyRow(cashDeskId, fp, dbContext);
                    }
                }
                // No stored line has this walid, so the incoming line is copied, linked through
                // dokid, and its DokKwota is computed the same way. Example: WalKwota 20 at Kurs 4
                // gives DokKwota 80.
                if (!pop) {
                    FieldStruct fp = toRecord(p);
                    fp.setInteger("dokid", assocId);
                    INumber kurs = TNumbersFactory.createNumber(p.getBigDecimal("Kurs"));
                    INumber WalKwota = TNumbersFactory.createNumber(p.getBigDecimal("WalKwota"));
                    INumber DokKwota = WalKwota.multiply(kurs);
                    fp.setBigDecimal("WalKwota", WalKwota.asBigDecimal());
                    fp.setBigDecimal("DokKwota", DokKwota.asBigDecimal());
                    fp.setBigDecimal("kurs", kurs.asBigDecimal());
                    CurrencyLineRepository.insertCurrency(fp, dbContext, false, logger);
                    writeCurrencyRow(cashDeskId, fp, dbContext);
                }
            }
        }
    }

    /**
     * Writes one desk state row per currency, keyed by walid as a string, with values scaled to
     * the desk's integer-style text format.
     */
    private void writeCurrencyRow(int cashDeskId2, FieldAccessor pl, DbConnection dbContext) throws SqlParseException, DataException {
        String name = CurrencyDao2.getCodeById(pl.getInteger("walid").intValue(), dbContext, false);
        // The row is written only when the looked-up currency code is non-empty.
        if (!name.equals("")) {
            INumber kurs = TNumbersFactory.createNumber(pl.getBigDecimal("Kurs"));
            INumber walKwota = TNumbersFactory.createNumber(pl.getBigDecimal("walkwota"));
            INumber dokKwota = TNumbersFactory.createNumber(pl.getBigDecimal("dokkwota"));
            FieldStruct row = new FieldStruct();
            row.setString("nazwa", name);
            // The rate is multiplied by 10,000, while amounts are multiplied by 100. Example: Kurs
            // 4.2 is stored as "42000.00" and WalKwota 12.34 as "1234.00".
            row.setString("kurs", kurs.multiply(TNumbersFactory.HUNDRED).multiply(TNumbersFactory.HUNDRED).toStringFormatted("0.00"));
            row.setString("stan", walKwota.multiply(TNumbersFactory.HUNDRED).toStringFormatted("0.00"));
            row.setString("bilans", dokKwota.multiply(TNumbersFactory.HUNDRED).toStringFormatted("0.00"));
            CashRegisterState.saveCurrencyState(cashDeskId2, pl.getInteger("walid") + "", row, dbContext, "", false);
        }
    }

    /**
     * Passes each BillInfo line to the text store as one amount with a numeric type code.
     */
    private void addPaymentLines(ValueList3 list, PointsTextStore pTexts, Logger2 logger) throws DataException {
        for (int i = 0; i < list.size(); i++) {
            FieldAccessor line = ((FieldAccessor) list.getItem(i));
            // The amount is Value + (Interest + Fee). Example: Value 10, Interest 1 and Fee 0.5
            // give 11.5.
            INumber paymentSum = TNumbersFactory.createNumber(line.getBigDecimal("Value")).add(TNumbersFactory.createNumber(line.getBigDecimal("Interest")).add(TNumbersFactory.createNumber(line.getBigDecimal("Fee"))));
            // Used when Type is null or not 1, 2 or 3. Those three values are mapped to 16, 21 and
            // 17.
            int type = 6;
            {
                Integer vartype = line.getInteger("Type");
                if (vartype != null) {
                    switch (vartype) {
                        case 1:
                            type = 16;
                            break;
                        case 2:
                            type = 21;
                            break;
                        case 3:
                            type = 17;
                            break;
                        default:
                            break;
                    }
                }
            }
            pTexts.addDiscount(type, paymentSum);
        }
    }

    /**
     * Applies one sales-transaction document to the desk's register state. With an association id
     * for dokumentId, totals are reloaded from that record, changed by dokType and razem,
     * published as STAN_KASY_* parameters (only the changed ones are saved) and written back to
     * the record with a new date and time. Without one, the stored parameters are parsed, scaled
     * down by 100, changed, scaled back and all saved again. Both paths then clear the queued tax
     * and storno values, and a closing shift resets the cash number.
     */
    public void updateCashState(SalesTransactionType dokType, int dokumentId, int cashDeskId, FieldAccessor fpDocPayload, CashDeskSession cashDeskSession, DbConnection dbContext, Logger2 logger) throws SqlParseException, DataException, DateException {
        // Stays zero in the parameter-only path when the payload lacks razem or it is null. The
        // associated path reads razem without that check.
        INumber myNumber = TNumbersFactory.ZERO;
        int powId = UserAssociationDao.findAssociationId(dokumentId, dbContext, false);
        if (powId > 0) {
            FieldAccessor xdok = AssociationChecker.readDocument(powId, dbContext, false);
            // A record whose typdok is 54 may only be changed by an opening-shift document. Any
            // other type is logged at INFO and the method returns before anything is written or
            // cleared, so queued tax and storno values stay pending.
            if (xdok.getInteger("typdok").intValue() == 54 && dokType != SalesTransactionType.sstOtwarcieZmiany) {
                String errMsg = "Nie mozna zmodyfikowa\u0107 dokumentu stanu zmiany kasjera poniewa\u017c powi\u0105zanie wskazuje na dokument zamkni\u0119cia a przys\u0142any dokument nie jest otwarciem zmiany typ=" + dokType;
                this.logger.log(Level.INFO, errMsg);
                return;
            }
            // Texts for the associated record are loaded here, added to by payment lines, deposits
            // and payouts, and saved back after the record.
            PointsTextStore pTexts = new PointsTextStore(this);
            pTexts.loadTexts(dbContext, powId);

            // The cashier is read only when none is cached and the document does not close a
            // shift. A closing with no cached cashier therefore publishes the placeholder values.
            if (cashier == null && dokType != SalesTransactionType.sstZamkniecieZmiany)
                cashier = OperatorDao.readOperatorNameAndNumber(dokumentId, true, dbContext, false);


            // All changes go into this copy of the source record, which is what gets saved; xdok
            // itself stays as read.
            FieldStruct fp = toRecord(xdok);

            CalendarDate fpDate;
            {
                java.util.Date v = xdok.getDate("Data");
                fpDate = DateFactory.fromDate(v).copy();
            }

            // Each call overwrites these totals from the stored record, so the record, not this
            // object, is the source of truth between calls.
            cardsTotal = TNumbersFactory.createNumber(xdok.getBigDecimal("kwota4"));
            chequesTotal = TNumbersFactory.createNumber(xdok.getBigDecimal("kwota3"));
            vouchersTotal = TNumbersFactory.createNumber(xdok.getBigDecimal("kwota2"));
            cashBalance = TNumbersFactory.createNumber(xdok.getBigDecimal("kwota1"));
            transfersTotal = TNumbersFactory.createNumber(xdok.getBigDecimal("kwota5"));
            extraPaymentsTotal = TNumbersFactory.createNumber(xdok.getBigDecimal("kwota6"));
            otherPaymentsTotal = TNumbersFactory.createNumber(xdok.getBigDecimal("kwota7"));
            netServicesTotal = TNumbersFactory.createNumber(xdok.getBigDecimal("NettoUslugi"));
            // Unlike the others, tax is added to the value queued by addServiceTax rather than
            // replacing it.
            serviceTaxTotal = serviceTaxTotal.add(TNumbersFactory.createNumber(xdok.getBigDecimal("PodatekUslugi")));
            depositsTotal = TNumbersFactory.createNumber(xdok.getBigDecimal("netto")); //Wpłaty na kasę
            withdrawalsTotal = TNumbersFactory.createNumber(xdok.getBigDecimal("podatek")); //wyplaty z kasy
            netWarehouseTotal = TNumbersFactory.createNumber(xdok.getBigDecimal("NettoMag"));
            warehouseTaxTotal = TNumbersFactory.createNumber(xdok.getBigDecimal("PodatekMag"));
            netDetailTotal = TNumbersFactory.createNumber(xdok.getBigDecimal("NettoDet"));
            // The integer counters are unboxed into int fields, so Opcja2, Param6, Opcja3, Opcja4,
            // Param1, Param2 and Param5 must not be null on the record.
            invoiceCount = xdok.getInteger("Opcja2");
            detailServicesTax = TNumbersFactory.createNumber(xdok.getBigDecimal("PodatekDetUslugi"));
            detailServicesNet = TNumbersFactory.createNumber(xdok.getBigDecimal("NettoDetUslugi"));
            billCount = xdok.getInteger("Param6");
            couponsUsedCount = xdok.getInteger("Opcja3");
            couponValue = TNumbersFactory.createNumber(xdok.getBigDecimal("kwota8"));
            itemQuantity = TNumbersFactory.createNumber(xdok.getBigDecimal("kwota9"));
            option4 = xdok.getInteger("Opcja4");

            cancelledReceiptCount = xdok.getInteger("Param1");
            // Adds the record's Param2 to the count queued by addServiceTax.
            stornoCount += xdok.getInteger("Param2");
            receiptCount = xdok.getInteger("Param5");


            currentTime = DateFactory.now();

            // razem drives every case below, and here it is read without a null check.
            myNumber = TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("razem"));
            switch (dokType) {
                // A cancelled receipt adds its razem to the cancelled value. It is counted only
                // while the desk session is active.
                case sstParagonAnulowany:
                    netServicesTotal = netServicesTotal.add(myNumber);
                    if (cashDeskSession.isActive())
                        cancelledReceiptCount += 1;

                    break;
                // Opening adds razem both to the cash in the drawer and to deposits, and records
                // the shift start when the payload carries one.
                case sstOtwarcieZmiany:
                    cashBalance = cashBalance.add(myNumber);
                    depositsTotal = depositsTotal.add(myNumber);
                    if (fpDocPayload.hasField("ZmianaStart"))
                        shiftStart = DateFactory.fromDate(fpDocPayload.getDate("ZmianaStart"));
                    break;
                // Closing takes razem out of the drawer and books it as a withdrawal.
                case sstZamkniecieZmiany:
                    cashBalance = cashBalance.add(myNumber.negate());
                    withdrawalsTotal = withdrawalsTotal.add(myNumber);
                    break;
                // A sale or fiscal invoice adds razem to cash, then moves each non-cash part out
                // of cash into its own total. Example: razem 100 with Kwota5 30 and all other
                // parts zero raises cashBalance by 70 and cardsTotal by 30.
                case sstFakturaFiskalna:
                case sstNowyParagon:
                    cashBalance = cashBalance.add(myNumber);

                    // Kwota7 is only subtracted from cash and is not added to any other total.
                    cashBalance = cashBalance.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota7").negate()));

                    cardsTotal = cardsTotal.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota5")));
                    cashBalance = cashBalance.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota5").negate()));

                    chequesTotal = chequesTotal.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota4")));
                    cashBalance = cashBalance.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota4").negate()));

                    vouchersTotal = vouchersTotal.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota6")));
                    cashBalance = cashBalance.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota6").negate()));

                    transfersTotal = transfersTotal.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota11")));
                    cashBalance = cashBalance.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota11").negate()));

                    otherPaymentsTotal = otherPaymentsTotal.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota10")));
                    cashBalance = cashBalance.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota10").negate()));

                    netWarehouseTotal = netWarehouseTotal.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("kwota1")));
                    warehouseTaxTotal = warehouseTaxTotal.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("kwota2")));

                    {
                        // The invoice count goes up only when kwota3 is positive; a zero or
                        // negative kwota3 changes the net detail total but not the count.
                        INumber total = TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("kwota3"));
                        netDetailTotal = netDetailTotal.add(total);
                        if (total.isPositive())
                            invoiceCount = invoiceCount + 1;
                    }
                    detailServicesTax = detailServicesTax.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("TotalPrePaidValue")));
                    // TotalBill is preferred. TotalBillValue is used only when TotalBill is
                    // absent, and neither is added when both are absent.
                    if (fpDocPayload.hasField("TotalBill"))
                        detailServicesNet = detailServicesNet.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("TotalBill")));
                    else if (fpDocPayload.hasField("TotalBillValue"))
                        detailServicesNet = detailServicesNet.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("TotalBillValue")));
                    // TotalBillCount is read without a presence check, unlike the optional coupon
                    // and quantity fields below.
                    billCount += fpDocPayload.getInteger("TotalBillCount");

                    if (cashDeskSession.isActive())
                        receiptCount += 1;

                    if (fpDocPayload.hasField("TotalPCLCouponUsed"))
                        couponsUsedCount += fpDocPayload.getInteger("TotalPCLCouponUsed");
                    if (fpDocPayload.hasField("TotalPCLCouponValue"))
                        couponValue = couponValue.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("TotalPCLCouponValue")));
                    if (fpDocPayload.hasField("TotalItemQuantity"))
                        itemQuantity = itemQuantity.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("TotalItemQuantity")));

                    // Each BillInfo line adds an amount with a type code to the record's texts.
                    if (fpDocPayload.hasField("BillInfo"))
                        addPaymentLines(fpDocPayload.getList("BillInfo"), pTexts, this.logger);
                    break;
                // A cash deposit raises cash and deposits by razem and passes razem with the
                // payload's Opcja2 code to addDiscount.
                case sstWplataNaKasie:
                    int opt = fpDocPayload.getInteger("Opcja2");
                    cashBalance = cashBalance.add(myNumber);
                    depositsTotal = depositsTotal.add(myNumber);
                    pTexts.addDiscount(opt, myNumber);
                    break;
                // A cash payout lowers cash, raises withdrawals and passes razem with the
                // payload's Opcja2 code to addPoints.
                case sstWyplataZKasy:
                    int opt2 = fpDocPayload.getInteger("Opcja2");
                    cashBalance = cashBalance.add(myNumber.negate());
                    withdrawalsTotal = withdrawalsTotal.add(myNumber);
                    pTexts.addPoints(opt2, myNumber);
                    break;
                // A bill payment splits razem across payment methods like a sale and also counts
                // as a deposit. It adds TotalBill without a presence check and leaves the receipt,
                // invoice, warehouse and coupon figures alone.
                case sstWplataZaRachunki:
                    cashBalance = cashBalance.add(myNumber);
                    depositsTotal = depositsTotal.add(myNumber);

                    cashBalance = cashBalance.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota7").negate()));

                    cardsTotal = cardsTotal.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota5")));
                    cashBalance = cashBalance.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota5").negate()));

                    chequesTotal = chequesTotal.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota4")));
                    cashBalance = cashBalance.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota4").negate()));

                    vouchersTotal = vouchersTotal.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota6")));
                    cashBalance = cashBalance.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota6").negate()));

                    transfersTotal = transfersTotal.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota11")));
                    cashBalance = cashBalance.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota11").negate()));

                    otherPaymentsTotal = otherPaymentsTotal.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota10")));
                    cashBalance = cashBalance.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota10").negate()));

                    detailServicesNet = detailServicesNet.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("TotalBill")));
                    billCount += fpDocPayload.getInteger("TotalBillCount");

                    if (fpDocPayload.hasField("BillInfo"))
                        addPaymentLines(fpDocPayload.getList("BillInfo"), pTexts, this.logger);
                    break;
                // A return reverses a sale, since subtracting a negated part adds it back to cash.
                // Example: razem 100 with Kwota5 30 lowers cashBalance by 70 and cardsTotal by 30.
                case sstWycofanieParagonu:
                    cashBalance = cashBalance.subtract(myNumber);

                    cashBalance = cashBalance.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota7").negate()));

                    cardsTotal = cardsTotal.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota5")));
                    cashBalance = cashBalance.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota5").negate()));

                    chequesTotal = chequesTotal.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota4")));
                    cashBalance = cashBalance.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota4").negate()));

                    vouchersTotal = vouchersTotal.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota6")));
                    cashBalance = cashBalance.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota6").negate()));

                    transfersTotal = transfersTotal.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota11")));
                    cashBalance = cashBalance.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota11").negate()));

                    otherPaymentsTotal = otherPaymentsTotal.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota10")));
                    cashBalance = cashBalance.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota10").negate()));

                    netWarehouseTotal = netWarehouseTotal.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("kwota1")));
                    warehouseTaxTotal = warehouseTaxTotal.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("kwota2")));

                    {
                        INumber total = TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("kwota3"));
                        netDetailTotal = netDetailTotal.subtract(total);
                        if (total.isPositive())
                            invoiceCount = invoiceCount - 1;
                    }
                    // The receipt count drops by one regardless of session state, while the sale
                    // path raises it only when the session is active.
                    receiptCount = receiptCount - 1;
                    break;
                // Other types change no total, but the record is still restamped and the
                // parameters compared and saved.
                default:
                    break;
            }

            // Current desk parameters are indexed by name so each new value can be compared with
            // what is stored.
            ArrayList<KasaParameter> fieldsCurrent3 = KasaParameter.findAll(dbContext, cashDeskId, false);
            HashMap<String, KasaParameter> fieldsCurrent = new HashMap();
            for (int i = 0; i < fieldsCurrent3.size(); i++)
                fieldsCurrent.put(fieldsCurrent3.get(i).getParamName(), fieldsCurrent3.get(i));

            // Only entries put here are saved, which keeps unchanged parameters out of the write.
            HashMap<String, KasaParameter> fieldsChanged = new HashMap();


            {
                // The save time is created fresh on each call and put directly, so it is saved on
                // every update even when nothing else changed.
                KasaParameter kp = new KasaParameter("STAN_KASY_CZAS_ZAPISU_DO_BAZY", formatTimestamp(currentTime.toJavaDate()));
                kp.setKasaId(cashDeskId);
                fieldsChanged.put("STAN_KASY_CZAS_ZAPISU_DO_BAZY", kp);
            }
            // Both STAN_KASY_NUMER and STAN_KASY_NR_KASJERA receive the cashier's number field.
            if (this.cashier != null) {
                {
                    KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_NUMER", Integer.toString(cashier.getInteger("number")));
                    if (kp != null)
                        fieldsChanged.put(kp.getParamName(), kp);
                }
                {
                    KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_NR_KASJERA", Integer.toString(cashier.getInteger("number")));
                    if (kp != null)
                        fieldsChanged.put(kp.getParamName(), kp);
                }
                {
                    KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_NAZWISKO", cashier.getString("name"));
                    if (kp != null)
                        fieldsChanged.put(kp.getParamName(), kp);
                }
                {
                    KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_UPRAWN", cashier.getString("role"));
                    if (kp != null)
                        fieldsChanged.put(kp.getParamName(), kp);
                }
            } else {
                {
                    // With no cashier, the number keys are set to "0" and the name and permission
                    // keys to the text "NULL".
                    KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_NUMER", "0");
                    if (kp != null)
                        fieldsChanged.put(kp.getParamName(), kp);
                }
                {
                    KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_NR_KASJERA", "0");
                    if (kp != null)
                        fieldsChanged.put(kp.getParamName(), kp);
                }
                {
                    KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_NAZWISKO", "NULL");
                    if (kp != null)
                        fieldsChanged.put(kp.getParamName(), kp);
                }
                {
                    KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_UPRAWN", "NULL");
                    if (kp != null)
                        fieldsChanged.put(kp.getParamName(), kp);
                }
            }

            // Published amounts are multiplied by 100 and formatted with two decimals. Example: a
            // cashBalance of 1234.5 is stored as "123450.00".
            final INumber stanKasy = cashBalance.multiply(TNumbersFactory.HUNDRED);
            final INumber cancelledServiceTotal = netServicesTotal.multiply(TNumbersFactory.HUNDRED);
            final INumber cancelledServiceTax = serviceTaxTotal.multiply(TNumbersFactory.HUNDRED);

            {
                // The shift start is published only once it has been set; otherwise the stored
                // value is left as it is.
                if (shiftStart != null) {
                    KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_ZMSTART", formatTimestamp(shiftStart.toJavaDate()));
                    if (kp != null)
                        fieldsChanged.put(kp.getParamName(), kp);
                }
            }
            {
                KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_BIEZ", formatTimestamp(currentTime.toJavaDate()));
                if (kp != null)
                    fieldsChanged.put(kp.getParamName(), kp);
            }
            {
                KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_STANKASY", stanKasy.toStringFormatted("0.00"));
                if (kp != null)
                    fieldsChanged.put(kp.getParamName(), kp);
            }

            {
                KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_KARTY", cardsTotal.multiply(TNumbersFactory.HUNDRED).toStringFormatted("0.00"));
                if (kp != null)
                    fieldsChanged.put(kp.getParamName(), kp);
            }
            {
                KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_CZEKI", chequesTotal.multiply(TNumbersFactory.HUNDRED).toStringFormatted("0.00"));
                if (kp != null)
                    fieldsChanged.put(kp.getParamName(), kp);
            }
            {
                KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_BONY", vouchersTotal.multiply(TNumbersFactory.HUNDRED).toStringFormatted("0.00"));
                if (kp != null)
                    fieldsChanged.put(kp.getParamName(), kp);
            }
            {
                KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_PRZELEWY", transfersTotal.multiply(TNumbersFactory.HUNDRED).toStringFormatted("0.00"));
                if (kp != null)
                    fieldsChanged.put(kp.getParamName(), kp);
            }
            {
                KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_DODFPLAT", extraPaymentsTotal.multiply(TNumbersFactory.HUNDRED).toStringFormatted("0.00"));
                if (kp != null)
                    fieldsChanged.put(kp.getParamName(), kp);
            }
            {
                KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_INNEFPLAT", otherPaymentsTotal.multiply(TNumbersFactory.HUNDRED).toStringFormatted("0.00"));
                if (kp != null)
                    fieldsChanged.put(kp.getParamName(), kp);
            }


            {
                // Counts are published as plain integers without scaling.
                KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_PARAGONOW", "" + receiptCount);
                if (kp != null)
                    fieldsChanged.put(kp.getParamName(), kp);
            }
            {
                KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_IL_PAR_ANULOWANYCH", "" + cancelledReceiptCount);
                if (kp != null)
                    fieldsChanged.put(kp.getParamName(), kp);
            }
            {
                KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_WART_PAR_ANULOWANYCH", cancelledServiceTotal.toStringFormatted("0.00"));
                if (kp != null)
                    fieldsChanged.put(kp.getParamName(), kp);
            }
            {
                KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_IL_STORNO", "" + stornoCount);
                if (kp != null)
                    fieldsChanged.put(kp.getParamName(), kp);
            }
            {
                KasaParameter kp = getOrCreateStateEntry(fieldsCurrent, "STAN_KASY_WART_STORNO", cancelledServiceTax.toStringFormatted("0.00"));
                if (kp != null)
                    fieldsChanged.put(kp.getParamName(), kp);
            }

            // Entries built by getOrCreateStateEntry carry no desk id, so it is filled in before
            // saving.
            for (KasaParameter v : fieldsChanged.values()) {
                if (v.getKasaId() == null) {
                    v.setKasaId(cashDeskId);
                }
                v.save(true, dbContext, false);
            }


            INumber totalAmount = TNumbersFactory.ZERO;
            // The record's razem is the sum of cash and all payment-method totals. Deposits,
            // withdrawals and the service amounts are not part of it. Example: cash 70 and cards
            // 30 give 100.
            totalAmount = cashBalance.add(vouchersTotal.add(chequesTotal.add(cardsTotal.add(transfersTotal.add(extraPaymentsTotal.add(otherPaymentsTotal))))));

            // aktualizacjaDokumentuWKasie
            final CalendarDate fpDate2 = DateFactory.of(currentTime.getYear(), currentTime.getMonth(), currentTime.getDay()).copy();
            Integer movedAssocId = null;
            // When the source record's date differs from today's date, countForDate is asked for a
            // record id for today. The association is relinked to it only after the save, and only
            // if the lookup returns an id.
            if ((fpDate != null) && (fpDate2.compareDates(fpDate) != 0)) {
                movedAssocId = AssociationChecker.countForDate(fpDate2, dbContext, false);
            }
            // The record is moved to today's date, and its previous date is used only for the
            // comparison above.
            fp.setDate("data", fpDate2.toJavaDate());
            // Param3 holds seconds since midnight. Example: a time of 14:05:09 gives 14*3600 +
            // 5*60 + 9 = 50709.
            fp.setInteger("Param3", new java.lang.Integer(currentTime.getHour() * 3600 + currentTime.getMinute() * 60 + currentTime.getSecond()));
            fp.setDate("Zmiana", currentTime.toJavaDate());
            // datadod is set again from the source record, while data and Zmiana take the current
            // date and time.
            fp.setDate("datadod", xdok.getDate("datadod"));
            fp.setBigDecimal("kwota1", cashBalance.asBigDecimal());
            fp.setBigDecimal("kwota4", cardsTotal.asBigDecimal());
            fp.setBigDecimal("kwota3", chequesTotal.asBigDecimal());
            fp.setBigDecimal("kwota2", vouchersTotal.asBigDecimal());
            fp.setBigDecimal("kwota5", transfersTotal.asBigDecimal());
            fp.setBigDecimal("kwota6", extraPaymentsTotal.asBigDecimal());
            fp.setBigDecimal("kwota7", otherPaymentsTotal.asBigDecimal());
            fp.setBigDecimal("kwota8", couponValue.asBigDecimal());
            fp.setBigDecimal("kwota9", itemQuantity.asBigDecimal());
            fp.setBigDecimal("NettoUslugi", netServicesTotal.asBigDecimal());
            fp.setBigDecimal("PodatekUslugi", serviceTaxTotal.asBigDecimal());
            fp.setBigDecimal("netto", depositsTotal.asBigDecimal());
            fp.setBigDecimal("podatek", withdrawalsTotal.asBigDecimal());

            fp.setBigDecimal("NettoMag", netWarehouseTotal.asBigDecimal());
            fp.setBigDecimal("PodatekMag", warehouseTaxTotal.asBigDecimal());
            fp.setBigDecimal("NettoDet", netDetailTotal.asBigDecimal());
            fp.setBigDecimal("PodatekDetUslugi", detailServicesTax.asBigDecimal());
            fp.setBigDecimal("NettoDetUslugi", detailServicesNet.asBigDecimal());
            fp.setInteger("Opcja2", invoiceCount);
            fp.setInteger("Opcja3", couponsUsedCount);
            fp.setInteger("Opcja4", option4);
            fp.setInteger("Param6", billCount);
            fp.setInteger("Param1", cancelledReceiptCount);
            fp.setInteger("Param2", stornoCount);
            fp.setInteger("Param5", receiptCount);
            fp.setBigDecimal("razem", totalAmount.asBigDecimal());
            AssociationChecker.saveDocument(fp, "", dbContext, "", false, logger);
            // The relink runs after saveDocument, so it acts on the record as just written.
            if (movedAssocId != null) {
                AssociationChecker.relinkDocument(powId, movedAssocId, dbContext, false);
            }
            // Texts are saved after the record and after any relink, under the same association
            // id.
            pTexts.saveTexts(dbContext, powId);

            // The queued tax and storno values have now been folded into the saved state, so they
            // are cleared to avoid adding them twice.
            serviceTaxTotal = TNumbersFactory.ZERO;
            stornoCount = 0;
            // A closing shift resets the cash number and zeroes the carried totals and the cached
            // cashier, so the next opening reads its operator again.
            if (dokType == SalesTransactionType.sstZamkniecieZmiany) {
                CashRegisterState.resetCashNumber(cashDeskId, dbContext, false);
                cardsTotal = TNumbersFactory.ZERO;
                chequesTotal = TNumbersFactory.ZERO;
                vouchersTotal = TNumbersFactory.ZERO;
                transfersTotal = TNumbersFactory.ZERO;
                extraPaymentsTotal = TNumbersFactory.ZERO;
                otherPaymentsTotal = TNumbersFactory.ZERO;
                netServicesTotal = TNumbersFactory.ZERO;
                serviceTaxTotal = TNumbersFactory.ZERO;
                cashBalance = TNumbersFactory.ZERO;
                cancelledReceiptCount = 0;
                stornoCount = 0;
                receiptCount = 0;
                cashier = null;

                pTexts = new PointsTextStore(this);
            }
        } else {
            // Parameter-only path: with no associated record, the stored STAN_KASY_* values are
            // the only state. Local variables are used, so apart from the cached cashier,
            // shiftStart, currentTime and the queues, this object's fields are not changed here.
            INumber stanKasy = TNumbersFactory.ZERO;
            INumber payWithCard = TNumbersFactory.ZERO;
            INumber payWithCheque = TNumbersFactory.ZERO;
            INumber payWithVoucher = TNumbersFactory.ZERO;
            INumber payWithTransfer = TNumbersFactory.ZERO;
            INumber payWithOther = TNumbersFactory.ZERO;
            INumber giveBackOther = TNumbersFactory.ZERO;
            INumber cancelledServiceTotal = TNumbersFactory.ZERO;
            INumber cancelledServiceTax = TNumbersFactory.ZERO;
            int cancelledReceiptCount = 0;
            int stornoCount = 0;
            int receiptCount = 0;

            currentTime = DateFactory.now();
            // Missing keys leave their local values at zero.
            HashMap<String, KasaParameter> fieldsCurrent = KasaParameter.findMapByName(dbContext, cashDeskId, false);
            if (fieldsCurrent.containsKey("STAN_KASY_STANKASY")) {
                // Amounts are parsed from the stored text. Counts below are parsed only when
                // non-empty, so an empty stored count reads as zero.
                stanKasy = TNumbersFactory.createNumber((fieldsCurrent.get("STAN_KASY_STANKASY").getParamValue()));
            }

            if (fieldsCurrent.containsKey("STAN_KASY_KARTY")) {
                payWithCard = TNumbersFactory.createNumber(fieldsCurrent.get("STAN_KASY_KARTY").getParamValue());
            }

            if (fieldsCurrent.containsKey("STAN_KASY_CZEKI")) {
                payWithCheque = TNumbersFactory.createNumber(fieldsCurrent.get("STAN_KASY_CZEKI").getParamValue());
            }
            if (fieldsCurrent.containsKey("STAN_KASY_BONY")) {
                payWithVoucher = TNumbersFactory.createNumber(fieldsCurrent.get("STAN_KASY_BONY").getParamValue());
            }
            if (fieldsCurrent.containsKey("STAN_KASY_PRZELEWY")) {
                payWithTransfer = TNumbersFactory.createNumber(fieldsCurrent.get("STAN_KASY_PRZELEWY").getParamValue());
            }
            if (fieldsCurrent.containsKey("STAN_KASY_DODFPLAT")) {
                payWithOther = TNumbersFactory.createNumber(fieldsCurrent.get("STAN_KASY_DODFPLAT").getParamValue());
            }
            if (fieldsCurrent.containsKey("STAN_KASY_INNEFPLAT")) {
                giveBackOther = TNumbersFactory.createNumber(fieldsCurrent.get("STAN_KASY_INNEFPLAT").getParamValue());
            }
            if ((fieldsCurrent.containsKey("STAN_KASY_PARAGONOW")) && (!fieldsCurrent.get("STAN_KASY_PARAGONOW").getParamValue().isEmpty())) {
                receiptCount = Integer.parseInt(fieldsCurrent.get("STAN_KASY_PARAGONOW").getParamValue());
            }
            if ((fieldsCurrent.containsKey("STAN_KASY_IL_PAR_ANULOWANYCH")) && (!fieldsCurrent.get("STAN_KASY_IL_PAR_ANULOWANYCH").getParamValue().isEmpty())) {
                cancelledReceiptCount = Integer.parseInt(fieldsCurrent.get("STAN_KASY_IL_PAR_ANULOWANYCH").getParamValue());
            }
            if (fieldsCurrent.containsKey("STAN_KASY_WART_PAR_ANULOWANYCH")) {
                cancelledServiceTotal = TNumbersFactory.createNumber(fieldsCurrent.get("STAN_KASY_WART_PAR_ANULOWANYCH").getParamValue());
            }
            if ((fieldsCurrent.containsKey("STAN_KASY_IL_STORNO")) && (!fieldsCurrent.get("STAN_KASY_IL_STORNO").getParamValue().isEmpty())) {
                stornoCount = Integer.parseInt(fieldsCurrent.get("STAN_KASY_IL_STORNO").getParamValue());
            }
            if (fieldsCurrent.containsKey("STAN_KASY_WART_STORNO")) {
                cancelledServiceTax = TNumbersFactory.createNumber(fieldsCurrent.get("STAN_KASY_WART_STORNO").getParamValue());
            }


            // stored amounts are kept multiplied by 100
            stanKasy = stanKasy.moveDecimalPoint(-2);
            cancelledServiceTotal = cancelledServiceTotal.moveDecimalPoint(-2);
            cancelledServiceTax = cancelledServiceTax.moveDecimalPoint(-2);
            payWithCheque = payWithCheque.moveDecimalPoint(-2);
            payWithCard = payWithCard.moveDecimalPoint(-2);
            payWithVoucher = payWithVoucher.moveDecimalPoint(-2);
            payWithTransfer = payWithTransfer.moveDecimalPoint(-2);
            giveBackOther = giveBackOther.moveDecimalPoint(-2);
            payWithOther = payWithOther.moveDecimalPoint(-2);
            // Without a usable razem, myNumber stays zero and the switch applies only the
            // non-razem parts.
            if (fpDocPayload.hasField("razem"))
                if (fpDocPayload.getBigDecimal("razem") != null)
                    myNumber = TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("razem"));
            switch (dokType) {
                // Unlike the associated path, a cancelled receipt is counted here without checking
                // the session.
                case sstParagonAnulowany:
                    cancelledServiceTotal = cancelledServiceTotal.add(myNumber);
                    cancelledReceiptCount += 1;
                    break;
                case sstWplataNaKasie:
                    stanKasy = stanKasy.add(myNumber);
                    break;
                case sstWyplataZKasy:
                    stanKasy = stanKasy.add(myNumber.negate());
                    break;
                // Opening zeroes every payment total and count, so the drawer then holds only the
                // opening razem.
                case sstOtwarcieZmiany:
                    payWithCard = TNumbersFactory.ZERO;
                    payWithCheque = TNumbersFactory.ZERO;
                    payWithVoucher = TNumbersFactory.ZERO;
                    payWithTransfer = TNumbersFactory.ZERO;
                    payWithOther = TNumbersFactory.ZERO;
                    giveBackOther = TNumbersFactory.ZERO;
                    cancelledServiceTotal = TNumbersFactory.ZERO;
                    cancelledServiceTax = TNumbersFactory.ZERO;
                    stornoCount = 0;
                    cancelledReceiptCount = 0;
                    receiptCount = 0;
                    // payWithCard has just been zeroed, so this sets stanKasy to razem.
                    stanKasy = payWithCard.add(myNumber);
                    // The cashier is reread on every opening, replacing any cached value.
                    cashier = OperatorDao.readOperatorNameAndNumber(dokumentId, true, dbContext, false);
                    if (fpDocPayload.hasField("ZmianaStart"))
                        shiftStart = DateFactory.fromDate(fpDocPayload.getDate("ZmianaStart"));
                    // Cashier and time keys go through saveStateKeys only when an operator is
                    // found. They are not among the keys replaced before the save loop below.
                    if (cashier != null) {
                        FieldStruct fp = new FieldStruct();
                        fp.setString("STAN_KASY_CZAS_ZAPISU_DO_BAZY", formatTimestamp(currentTime.toJavaDate()));

                        fp.setString("STAN_KASY_NUMER", "" + cashier.getInteger("number"));
                        fp.setString("STAN_KASY_NR_KASJERA", "" + cashier.getInteger("number"));
                        fp.setString("STAN_KASY_NAZWISKO", cashier.getString("name"));
                        fp.setString("STAN_KASY_UPRAWN", cashier.getString("role"));
                        if (shiftStart != null)
                            fp.setString("STAN_KASY_ZMSTART", formatTimestamp(shiftStart.toJavaDate()));
                        fp.setString("STAN_KASY_BIEZ", formatTimestamp(currentTime.toJavaDate()));

                        if ((fp != null) && (dbContext != null))
                            CashRegisterState.saveStateKeys(cashDeskId, fp, dbContext, "", false);
                    }
                    break;
                case sstZamkniecieZmiany:
                    // A closing document subtracts razem from the cash state, as the
                    // associated-document branch does.
                    stanKasy = stanKasy.add(myNumber.negate());
                    // The cash number is reset here and again after the parameters are saved.
                    CashRegisterState.resetCashNumber(cashDeskId, dbContext, false);
                    break;
                // Same split as the associated path: razem enters cash and each non-cash part
                // moves to its own total. The receipt count rises without a session check, and
                // coupon, bill and warehouse figures are not tracked here.
                case sstFakturaFiskalna:
                case sstNowyParagon:
                    stanKasy = stanKasy.add(myNumber).add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota7").negate()));
                    payWithCard = payWithCard.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota5")));
                    stanKasy = stanKasy.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota5").negate()));

                    payWithCheque = payWithCheque.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota4")));
                    stanKasy = stanKasy.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota4").negate()));

                    payWithVoucher = payWithVoucher.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota6")));
                    stanKasy = stanKasy.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota6").negate()));

                    payWithTransfer = payWithTransfer.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota11")));
                    stanKasy = stanKasy.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota11").negate()));

                    giveBackOther = giveBackOther.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota10")));
                    stanKasy = stanKasy.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota10").negate()));

                    receiptCount += 1;
                    break;
                // Reverses a sale: the cash change and each payment-method total are undone, and
                // the receipt count drops by one.
                case sstWycofanieParagonu:
                    stanKasy = stanKasy.subtract(myNumber).subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota7").negate()));
                    payWithCard = payWithCard.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota5")));
                    stanKasy = stanKasy.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota5").negate()));

                    payWithCheque = payWithCheque.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota4")));
                    stanKasy = stanKasy.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota4").negate()));

                    payWithVoucher = payWithVoucher.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota6")));
                    stanKasy = stanKasy.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota6").negate()));

                    payWithTransfer = payWithTransfer.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota11")));
                    stanKasy = stanKasy.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota11").negate()));

                    giveBackOther = giveBackOther.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota10")));
                    stanKasy = stanKasy.subtract(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota10").negate()));
                    receiptCount = receiptCount - 1;
                    break;
                // A bill payment moves cash and payment totals like a sale but changes no count.
                case sstWplataZaRachunki:
                    stanKasy = stanKasy.add(myNumber).add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota7").negate()));
                    payWithCard = payWithCard.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota5")));
                    stanKasy = stanKasy.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota5").negate()));

                    payWithCheque = payWithCheque.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota4")));
                    stanKasy = stanKasy.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota4").negate()));

                    payWithVoucher = payWithVoucher.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota6")));
                    stanKasy = stanKasy.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota6").negate()));

                    payWithTransfer = payWithTransfer.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota11")));
                    stanKasy = stanKasy.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota11").negate()));

                    giveBackOther = giveBackOther.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota10")));
                    stanKasy = stanKasy.add(TNumbersFactory.createNumber(fpDocPayload.getBigDecimal("Kwota10").negate()));
                    break;
                default:
                    break;
            }

            // Queued values are added while amounts are unscaled. Example: a stored "250.00" is
            // read as 2.50, plus 1.20 queued gives 3.70, stored as "370.00".
            cancelledServiceTax = cancelledServiceTax.add(this.serviceTaxTotal);
            stornoCount += this.stornoCount;
            // Amounts go back to the ×100 form before formatting, matching what the associated
            // path writes.
            stanKasy = stanKasy.moveDecimalPoint(2);
            cancelledServiceTotal = cancelledServiceTotal.moveDecimalPoint(2);
            cancelledServiceTax = cancelledServiceTax.moveDecimalPoint(2);
            payWithCheque = payWithCheque.moveDecimalPoint(2);
            payWithCard = payWithCard.moveDecimalPoint(2);
            payWithVoucher = payWithVoucher.moveDecimalPoint(2);
            payWithTransfer = payWithTransfer.moveDecimalPoint(2);
            giveBackOther = giveBackOther.moveDecimalPoint(2);
            payWithOther = payWithOther.moveDecimalPoint(2);


            // These keys are replaced by fresh entries that already carry the desk id. Every entry
            // in the map, replaced or as loaded, is saved below whether or not it changed.
            fieldsCurrent.put("STAN_KASY_CZAS_ZAPISU_DO_BAZY", new KasaParameter(cashDeskId, "STAN_KASY_CZAS_ZAPISU_DO_BAZY", formatTimestamp(currentTime.toJavaDate())));
            fieldsCurrent.put("STAN_KASY_BIEZ", new KasaParameter(cashDeskId, "STAN_KASY_BIEZ", formatTimestamp(currentTime.toJavaDate())));
            fieldsCurrent.put("STAN_KASY_STANKASY", new KasaParameter(cashDeskId, "STAN_KASY_STANKASY", stanKasy.toStringFormatted("0.00")));
            fieldsCurrent.put("STAN_KASY_KARTY", new KasaParameter(cashDeskId, "STAN_KASY_KARTY", payWithCard.toStringFormatted("0.00")));
            fieldsCurrent.put("STAN_KASY_CZEKI", new KasaParameter(cashDeskId, "STAN_KASY_CZEKI", payWithCheque.toStringFormatted("0.00")));
            fieldsCurrent.put("STAN_KASY_BONY", new KasaParameter(cashDeskId, "STAN_KASY_BONY", payWithVoucher.toStringFormatted("0.00")));
            fieldsCurrent.put("STAN_KASY_PRZELEWY", new KasaParameter(cashDeskId, "STAN_KASY_PRZELEWY", payWithTransfer.toStringFormatted("0.00")));
            fieldsCurrent.put("STAN_KASY_DODFPLAT", new KasaParameter(cashDeskId, "STAN_KASY_DODFPLAT", payWithOther.toStringFormatted("0.00")));
            fieldsCurrent.put("STAN_KASY_INNEFPLAT", new KasaParameter(cashDeskId, "STAN_KASY_INNEFPLAT", giveBackOther.toStringFormatted("0.00")));


            fieldsCurrent.put("STAN_KASY_PARAGONOW", new KasaParameter(cashDeskId, "STAN_KASY_PARAGONOW", Integer.toString(receiptCount)));
            fieldsCurrent.put("STAN_KASY_IL_PAR_ANULOWANYCH", new KasaParameter(cashDeskId, "STAN_KASY_IL_PAR_ANULOWANYCH", Integer.toString(cancelledReceiptCount)));
            fieldsCurrent.put("STAN_KASY_WART_PAR_ANULOWANYCH", new KasaParameter(cashDeskId, "STAN_KASY_WART_PAR_ANULOWANYCH", cancelledServiceTotal.toStringFormatted("0.00")));
            fieldsCurrent.put("STAN_KASY_IL_STORNO", new KasaParameter(cashDeskId, "STAN_KASY_IL_STORNO", Integer.toString(stornoCount)));
            fieldsCurrent.put("STAN_KASY_WART_STORNO", new KasaParameter(cashDeskId, "STAN_KASY_WART_STORNO", cancelledServiceTax.toStringFormatted("0.00")));

            for (KasaParameter v : fieldsCurrent.values()) {
                if (v.getKasaId() == null) {
                    v.setKasaId(cashDeskId);
                }
                v.save(true, dbContext, false);
            }

            if (dokType == SalesTransactionType.sstZamkniecieZmiany) {
                CashRegisterState.resetCashNumber(cashDeskId, dbContext, false);
            }
            // The queues are cleared only after the parameters are saved, as in the associated
            // path.
            this.serviceTaxTotal = TNumbersFactory.ZERO;
            this.stornoCount = 0;
        }

    }

    /**
     * Adds counterIncrement to the Opcja5 counter on the record associated with dokumentId and
     * restamps its date, time of day and Zmiana. Nothing is done when no association exists.
     */
    public void updateDocumentCounter(int dokumentId, int counterIncrement, DbConnection dbContext, Logger2 logger) throws SqlParseException, DateException, DataException {
        int powId = UserAssociationDao.findAssociationId(dokumentId, dbContext, false);
        if (powId > 0) {
            FieldAccessor xdok = AssociationChecker.readDocument(powId, dbContext, false);
            // Here any record with typdok 54 is refused, with no exception for an opening
            // document.
            if (xdok.getInteger("typdok").intValue() == 54) {
                String errMsg = "Nie mozna zmodyfikowa\u0107 dokumentu stanu zmiany kasjera poniewa\u017c powi\u0105zanie wskazuje na dokument zamkni\u0119cia a przys\u0142any dokument nie jest otwarciem zmiany";
                this.logger.log(Level.INFO, errMsg);
                return;
            }
            FieldStruct fieldset = toRecord(xdok);
            int counter = 0;
            {
                // A missing or null Opcja5 starts the counter at zero. Example: Opcja5 absent with
                // an increment of 2 stores 2.
                if (xdok.hasField("Opcja5"))
                    if (xdok.getValue("Opcja5") != null)
                        counter = xdok.getInteger("Opcja5");
            }
            counter += counterIncrement;
            currentTime = DateFactory.now();

            // aktualizacjaDokumentuWKasie
            final CalendarDate fpDate2 = DateFactory.of(currentTime.getYear(), currentTime.getMonth(), currentTime.getDay());
            // Only the date part of the current time is stored in data, and it is converted to a
            // Timestamp.
            fieldset.setDate("data", new Timestamp(fpDate2.toJavaDate().getTime()));
            fieldset.setInteger("Param3", new java.lang.Integer(currentTime.getHour() * 3600 + currentTime.getMinute() * 60 + currentTime.getSecond()));
            fieldset.setDate("Zmiana", currentTime.toJavaDate());
            fieldset.setInteger("Opcja5", counter);
            // The counter and stamps are saved; no totals or desk parameters change.
            AssociationChecker.saveDocument(fieldset, "", dbContext, "", false, logger);
        }
    }

    /**
     * Returns the entry to save for one parameter, or null when the stored value already equals
     * the new one ignoring case. An existing entry is updated in place; a missing one is created
     * with name and value but no desk id, which the save loop fills in. Example: stored "1250.00"
     * and new "1250.00" gives null, so nothing is written.
     */
    private KasaParameter getOrCreateStateEntry(HashMap<String, KasaParameter> valuesMap, String param, String value) {
        KasaParameter result = valuesMap.get(param);
        if (result != null) {
            if (!result.getParamValue().equalsIgnoreCase(value)) {
                result.setParamValue(value);
            } else result = null;
        } else {
            result = new KasaParameter();
            result.setParamName(param);
            result.setParamValue(value);
        }

        return result;
    }


    /**
     * Builds a year-month-day-hour-minute-second string with no separators, padding each part
     * after the year to two digits. Example: month 3 becomes "03" and hour 9 becomes "09", so a
     * four-digit year gives 14 characters.
     */
    private String formatTimestamp(java.util.Date date) throws DateException {
        CalendarDate cd = DateFactory.fromDate(date);

        String result = "" + cd.getYear();
        {
            String v = "" + cd.getMonth();
            if (v.length() < 2) v = "0" + v;
            result = result + v;
        }
        {
            String v = "" + cd.getDay();
            if (v.length() < 2) v = "0" + v;
            result = result + v;
        }
        {
            String v = "" + cd.getHour();
            if (v.length() < 2) v = "0" + v;
            result = result + v;
        }
        {
            String v = "" + cd.getMinute();
            if (v.length() < 2) v = "0" + v;
            result = result + v;
        }
        {
            String v = "" + cd.getSecond();
            if (v.length() < 2) v = "0" + v;
            result = result + v;
        }
        return result;
    }

    /**
     * Copies each field by its declared type into a new FieldStruct. IDENTIFIER values are copied
     * as integers, and fields of any type not listed here are left out of the copy.
     */
    private FieldStruct toRecord(FieldAccessor fa) {
        FieldStruct res = new FieldStruct();
        Iterator<TypedField> iter = fa.fieldNames();
        while (iter.hasNext()) {
            TypedField f = iter.next();
            f.getType();
            String name = f.getName();
            Object value = f.getValue();
            if (f.getType() == DataType4.BIGDECIMAL) res.setBigDecimal(name, (BigDecimal) value);
            else if (f.getType() == DataType4.INTEGER) res.setInteger(name, (Integer) value);
            else if (f.getType() == DataType4.BOOLEAN) res.setBoolean(name, (Boolean) value);
            else if (f.getType() == DataType4.DATE) res.setDate(name, (java.sql.Date) value);
            else if (f.getType() == DataType4.STRING) res.setString(name, (String) value);
            else if (f.getType() == DataType4.IDENTIFIER) res.setInteger(name, (Integer) value);
        }
        return res;
    }

    /**
     * Collects every model from the view into a list and then closes the view. A null view gives
     * an empty list.
     */
    private ValueList3 readStruct(RefreshableView sp) throws DataException {
        StructValue result = new StructValue(DataType4.STRUCT);
        if (sp == null) return result;
        while (sp.next()) {
            result.add(sp.getModel());
        }
        sp.close();
        return result;
    }
}
