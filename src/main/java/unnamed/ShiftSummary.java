/*
 * Holds the totals of one cashier shift settlement: counts and amounts for receipts, cash
 * movements, invoices, coupons, bills and WZ documents, plus a list of per-currency SalePart
 * entries. Two constructors fill it from a FieldAccessor record. Each reads the header fields,
 * then calls loadExtTypes, builds PaymentSettlement entries, calls loadShiftStop when a ShiftStop
 * key is present, and finishes with buildPaymentSummaries. A third constructor builds an empty
 * summary from a cashier, a shift id and a start time. The SaleDocument2 getters expose each field
 * under the interface's method names, and merge and copy read other documents back through those
 * same getters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Stores all data about a shift settlement, gathered upon parsing
 * the shift settlement record.
 */
class ShiftSummary implements SaleDocument2 {

    /**
     * Constructs an entity used to summarize the online shift.
     * For displaying current shift content when shift is opened yet.
     *
     * @param cashier     the operator using the terminal
     * @param shiftId     ID number of shift
     * @param shiftStart  start time, also used as the stop time
     * @param shiftEnd    end time (not used)
     */
    ShiftSummary(
            Operator2 cashier, Value2 shiftId,
            CalendarDate shiftStart, CalendarDate shiftEnd
    ) {
        // Builds an empty summary for a shift that is still open. Every total starts at zero, so
        // merge and copy can add to them or copy them at once.
        this.cashier = cashier;
        this.shiftId = shiftId;
        this.shiftStart = DateFactory.copyOf(shiftStart);
        this.shiftStop = DateFactory.copyOf(shiftStart);
        // entries starts empty, so getIndex returns 0 and the scanning getters return zero until
        // merge or copy append parts to it.
        entries = new ArrayList();

        // discountInvoice, maxDocTime, docNr and operatorId are not assigned here, so they stay
        // null. The WZ, frozen and type-array fields keep their field initializers.
        canceledReceiptCount = 0;
        canceledReceiptValue = TNumbersFactory.ZERO;
        cashIn = TNumbersFactory.ZERO;
        cashInOnOpen = TNumbersFactory.ZERO;
        cashOut = TNumbersFactory.ZERO;
        cashOutWithReturns = TNumbersFactory.ZERO;
        depositReturned = TNumbersFactory.ZERO;
        deposit = TNumbersFactory.ZERO;
        discount = TNumbersFactory.ZERO;
        partClearingValue = TNumbersFactory.ZERO;
        partClearingCount = 0;
        drawerOpenCount = 0;
        receiptCount = 0;
        stornoCount = 0;
        stornoValue = TNumbersFactory.ZERO;
        prepaid = TNumbersFactory.ZERO;
        receiptWithCashCount = 0;
        receiptWithCouponCount = 0;
        receiptWithChequeCount = 0;
        receiptWithCardCount = 0;
        receiptWithTransferCount = 0;
        receiptWithOtherPaymentCount = 0;
        receiptWithNonDefaultCurrencyCount = 0;
        receiptItemCount = 0;
        returnedPackageItemCount = 0;
        // breakInSec is an Integer. Here it is boxed to 0, while the record constructors leave it
        // null unless loadShiftStop runs.
        breakInSec = 0;
        billCount = 0;
        billValue = TNumbersFactory.ZERO;
        prepaidCount = 0;
        prepaidValue = TNumbersFactory.ZERO;
        percentDiscount = TNumbersFactory.ZERO;
        valueDiscount = TNumbersFactory.ZERO;
        receiptItemsCount = TNumbersFactory.ZERO;
        pclCouponCount = 0;
        defaultCouponCount = 0;
        pclCouponValue = TNumbersFactory.ZERO;
        defaultCouponValue = TNumbersFactory.ZERO;
        // hasBills starts false here, but merge sets it true on every result it builds.
        hasBills = false;
        invoiceVatCount = 0;
        invoiceVat = TNumbersFactory.ZERO;
        invoiceToReceiptCount = 0;
        invoiceToReceipt = TNumbersFactory.ZERO;
        refundToReceiptCount = 0;
    }


    /**
     * Deserializes a simple or full shift summary
     * from its <code>FieldAccessor</code> form.
     *
     * @param record   the shift settlement record
     * @param service  used to look up the cashier
     * @param registry passed on when building the
     *                 <code>PaymentSettlement</code>s
     *                 for all currencies used during the shift.
     * @param editor   passed on when building the
     *                 <code>PaymentSettlement</code>s.
     * @throws ServiceException6 when anything goes wrong
     *                          while deserializing this record.
     */
    ShiftSummary(
            FieldAccessor record,
            PosDataService service, LineItemRegistry registry,
            ReceiptEditor4 editor
    ) throws ServiceException6, ShiftLoadException {



        // With a null record nothing is assigned. entries stays null, which hasEntryFor checks
        // for, and only the field initializers apply.
        if (record != null) {
            try {
                entries = new ArrayList();
                // The cashier is resolved through the service from the record's CashierId before
                // anything else. The operatorId fallback below calls getId on it.
                cashier = service.findOperator(
                        record.getValue("CashierId")
                );
                // operatorId comes from the record when the key is present. Otherwise it falls
                // back to the cashier's own id, so getCreated always reflects one of the two.
                if (record.contains("operatorId")) {
                    operatorId = record.getValue("operatorId");
                } else {
                    operatorId = cashier.getId();
                }
                shiftId = record.getValue("ShiftId");
                // Fills cashInTypes and cashOutTypes. Any DataException it raises is caught by the
                // outer handler and rewrapped as ServiceException6.
                loadExtTypes(record);
                // autoClearing is set only when the key exists and its integer value is exactly 3.
                // An absent key or any other value leaves the field at its default of false.
                if (
                        record.contains("AutoShiftClearingType") &&
                        (record.getInteger("AutoShiftClearingType").intValue() == 3)
                    ) {
                    autoClearing = true;
                }
                // Each CurrencyInfo item becomes one PaymentSettlement, appended in list order, so
                // getPart(i) follows that order. The first failing item aborts the whole
                // constructor with a ServiceException6 that carries only the message.
                if (record.contains("CurrencyInfo")) {
                    ValueList3 parts = record.getList("CurrencyInfo");
                    for (int i=0; i<parts.size(); i++) {
                        try {
                            entries.add(new PaymentSettlement(
                                (FieldAccessor)parts.getItem(i),
                                registry,
                                editor
                            ));
                        } catch (IndexOutOfBoundsException e) {
                            throw new ServiceException6(e.getMessage());
                        } catch (ServiceException6 e) {
                            throw new ServiceException6(e.getMessage());
                        }
                    }
                }
                // Without a ShiftStart key, shiftStart stays null.
                if (record.contains("ShiftStart")) {
                    shiftStart = DateFactory.fromDate(
                        record.getTimestamp("ShiftStart")
                    );
                }
                // Runs only for a closed shift. The totals read directly here are read again
                // inside loadShiftStop, and the values it assigns last are the ones kept.
                if (record.contains("ShiftStop")) {
                    prepaid = TNumbersFactory.createNumber(
                        record.getNumber("TotalPrepaid")
                    );
                    deposit = TNumbersFactory.createNumber(
                        record.getNumber("TotalDeposit")
                    );
                    discount = TNumbersFactory.createNumber(
                        record.getNumber("TotalDiscount")
                    );
                    drawerOpenCount = record.getInteger("TotalDrawerOpenCount");
                    stornoValue = TNumbersFactory.createNumber(
                        record.getNumber("TotalStornoValue")
                    );
                    stornoCount = record.getInteger("TotalStornoCount");
                    receiptCount = record.getInteger("TotalReceiptCount");
                    invoiceVatCount = record.getInteger("TotalInvoiceVATCount");
                    invoiceVat = TNumbersFactory.createNumber(
                        record.getNumber("TotalInvoiceVat")
                    );
                    invoiceToReceiptCount = record.getInteger("TotalInvoiceToReceiptCount");
                    invoiceToReceipt = TNumbersFactory.createNumber(
                        record.getNumber("TotalInvoiceToReceipt")
                    );
                    refundToReceiptCount = record.getInteger("TotalRefundToReceiptCount");
                    // This constructor is the only place that loads cashOutWithReturns, which
                    // getMargin returns. The DocumentService5 constructor leaves it null, and the
                    // empty-shift constructor sets it to zero.
                    cashOutWithReturns = FieldGetter.getNumber(
                        record, "TotalCashOutConnectedWithReturnns");
                    // Reads the bulk of the closed-shift totals and replaces shiftStop with the
                    // recorded stop time.
                    loadShiftStop(record);
                }
                // MaxDocTime is optional. When it is absent maxDocTime stays null, and both merge
                // and copy check for that before converting it.
                if (record.contains("MaxDocTime")) {
                    maxDocTime = DateFactory.fromDate(
                        record.getTimestamp("MaxDocTime")
                    );
                }
                // When these keys are absent, the frozen count and value keep their field
                // initializers, 0 and ZERO.
                if (record.contains("TotalFrozenReceiptCount")) {
                    frozenReceiptCount = record.getInteger(
                        "TotalFrozenReceiptCount"
                    );
                }
                if (record.contains("TotalFrozenReceiptBrutto")) {
                    frozenReceiptValue = TNumbersFactory.createNumber(
                        record.getNumber("TotalFrozenReceiptBrutto")
                    );
                }
                // docNr is taken only when the record holds a value under DocNr. Otherwise it
                // stays null, and getComment returns null.
                if (record.hasValue("DocNr")) {
                    docNr = record.getString("DocNr");
                }
                // Must run after the CurrencyInfo loop, because it sums the items of the parts
                // just added to entries.
                buildPaymentSummaries();
            } catch (ShiftException e) {
                throw new ServiceException6(e.getMessage());
            } catch (MessageException e) {
                throw new ServiceException6(e.getMessage());
            } catch (DataException e) {
                throw new ServiceException6(e.getMessage());
            }
        }
    }

    /**
     * Deserializes a simple or full shift summary
     * from its <code>FieldAccessor</code> form.
     *
     * @param record the shift settlement record
     * @param ds     used to look up the cashier and passed on when
     *               building the <code>PaymentSettlement</code>s.
     * @throws ServiceException6 when anything goes wrong
     *                          while deserializing this record.
     */
    ShiftSummary(FieldAccessor record, DocumentService5 ds) throws ServiceException6, ShiftLoadException {
        // Follows the same sequence as the other record constructor, with differences. It uses ds
        // both for the cashier lookup and for building settlements. It never reads
        // AutoShiftClearingType or DocNr, so autoClearing stays false and docNr stays null. For a
        // closed shift it relies only on loadShiftStop.
        if (record != null) {
            try {
                entries = new ArrayList();
                cashier =ds.getOperator(
                        record.getValue("CashierId")
                );
                if (record.contains("operatorId")) {
                    operatorId = record.getValue("operatorId");
                } else {
                    operatorId = cashier.getId();
                }
                shiftId = record.getValue("ShiftId");
                loadExtTypes(record);
                if (record.contains("CurrencyInfo")) {
                    ValueList3 parts = record.getList("CurrencyInfo");
                    for (int i=0; i<parts.size(); i++) {
                        try {
                            entries.add(new PaymentSettlement(
                                (FieldAccessor)parts.getItem(i),
                                ds
                            ));
                        } catch (IndexOutOfBoundsException e) {
                            // Unlike the other constructor, this one keeps the original exception
                            // as the cause when rewrapping.
                            throw new ServiceException6(e.getMessage(), e);
                        } catch (ServiceException6 e) {
                            throw new ServiceException6(e.getMessage(), e);
                        }
                    }
                }
                if (record.contains("ShiftStart")) {
                    shiftStart = DateFactory.fromDate(
                        record.getTimestamp("ShiftStart")
                    );
                }
                if (record.contains("ShiftStop")) {
                    loadShiftStop(record);
                }
                if (record.contains("MaxDocTime")) {
                    maxDocTime = DateFactory.fromDate(
                        record.getTimestamp("MaxDocTime")
                    );
                }
                if (record.contains("TotalFrozenReceiptCount")) {
                    frozenReceiptCount = record.getInteger(
                        "TotalFrozenReceiptCount"
                    );
                }
                if (record.contains("TotalFrozenReceiptBrutto")) {
                    frozenReceiptValue = TNumbersFactory.createNumber(
                        record.getNumber("TotalFrozenReceiptBrutto")
                    );
                }
                buildPaymentSummaries();
            } catch (ShiftException e) {
                throw new ServiceException6(e.getMessage());
            } catch (DataException e) {
                throw new ServiceException6(e.getMessage());
            }
        }
    }

    /**
     * Builds one TypedAmountEntryData per list item for each key that is present, then sorts each
     * array in place with its own comparator, which is given this summary. A missing key keeps the
     * empty array from the field initializer, so copy can always read the array's length.
     */
    private void loadExtTypes(FieldAccessor record) throws DataException {
        if (record.contains("CashInByExtType")) {
            ValueList3 list = record.getList("CashInByExtType");
            cashInTypes = new TypedAmountEntry[list.size()];
            for (int i=0; i<list.size(); i++) {
                cashInTypes[i] =
                    new TypedAmountEntryData(
                        (FieldAccessor)list.getItem(i)
                    );
            }
            Arrays.sort(cashInTypes, new TypeOneFirstComparator(this));
        }
        if (record.contains("CashOutByExtType")) {
            ValueList3 list = record.getList("CashOutByExtType");
            cashOutTypes = new TypedAmountEntry[list.size()];
            for (int i=0; i<list.size(); i++) {
                cashOutTypes[i] =
                    new TypedAmountEntryData(
                        (FieldAccessor)list.getItem(i)
                    );
            }
            Arrays.sort(cashOutTypes, new TypeTwoFirstComparator(this));
        }
    }

    /**
     * Walks every item of every entry, in all currencies and without rate conversion, and adds up
     * four amounts and four counts. Each amount pairs with a count: getFee with getShift, getTip
     * with getBranch, getCredit with getTerminalId, getDebit with getRevision. Only strictly
     * positive amounts produce a TypedAmountData, tagged with type code 0, 3, 2 or 1 in that
     * order. For example, fees of 10 and 5 with all tips at 0 give a single summary (0, count,
     * 15). When every sum is zero or negative, the array is empty.
     */
    private void buildPaymentSummaries() {
        INumber fullValue = TNumbersFactory.ZERO;
        INumber tipValue = TNumbersFactory.ZERO;
        INumber cardValue = TNumbersFactory.ZERO;
        INumber creditValue = TNumbersFactory.ZERO;
        int cashCount = 0;
        int tipCount = 0;
        int cardCount = 0;
        int creditCount = 0;
        // entries is a raw list holding SalePart objects. Items in each part are indexed from 0 to
        // getIndex() minus 1.
        for (SalePart i : (ArrayList<SalePart>) entries) {
            for (int j=0; j<i.getIndex(); j++) {
                SaleItem5 k = i.getItem(j);
                fullValue = fullValue.add(k.getFee());
                tipValue = tipValue.add(k.getTip());
                cardValue = cardValue.add(k.getCredit());
                creditValue = creditValue.add(k.getDebit());
                cashCount += k.getShift();
                tipCount += k.getBranch();
                cardCount += k.getTerminalId();
                creditCount += k.getRevision();
            }
        }
        ArrayList summaries = new ArrayList();
        // The output order is fixed: type 0, then 3, 2, 1. Callers of getTypedAmounts see entries
        // in this order, with the non-positive ones skipped.
        if (fullValue.isPositive()) {
            summaries.add(new TypedAmountData(
                0, cashCount, fullValue
            ));
        }
        if (tipValue.isPositive()) {
            summaries.add(new TypedAmountData(
                3, tipCount, tipValue
            ));
        }
        if (cardValue.isPositive()) {
            summaries.add(new TypedAmountData(
                2, cardCount, cardValue
            ));
        }
        if (creditValue.isPositive()) {
            summaries.add(new TypedAmountData(
                1, creditCount, creditValue
            ));
        }
        paymentSummaries = (TypedAmount[]) summaries.toArray(
            new TypedAmount[summaries.size()]
        );
    }

    /**
     * Reads the closed-shift totals. The values read with getInteger and getNumber go directly
     * through the record. The values read with FieldGetter, and those wrapped by
     * TNumbersFactory.createNumber, go through those helpers.
     */
    private void loadShiftStop(FieldAccessor record) throws DataException {
        // breakInSec is assigned the Integer as returned, so getParentId reflects whatever the
        // record holds under breakInSec.
        breakInSec = record.getInteger("breakInSec");
        // hasBills depends only on whether the totalBillCount key exists, not on its value. A
        // record with a count of 0 still sets it true.
        hasBills = record.contains("totalBillCount");
        partClearingCount = FieldGetter.getInt(
            record, "TotalPartClearingCount");
        partClearingValue = FieldGetter.getNumber(
            record, "TotalPartClearingValue");
        billCount = FieldGetter.getInt(
            record, "totalBillCount");
        billValue = FieldGetter.getNumber(
            record, "totalBillValue");
        prepaidCount = FieldGetter.getInt(
            record, "totalPrepaidCount");
        prepaidValue = FieldGetter.getNumber(
            record, "totalPrepaidValue");
        percentDiscount = FieldGetter.getNumber(
            record, "totalPercentDiscount");
        valueDiscount = FieldGetter.getNumber(
            record, "totalValueDiscount");
        // Replaces the stop time. Before this point it is null for the record constructors, and it
        // equals shiftStart for the empty-shift constructor.
        shiftStop = DateFactory.fromDate(
            record.getTimestamp("ShiftStop")
        );
        canceledReceiptCount = record.getInteger("TotalCanceledReceiptCount");
        canceledReceiptValue = TNumbersFactory.createNumber(
            record.getNumber("TotalCanceledReceiptValue")
        );
        cashIn = TNumbersFactory.createNumber(
            record.getNumber("TotalCashIn")
        );
        cashInOnOpen = TNumbersFactory.createNumber(
            record.getNumber("TotalCashInOnOpen")
        );
        cashOut = TNumbersFactory.createNumber(
            record.getNumber("TotalCashOut")
        );
        prepaid = TNumbersFactory.createNumber(
            record.getNumber("TotalPrepaid")
        );
        depositReturned = TNumbersFactory.createNumber(
            record.getNumber("TotalDepositReturned")
        );
        deposit = TNumbersFactory.createNumber(
            record.getNumber("TotalDeposit")
        );
        discount = TNumbersFactory.createNumber(
            record.getNumber("TotalDiscount")
        );
        drawerOpenCount = record.getInteger("TotalDrawerOpenCount");
        receiptCount = record.getInteger("TotalReceiptCount");
        stornoValue = TNumbersFactory.createNumber(
            record.getNumber("TotalStornoValue")
        );
        stornoCount = record.getInteger("TotalStornoCount");
        invoiceVatCount = record.getInteger("TotalInvoiceVATCount");
        invoiceVat = TNumbersFactory.createNumber(
            record.getNumber("TotalInvoiceVat")
        );
        invoiceToReceiptCount = record.getInteger("TotalInvoiceToReceiptCount");
        invoiceToReceipt = TNumbersFactory.createNumber(
            record.getNumber("TotalInvoiceToReceipt")
        );
        refundToReceiptCount = record.getInteger("TotalRefundToReceiptCount");
        receiptWithCashCount = record.getInteger("ReceiptWithCashCount");
        receiptWithCouponCount = record.getInteger("ReceiptWithCouponCount");
        receiptWithChequeCount = record.getInteger("ReceiptWithChequeCount");
        receiptWithCardCount = record.getInteger("ReceiptWithCardCount");
        receiptWithTransferCount = record.getInteger("ReceiptWithTransferCount");
        receiptWithOtherPaymentCount = record.getInteger(
            "ReceiptWithOtherPaymentFormCount"
        );
        receiptWithNonDefaultCurrencyCount = record.getInteger(
            "ReceiptWithNonDefaultCurrencyCount"
        );
        receiptItemCount = record.getInteger("ReceiptItemCount");
        returnedPackageItemCount = record.getInteger(
            "ReceiptReturnedPackageItemCount"
        );
        // discountReceiptCount and invoiceWithDiscountCount are assigned only here. Otherwise they
        // stay at the int default of 0.
        discountReceiptCount = FieldGetter.getInt(
            record, "ReceiptWithDiscountCount");
        receiptItemsCount = TNumbersFactory.createNumber(
            FieldGetter.getBigDecimal(
                record, "totalReceiptItemsCount"
            )
        );
        pclCouponCount = FieldGetter.getInt(
            record, "totalPCLCouponUsed");
        defaultCouponCount = FieldGetter.getInt(
            record, "totalDefaultCouponUsed");
        pclCouponValue = TNumbersFactory.createNumber(
            FieldGetter.getBigDecimal(
                record, "totalPCLCouponValue"
            )
        );
        defaultCouponValue = TNumbersFactory.createNumber(
            FieldGetter.getBigDecimal(
                record, "totalDefaultCouponValue"
            )
        );
        invoiceWithDiscountCount = FieldGetter.getInt(
            record, "InvoiceWithDiscountCount");
        discountInvoice = TNumbersFactory.createNumber(
            record.getNumber(
                "TotalDiscountInvoice"
            )
        );
        // The WZ counts and totals feed getWzUnpaidCount, getCashback and getPaymentMethods. The
        // RW and WZ par values are exposed as-is through getCardId, getPoints, getCustomerId and
        // getReturnTotal.
        wzCount = FieldGetter.getInt(record, "WZCount");
        wzPaidCashCount =
            FieldGetter.getInt(record, "WZPaidCashCount");
        wzPaidCardDebitCount =
            FieldGetter.getInt(record, "WZPaidCardDebitCount");
        wzPaidCardCreditCount =
            FieldGetter.getInt(record, "WZPaidCardCreditCount");
        wzTotal = TNumbersFactory.createNumber(
            FieldGetter.getBigDecimal(record, "WZTotal"));
        wzPaidCashTotal = TNumbersFactory.createNumber(
            FieldGetter.getBigDecimal(record, "WZPaidCashTotal"));
        wzPaidCardDebitTotal = TNumbersFactory.createNumber(
            FieldGetter.getBigDecimal(record, "WZPaidCardDebitTotal"));
        wzPaidCardCreditTotal = TNumbersFactory.createNumber(
            FieldGetter.getBigDecimal(record, "WZPaidCardCreditTotal"));
        wzParCount = FieldGetter.getInt(record, "WZParCount");
        wzParTotal = TNumbersFactory.createNumber(
            FieldGetter.getBigDecimal(record, "WZParTotal"));
        rwCount = FieldGetter.getInt(record, "RWCount");
        rwTotal = TNumbersFactory.createNumber(
            FieldGetter.getBigDecimal(record, "RWTotal"));
    }

    @Override
    public Operator2 getHeaderInfo() {
        // Returns the operator looked up from CashierId, or the one passed to the empty-shift
        // constructor.
        return cashier;
    }

    @Override
    public Value2 getCreated() {
        // Returns operatorId. From a record this is either its operatorId value or the cashier's
        // id. The empty-shift constructor leaves it null.
        return operatorId;
    }

    @Override
    public SalePart getPart(int i) {
        // Casts the raw list element. An index outside 0 to getIndex() minus 1 throws
        // IndexOutOfBoundsException from the list.
        return (SalePart) entries.get(i);
    }

    /**
     * Matches parts by their key's getName, comparing against key.getName(). merge uses this to
     * avoid adding a part from the other side twice.
     */
    public boolean hasEntryFor(Currency4 key) {
        if (entries == null) {
            return false;
        }
        for (SalePart i : (ArrayList<SalePart>) entries) {
            if (i.getPartKey().getName().equals(key.getName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the first part whose key name equals the given currency's name, or null when none
     * matches.
     */
    @Override
    public SalePart findPart(Currency4 key) {
        for (int i=0; i<entries.size(); i++) {
            if (((SalePart)entries.get(i)).getPartKey().getName().equals(
                    key.getName())
            ) {
                return (SalePart)entries.get(i);
            }
        }
        return null;
    }

    @Override
    public int getIndex() {
        // Returns the number of currency parts. Every scanning getter below loops up to this
        // value.
        return entries.size();
    }

    @Override
    public CalendarDate getClerk() {
        return shiftStop;
    }

    @Override
    public Value2 getUpdated() {
        return shiftId;
    }

    @Override
    public CalendarDate getApprover() {
        return shiftStart;
    }

    /**
     * canceledReceiptCount is exposed as getType, and merge reads the other document's count
     * through this getter. Each of these getters must stay paired with the field that merge adds
     * its value to.
     */
    @Override
    public int getType() {
        return canceledReceiptCount;
    }

    @Override
    public INumber getTotalDue() {
        return canceledReceiptValue;
    }

    @Override
    public INumber getPaidAmount() {
        return cashIn;
    }

    @Override
    public INumber getChangeDue() {
        return cashInOnOpen;
    }

    @Override
    public INumber getCost() {
        return cashOut;
    }

    @Override
    public INumber getBalanceDue() {
        return deposit;
    }

    @Override
    public INumber getTaxAmount() {
        return depositReturned;
    }

    @Override
    public INumber getExtended() {
        return prepaid;
    }

    @Override
    public INumber getDiscountAmount() {
        return discount;
    }

    @Override
    public int getRevision() {
        return drawerOpenCount;
    }

    @Override
    public int getItemCode() {
        return receiptCount;
    }

    @Override
    public int getStatusCode() {
        return stornoCount;
    }

    @Override
    public INumber getTare() {
        return stornoValue;
    }

    @Override
    public INumber getNetWeight() {
        return valueDiscount;
    }

    /**
     * Returns hasBills. This is true when the loaded record held totalBillCount, and true on every
     * summary built by merge.
     */
    @Override
    public boolean isClosed() {
        return hasBills;
    }

    @Override
    public INumber getFee() {
        return defaultCouponValue;
    }

    @Override
    public int getShift() {
        return pclCouponCount;
    }

    @Override
    public int getSeries() {
        return defaultCouponCount;
    }

    @Override
    public int getBranch() {
        return frozenReceiptCount;
    }

    @Override
    public INumber getCreditAmount() {
        return frozenReceiptValue;
    }

    @Override
    public boolean isReturn() {
        // Returns autoClearing, which only the FieldAccessor, PosDataService constructor can set
        // true.
        return autoClearing;
    }

    @Override
    public INumber getMargin() {
        return cashOutWithReturns;
    }

    @Override
    public INumber getWeight() {
        return prepaidValue;
    }

    @Override
    public int getBatch() {
        return prepaidCount;
    }

    @Override
    public int getVersionNo() {
        return partClearingCount;
    }

    @Override
    public int getOrdinal() {
        return receiptWithChequeCount;
    }

    @Override
    public int getPosition() {
        return receiptWithNonDefaultCurrencyCount;
    }

    @Override
    public INumber getUnitPrice() {
        return partClearingValue;
    }

    @Override
    public INumber getLineTotal() {
        return percentDiscount;
    }

    @Override
    public INumber getPayable() {
        return receiptItemsCount;
    }

    @Override
    public int getTerminalId() {
        return discountReceiptCount;
    }

    @Override
    public int getSourceId() {
        return invoiceVatCount;
    }

    @Override
    public int getTargetId() {
        return invoiceToReceiptCount;
    }

    @Override
    public int getCounter() {
        return refundToReceiptCount;
    }

    @Override
    public INumber getVat() {
        return invoiceToReceipt;
    }

    @Override
    public INumber getService() {
        return invoiceVat;
    }

    /**
     * Each of these four getters sums item amounts of one payment form type, over default-currency
     * parts only. getDeposit therefore always equals getLoyalty() plus getVoucher(). For example,
     * CARD items of 20 and 30 with a CREDIT item of 5 give getDeposit 55.
     */
    @Override
    public INumber getTip() {
        return sumForFormType(PaymentFormType.MONEY_TRANSFER);
    }

    @Override
    public INumber getDeposit() {
        return sumForFormType(PaymentFormType.CARD).add(
            sumForFormType(PaymentFormType.CREDIT)
        );
    }

    @Override
    public INumber getLoyalty() {
        return sumForFormType(PaymentFormType.CARD);
    }

    @Override
    public INumber getVoucher() {
        return sumForFormType(PaymentFormType.CREDIT);
    }

    /** Sums the amounts of the given payment form in the default currency parts. */
    private INumber sumForFormType(PaymentFormType formType) {
        // Parts whose key is not the default currency are skipped entirely, with no rate
        // conversion. A shift paid only in other currencies yields zero.
        INumber total = TNumbersFactory.ZERO;
        for (int i=0; i<getIndex(); i++) {
            SalePart j = getPart(i);
            if (j.getPartKey().isDefault()) {
                for (int g=0; g<j.getIndex(); g++) {
                    SaleItem5 item = j.getItem(g);
                    if (item.getTaxGroup().getFormType() == formType) {
                        total = total.add(item.getAmount());
                    }
                }
            }
        }
        return total;
    }

    @Override
    public HashMap buildMap(PaymentFormType formType) {
        // Collects default-currency items of the given form type whose amount is strictly
        // positive. Zero and negative items are left out before the map is built.
        ArrayList sales = new ArrayList();
        for (int i=0; i<getIndex(); i++) {
            SalePart j = getPart(i);
            if (j.getPartKey().isDefault()) {
                for (int k=0; k<j.getIndex(); k++) {
                    SaleItem5 item = j.getItem(k);
                    if (
                        (item.getTaxGroup().getFormType() == formType) &&
                        item.getAmount().isPositive()
                    ) {
                        sales.add(item);
                    }
                }
            }
        }
        // The map is keyed by the tax group name, and put replaces an existing value. Two items
        // named X with 10 and then 15 leave X mapped to 15, the later one in iteration order, not
        // 25.
        HashMap map = new HashMap();
        Iterator iterator = sales.iterator();
        while (iterator.hasNext()) {
            SaleItem5 item = (
                (SaleItem5) iterator.next()
            );
            map.put(
                item.getTaxGroup().getName(),
                item.getAmount()
            );
        }
        return map;
    }

    /** The partial pickups (PaymentOnPartClearing) taken from the given currency's payment forms. */
    @Override
    public INumber getAmountOn(Value2 category) {
        // Selects parts whose key category compares equal to the given one and adds up getTare of
        // all their items.
        INumber total = TNumbersFactory.ZERO;
        for (int i=0; i<getIndex(); i++) {
            // An exception for one part is printed and that part is skipped. Amounts already added
            // from its earlier items stay in the total, and the loop moves on to the next part.
            try {
                SalePart j = getPart(i);
                if (j.getPartKey().getCategory().compareTo(category) == 0) {
                    for (int k=0; k<j.getIndex(); k++) {
                        SaleItem5 item = j.getItem(k);
                        total = total.add(item.getTare());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return total;
    }

    @Override
    public int getSerial() {
        // Returns wzCount, the total number of WZ documents. getPaymentMethods treats 0 here as
        // having nothing to list.
        return wzCount;
    }

    public int getWzPaidCashCount() {
        return wzPaidCashCount;
    }

    public int getWzPaidCardDebitCount() {
        return wzPaidCardDebitCount;
    }

    public int getWzPaidCardCreditCount() {
        return wzPaidCardCreditCount;
    }

    /**
     * Derives the unpaid count by subtraction. For example, wzCount 10 with 4 cash, 2 debit and 1
     * credit gives 3. Nothing clamps the result at zero.
     */
    public int getWzUnpaidCount() {
        return (
            wzCount -
            wzPaidCashCount -
            wzPaidCardDebitCount -
            wzPaidCardCreditCount
        );
    }

    @Override
    public INumber getAdjustment() {
        return wzTotal;
    }

    @Override
    public INumber getRoundingDiff() {
        return wzPaidCashTotal;
    }

    @Override
    public INumber getSubtotalNet() {
        return wzPaidCardDebitTotal;
    }

    @Override
    public INumber getSubtotalGross() {
        return wzPaidCardCreditTotal;
    }

    /**
     * Derives the unpaid WZ value the same way. For example, a total of 500 minus 200 cash, 100
     * debit and 50 credit gives 150.
     */
    @Override
    public INumber getCashback() {
        return wzTotal.
                      subtract(wzPaidCashTotal).
                      subtract(wzPaidCardDebitTotal).
                      subtract(wzPaidCardCreditTotal);
    }

    /**
     * Returns display rows in a fixed order: cash, the combined card row followed by its debit and
     * credit sub-rows, then unpaid. getRoundingDiff is the cash total, getSubtotalNet the debit
     * total and getSubtotalGross the credit total.
     */
    @Override
    public WzEntry[] getPaymentMethods() {
        if (getSerial() == 0) {
            return new WzEntry[0];
        }
        // When all three paid totals are zero, no rows are produced, even if WZ documents exist. A
        // shift with 5 WZ documents and nothing paid returns an empty array, although
        // getWzUnpaidCount is 5.
        if (
            getSubtotalNet().isZero() &&
            getSubtotalGross().isZero() &&
            getRoundingDiff().isZero()
        ) {
            return new WzEntry[0];
        }
        ArrayList methods = new ArrayList();
        if (getWzPaidCashCount() > 0) {
            methods.add(new WzEntryImpl(
                "- WZ zapłaconych gotówką:",
                getRoundingDiff(),
                getWzPaidCashCount()
            ));
        }
        // The card row combines both card kinds. For example, 2 debit documents for 100 and 1
        // credit document for 50 give one row of 150 with count 3, followed by a sub-row of 100/2
        // and a sub-row of 50/1.
        int cardCount = (
            getWzPaidCardDebitCount() +
            getWzPaidCardCreditCount()
        );
        if (cardCount > 0) {
            INumber cardValue = (
                getSubtotalGross().add(getSubtotalNet())
            );
            methods.add(new WzEntryImpl(
                "- WZ zapłaconych kartą:",
                cardValue,
                cardCount
            ));
            // Each sub-row depends on its total being non-zero, not on its count, so a card kind
            // with documents but a zero total gets no sub-row.
            if (!getSubtotalNet().isZero()) {
                methods.add(new WzEntryImpl(
                    "  - karta płatnicza:",
                    getSubtotalNet(),
                    getWzPaidCardDebitCount()
                ));
            }
            if (!getSubtotalGross().isZero()) {
                methods.add(new WzEntryImpl(
                    "  - karta kredytowa:",
                    getSubtotalGross(),
                    getWzPaidCardCreditCount()
                ));
            }
        }
        // The unpaid row shows getCashback as its amount and the derived unpaid count.
        if (getWzUnpaidCount() > 0) {
            methods.add(new WzEntryImpl(
                "- WZ nie zapłaconych:",
                getCashback(),
                getWzUnpaidCount()
            ));
        }
        return (WzEntry[]) methods.toArray(
            new WzEntry[methods.size()]
        );
    }

    @Override
    public Integer getCustomerId() {
        return wzParCount;
    }

    @Override
    public INumber getReturnTotal() {
        return wzParTotal;
    }

    @Override
    public Integer getCardId() {
        return rwCount;
    }

    @Override
    public INumber getPoints() {
        return rwTotal;
    }

    /**
     * Adds up getRefund minus getAmount over every item of every part. For default-currency parts
     * the values are used as they are. Other parts go through the conversion in the else branch
     * below.
     */
    @Override
    public INumber getCoupon() {
        INumber summaryDiscount = TNumbersFactory.ZERO;
        int partsCount = getIndex();
        SalePart i;
        for (int n =0; n < partsCount; n++) {
            i = getPart(n);
            if (i.getPartKey().isDefault()) {
                for(int j2=0; j2<i.getIndex(); j2++){
                    SaleItem5 k = i.getItem(j2);
                    summaryDiscount = (
                        summaryDiscount.add(k.getRefund()).
                        subtract(k.getAmount())
                    );
                }
            } else {
                // other currencies are converted with the part's rate
                for(int j2=0; j2<i.getIndex(); j2++){
                    SaleItem5 k = i.getItem(j2);
                    // Each side is multiplied and rounded to 2 places before subtracting. For
                    // example, refund 10 and amount 7 at rate 4.25 give 42.50 minus 29.75, which
                    // is 12.75.
                    summaryDiscount = (
                        summaryDiscount.add(k.getRefund().
                            multiply(i.getPartKey().getRate()).round(2)).
                        subtract(k.getAmount().
                            multiply(i.getPartKey().getRate()).round(2))
                    );
                }
            }
        }
        return summaryDiscount;
    }

    @Override
    public String getComment() {
        // Returns docNr, which is set from DocNr, by setComment, or by copy.
        return docNr;
    }

    @Override
    public void setComment(String comment) {
        this.docNr = comment;
    }

    @Override
    public Value2 getDueDate() {
        // Returns lastOperator. No constructor assigns it, so it stays null until setDueDate is
        // called.
        return lastOperator;
    }

    @Override
    public void setDueDate(Value2 lastOperator) {
        this.lastOperator = lastOperator;
    }

    @Override
    public INumber getTotalTax() {
        return discountInvoice;
    }

    @Override
    public int getOpenCount() {
        return invoiceWithDiscountCount;
    }

    @Override
    public Integer getParentId() {
        // Returns an Integer that can be null when no ShiftStop was loaded. merge treats null as
        // zero.
        return breakInSec;
    }

    @Override
    public CalendarDate getOwner() {
        return maxDocTime;
    }

    @Override
    public int getKind() {
        return receiptItemCount;
    }

    @Override
    public int getMode() {
        return returnedPackageItemCount;
    }

    @Override
    public int getLevel() {
        return receiptWithCardCount;
    }

    @Override
    public int getSlot() {
        return receiptWithCashCount;
    }

    @Override
    public int getGroup() {
        return receiptWithCouponCount;
    }

    @Override
    public int getRank() {
        return receiptWithOtherPaymentCount;
    }

    @Override
    public int getSize() {
        return receiptWithTransferCount;
    }

    @Override
    public int getCategory() {
        return billCount;
    }

    @Override
    public INumber getAmountA() {
        return billValue;
    }

    /**
     * Combines this summary with another document into a new one, leaving both inputs untouched.
     * Totals are added pairwise through the other document's getters, and currency parts are
     * merged by category. Fields not assigned below, such as the WZ and coupon totals, keep what
     * the empty-shift constructor gives them.
     */
    @Override
    public SaleDocument2 merge(
            SaleDocument2 other,
            boolean shift
    ) throws DataException{
        // The result keeps this summary's cashier and shiftId. Because the constructor takes its
        // stop time from the start argument, the result's getClerk returns this summary's
        // shiftStart.
        ShiftSummary ss = new ShiftSummary(
            cashier, shiftId, shiftStart, shiftStop
        );
        // Only when shift is true does a differing shift id short-circuit to a copy of the other
        // document. With shift false, documents from different shifts are still added together.
        if (shiftId.compareTo(other.getUpdated()) != 0 && shift) {
            return other.copy();
        }
        ss.billCount = billCount + other.getCategory();
        ss.billValue = billValue.add(other.getAmountA());
        ss.prepaidCount = prepaidCount + other.getBatch();
        ss.prepaidValue = prepaidValue.add(other.getWeight());
        ss.percentDiscount = percentDiscount.add(other.getLineTotal());
        ss.valueDiscount = valueDiscount.add(other.getNetWeight());
        // Set unconditionally, so isClosed returns true for every merged result.
        ss.hasBills = true;
        ss.partClearingValue = partClearingValue.add(other.getUnitPrice());
        ss.partClearingCount =
            partClearingCount + other.getVersionNo();
        ss.canceledReceiptCount =
            canceledReceiptCount + other.getType();
        ss.canceledReceiptValue = canceledReceiptValue.add(other.getTotalDue());
        ss.cashIn = cashIn.add(other.getPaidAmount());
        ss.cashInOnOpen = cashInOnOpen.add(other.getChangeDue());
        ss.cashOut = cashOut.add(other.getCost());
        ss.depositReturned =
            depositReturned.add(other.getTaxAmount());
        ss.deposit = deposit.add(other.getBalanceDue());
        ss.discount = discount.add(other.getDiscountAmount());
        ss.discountInvoice =
            discountInvoice.add(other.getTotalTax());
        ss.drawerOpenCount = drawerOpenCount + other.getRevision();
        ss.receiptCount = receiptCount + other.getItemCode();
        ss.stornoCount = stornoCount + other.getStatusCode();
        ss.stornoValue = stornoValue.add(other.getTare());
        ss.prepaid = prepaid.add(other.getExtended());
        ss.receiptWithCashCount =
            receiptWithCashCount + other.getSlot();
        ss.receiptWithCouponCount =
            receiptWithCouponCount + other.getGroup();
        ss.receiptWithChequeCount =
            receiptWithChequeCount + other.getOrdinal();
        ss.receiptWithCardCount =
            receiptWithCardCount + other.getLevel();
        ss.receiptWithTransferCount =
            receiptWithTransferCount + other.getSize();
        ss.receiptWithOtherPaymentCount =
            receiptWithOtherPaymentCount + other.getRank();
        ss.receiptWithNonDefaultCurrencyCount =
            receiptWithNonDefaultCurrencyCount + other.getPosition();
        ss.returnedPackageItemCount =
            returnedPackageItemCount + other.getMode();
        // Item counts and decimal item counts are each summed with their counterpart on the
        // other side.
        ss.receiptItemCount =
            receiptItemCount + other.getKind();
        ss.receiptItemsCount = receiptItemsCount.add(other.getPayable());

        // breakInSec is an Integer that stays null when no ShiftStop was loaded; a missing value
        // counts as zero.
        ss.breakInSec = (breakInSec == null ? 0 : breakInSec.intValue())
            + (other.getParentId() == null ? 0 : other.getParentId().intValue());
        // The result takes the other document's maxDocTime rather than the later of the two; it
        // stays null when the other side has none.
        ss.maxDocTime = other.getOwner() == null ? null : DateFactory.fromDate(
            other.getOwner().toJavaDate()
        );
        ss.invoiceVatCount = invoiceVatCount + other.getSourceId();
        ss.invoiceToReceiptCount =
            invoiceToReceiptCount + other.getTargetId();
        ss.refundToReceiptCount =
            refundToReceiptCount + other.getCounter();

        ss.invoiceVat = invoiceVat.add(other.getService());
        ss.invoiceToReceipt =
            invoiceToReceipt.add(other.getVat());

        // Pairs each of this summary's parts with the first part of the other document whose
        // category string is equal, and merges the two. The break ensures each of this summary's
        // parts is merged with at most one counterpart. A part with no match is copied as it is.
        for(int i=0; i<entries.size(); i++){
            boolean isIn = false;
            for (int j =0; j<other.getIndex(); j++){
                if ((
                        ((SalePart) entries.get(i)).
                            getPartKey().getCategory().toString()
                    ).equals(
                        other.getPart(j).getPartKey().getCategory().toString()
                )){
                    isIn = true;
                    ss.entries.add(
                        ((SalePart)entries.get(i)).merge(
                            other.getPart(j)
                        )
                    );
                    break;
                }
            }
            if(!isIn){
                ss.entries.add(((SalePart)entries.get(i)).copy());
            }
        }
        // Then appends copies of the other document's parts that are still missing. hasEntryFor
        // compares key names, while the loop above compared category strings. For example, this
        // summary holding PLN and EUR and the other holding PLN and USD gives a merged PLN, a
        // copied EUR and a copied USD.
        for(int i=0; i<other.getIndex(); i++){
            if(!ss.hasEntryFor(other.getPart(i).getPartKey())){
                ss.entries.add(other.getPart(i).copy());
            }
        }
        return ss;
    }

    @Override
    public SaleDocument2 copy() {
        // Builds an independent summary. Each INumber is rebuilt through createNumber, parts
        // through SalePart.copy, and array elements through their data-class constructors, so
        // later changes to the copy's fields or arrays do not reach this summary.
        ShiftSummary copy = new ShiftSummary(
            cashier, shiftId, shiftStart, shiftStop
        );
        copy.canceledReceiptCount = canceledReceiptCount;
        copy.canceledReceiptValue = TNumbersFactory.createNumber(
            canceledReceiptValue
        );
        copy.cashOut = TNumbersFactory.createNumber(
            cashOut
        );
        copy.cashIn = TNumbersFactory.createNumber(
            cashIn
        );
        copy.cashInOnOpen = TNumbersFactory.createNumber(
            cashInOnOpen
        );
        copy.depositReturned = TNumbersFactory.createNumber(
            depositReturned
        );
        copy.deposit = TNumbersFactory.createNumber(
            deposit
        );
        copy.discount = TNumbersFactory.createNumber(
            discount
        );
        copy.drawerOpenCount = drawerOpenCount;
        copy.receiptCount = receiptCount;
        copy.stornoCount = stornoCount;
        copy.stornoValue = TNumbersFactory.createNumber(
            stornoValue
        );
        copy.prepaid = TNumbersFactory.createNumber(
            prepaid
        );
        copy.receiptWithCashCount = receiptWithCashCount;
        copy.receiptWithCouponCount = receiptWithCouponCount;
        copy.receiptWithChequeCount = receiptWithChequeCount;
        copy.receiptWithCardCount = receiptWithCardCount;
        copy.receiptWithTransferCount = receiptWithTransferCount;
        copy.receiptWithOtherPaymentCount = receiptWithOtherPaymentCount;
        copy.receiptWithNonDefaultCurrencyCount = receiptWithNonDefaultCurrencyCount;
        copy.receiptItemCount = receiptItemCount;
        copy.returnedPackageItemCount = returnedPackageItemCount;
        // Copies the Integer reference, which may be null. Integer is immutable in Java, so
        // sharing it is harmless.
        copy.breakInSec = breakInSec;
        // A summary built without MaxDocTime copies a null maxDocTime.
        copy.maxDocTime = getOwner() == null ? null : DateFactory.fromDate(
            getOwner().toJavaDate()
        );
        copy.billCount = billCount;
        copy.billValue = TNumbersFactory.createNumber(
            billValue
        );
        copy.prepaidCount = prepaidCount;
        copy.prepaidValue = TNumbersFactory.createNumber(
            prepaidValue
        );
        copy.percentDiscount = TNumbersFactory.createNumber(
            percentDiscount
        );
        copy.valueDiscount = TNumbersFactory.createNumber(
            valueDiscount
        );
        copy.hasBills = hasBills;
        copy.receiptItemsCount = TNumbersFactory.createNumber(
            receiptItemsCount
        );
        copy.discountReceiptCount = discountReceiptCount;
        copy.invoiceWithDiscountCount = invoiceWithDiscountCount;
        copy.discountInvoice = TNumbersFactory.createNumber(
            discountInvoice
        );
        copy.frozenReceiptCount = frozenReceiptCount;
        copy.frozenReceiptValue = TNumbersFactory.createNumber(
            frozenReceiptValue
        );
        copy.invoiceVatCount = invoiceVatCount;
        copy.invoiceVat = TNumbersFactory.createNumber(
            invoiceVat
        );
        copy.docNr = docNr;
        for (SalePart i : (ArrayList<SalePart>) entries) {
            copy.entries.add(i.copy());
        }
        // Relies on cashInTypes, cashOutTypes and paymentSummaries being non-null. The field
        // initializers and loadExtTypes provide that.
        copy.cashInTypes = new TypedAmountEntry[cashInTypes.length];
        for (int i=0; i<cashInTypes.length; i++) {
            copy.cashInTypes[i] =
                new TypedAmountEntryData(cashInTypes[i]);
        }
        copy.cashOutTypes = new TypedAmountEntry[cashOutTypes.length];
        for (int i=0; i<cashOutTypes.length; i++) {
            copy.cashOutTypes[i] =
                new TypedAmountEntryData(cashOutTypes[i]);
        }
        copy.paymentSummaries = new TypedAmount[paymentSummaries.length];
        for (int i=0; i< paymentSummaries.length; i++) {
            copy.paymentSummaries[i] =
                new TypedAmountData(paymentSummaries[i]);
        }
        return copy;
    }

    @Override
    public INumber getRate() {
        return pclCouponValue;
    }

    @Override
    public void setAmountAt(int count, INumber total) {
        // Overwrites the frozen receipt count and value, which are otherwise read from
        // TotalFrozenReceiptCount and TotalFrozenReceiptBrutto.
        frozenReceiptCount = count;
        frozenReceiptValue =
            TNumbersFactory.createNumber(total);
    }

    @Override
    public TypedAmountEntry[] getEntries() {
        // Returns the internal array itself, so a caller that writes into it changes this summary.
        // The same holds for getTaxEntries and getTypedAmounts.
        return cashInTypes;
    }

    @Override
    public TypedAmountEntry[] getTaxEntries() {
        return cashOutTypes;
    }

    @Override
    public TypedAmount[] getTypedAmounts() {
        return paymentSummaries;
    }

    private Operator2 cashier;
    private Value2 operatorId;
    private Value2 shiftId;
    private CalendarDate shiftStart;
    private CalendarDate shiftStop;
    private int canceledReceiptCount;
    private INumber canceledReceiptValue;
    private INumber cashIn;
    private INumber cashInOnOpen;
    private INumber cashOut;
    private INumber cashOutWithReturns;
    private INumber depositReturned;
    private INumber deposit;
    private INumber discount;
    private INumber discountInvoice;
    private int drawerOpenCount;
    private int receiptCount;
    private int invoiceVatCount;
    private int invoiceToReceiptCount;
    private int refundToReceiptCount;
    private int stornoCount;
    private INumber stornoValue;
    private INumber prepaid;
    private INumber partClearingValue =
        TNumbersFactory.ZERO;
    private int partClearingCount;
    private CalendarDate maxDocTime;
    private int receiptWithCashCount;
    private int receiptWithCouponCount;
    private int receiptWithChequeCount;
    private int receiptWithCardCount;
    private int receiptWithTransferCount;
    private int receiptWithOtherPaymentCount;
    private int receiptWithNonDefaultCurrencyCount;
    private int returnedPackageItemCount;
    private int receiptItemCount;
    private int discountReceiptCount;
    private int invoiceWithDiscountCount;
    private String docNr;
    /**
     * An Integer rather than an int so that an unloaded value can stay null. merge maps null to
     * zero.
     */
    private Integer breakInSec;
    private int billCount;
    private INumber billValue;
    private int prepaidCount;
    private INumber prepaidValue;
    private INumber percentDiscount;
    private INumber valueDiscount;
    /**
     * These initializers take effect before any constructor body, so a record without the matching
     * keys still reports zero for them.
     */
    private INumber receiptItemsCount =
        TNumbersFactory.ZERO;
    private int pclCouponCount = 0;
    private int defaultCouponCount = 0;
    private INumber pclCouponValue =
        TNumbersFactory.ZERO;
    private INumber defaultCouponValue =
        TNumbersFactory.ZERO;
    private INumber invoiceVat;
    private INumber invoiceToReceipt;
    /**
     * A raw list of SalePart entries, one per currency. It is null only when a record constructor
     * received a null record.
     */
    private ArrayList entries;
    private TypedAmountEntry[] cashInTypes = new TypedAmountEntry[0];
    private TypedAmountEntry[] cashOutTypes = new TypedAmountEntry[0];
    /**
     * Filled by buildPaymentSummaries with at most four entries. It stays empty for the
     * empty-shift constructor and for merged results.
     */
    private TypedAmount[] paymentSummaries = new TypedAmount[0];
    private int frozenReceiptCount = 0;
    private INumber frozenReceiptValue =
        TNumbersFactory.ZERO;
    private boolean autoClearing;

    private int wzCount = 0;
    private int wzPaidCashCount = 0;
    private int wzPaidCardDebitCount = 0;
    private int wzPaidCardCreditCount = 0;
    private INumber wzTotal =
        TNumbersFactory.ZERO;
    private INumber wzPaidCashTotal =
        TNumbersFactory.ZERO;;
    private INumber wzPaidCardDebitTotal =
        TNumbersFactory.ZERO;;
    private INumber wzPaidCardCreditTotal =
        TNumbersFactory.ZERO;
    /**
     * Boxed Integer fields, returned as-is by getCustomerId and getCardId. Their initial value is
     * 0.
     */
    private Integer wzParCount = 0;
    private INumber wzParTotal =
        TNumbersFactory.ZERO;
    private Integer rwCount = 0;
    private INumber rwTotal =
        TNumbersFactory.ZERO;
    private Value2 lastOperator = null;

    /**
     * Package-private, unlike the other fields. It is read through isClosed, loaded by
     * loadShiftStop and forced to true by merge.
     */
    boolean hasBills = false;
}
