/*
 * Builds a cashier shift row from a database record accessor. The identifying columns are read
 * eagerly; shift times, cash totals and counters are read only when their column exists and is
 * non-null. The composite key is POS, cashier and shift id. The last key is the cashier, the first
 * key a shared null id, position the row type and hasNext the IsActive flag. Getters give the
 * current time for missing shift times and zero for missing totals, while missing counters stay 0.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ShiftRecord implements ShiftInfo2 {

    /**
     * A single null id, created when the class loads and returned by getFirstKey for every row.
     */
    private static Value2 emptyId = UdrIdFactoryProvider.create().nullId();

    private CalendarDate creation = null;
    private Value2 ids = null;
    /**
     * Package-private, unlike the other fields, so code in this package can read the active flag
     * directly.
     */
    boolean active;
    private CalendarDate lastUpdate = null;
    private Value2 operatorId = null;
    private CalendarDate shiftStart = null;
    private CalendarDate shiftStop = null;
    private int canceledReceiptCount;
    private INumber totalCashIn = null;
    private INumber totalCashOut = null;
    private int receiptCount;
    private int stornoCount;
    private int type = 0;

    /**
     * Throws DataException from the accessor; CcId, CashierId, shiftid, Type and IsActive must be
     * present.
     */
    ShiftRecord(FieldAccessor record, UdrIdFactory idFactory) throws DataException {


        int posId = DataUtils.toInt(record.getObject(CashierColumn2.CcId.name()));
        int cashierId = DataUtils.toInt(record.getObject(CashierColumn2.CashierId.name()));
        // The shift id column is looked up by the literal name "shiftid" rather than a
        // CashierColumn2 constant.
        int shiftId = DataUtils.toInt(record.getObject("shiftid"));
        operatorId = idFactory.intId(cashierId);
        // Key order is POS, cashier, shift, e.g. POS 2, cashier 5 and shift 40 give arrayId of {2,
        // 5, 40}.
        ids = idFactory.arrayId(new int[]{posId, cashierId, shiftId});
        // Type is unboxed directly, so a null Type column throws NullPointerException instead of
        // getting a default.
        type = record.getInteger(CashierColumn2.Type.name());
        lastUpdate = DateFactory.fromDate(record.getDate(CashierColumn2.LastUpdate.name()));
        creation = DateFactory.fromDate(record.getDate(CashierColumn2.Creation.name()));

        // IsActive is unboxed as well and must not be null.
        active = (record.getInteger(CashierColumn2.IsActive.name()) != 0);

        // Each optional column is checked for presence and non-null before it is read, so
        // accessors for narrower queries work; fields that are skipped stay null or 0.
        if (record.hasField(CashierColumn2.TotalCashIn.name()) && record.getObject(CashierColumn2.TotalCashIn.name()) != null) {
            totalCashIn = TNumbersFactory.createNumber(record.getBigDecimal(CashierColumn2.TotalCashIn.name()));
        }

        if (record.hasField(CashierColumn2.TotalCashOut.name()) && record.getObject(CashierColumn2.TotalCashOut.name()) != null) {
            totalCashOut = TNumbersFactory.createNumber(record.getBigDecimal(CashierColumn2.TotalCashOut.name()));
        }

        if (record.hasField(CashierColumn2.ShiftStart.name()) && record.getObject(CashierColumn2.ShiftStart.name()) != null) {
            shiftStart = DateFactory.fromDate(record.getDate(CashierColumn2.ShiftStart.name()));
        }

        if (record.hasField(CashierColumn2.ShiftStop.name()) && record.getObject(CashierColumn2.ShiftStop.name()) != null) {
            shiftStop = DateFactory.fromDate(record.getDate(CashierColumn2.ShiftStop.name()));
        }

        if (record.hasField(CashierColumn2.TotalCanceledReceiptCount.name()) && record.getObject(CashierColumn2.TotalCanceledReceiptCount.name()) != null) {
            // The counters are unboxed only after the null check, so a null count leaves 0.
            canceledReceiptCount = record.getInteger(CashierColumn2.TotalCanceledReceiptCount.name());
        }

        if (record.hasField(CashierColumn2.TotalReceiptCount.name()) && record.getObject(CashierColumn2.TotalReceiptCount.name()) != null) {
            receiptCount = record.getInteger(CashierColumn2.TotalReceiptCount.name());
        }

        if (record.hasField(CashierColumn2.TotalStornoCount.name()) && record.getObject(CashierColumn2.TotalStornoCount.name()) != null) {
            stornoCount = record.getInteger(CashierColumn2.TotalStornoCount.name());
        }

    }

    @Override
    public CalendarDate getCurrentRecord() {
        return creation;
    }

    @Override
    public Value2 getKey() {
        return ids;
    }

    @Override
    public CalendarDate getRecord() {
        return lastUpdate;
    }

    @Override
    public Value2 getLastKey() {
        return operatorId;
    }

    @Override
    public Value2 getFirstKey() {
        return emptyId;
    }

    @Override
    public CalendarDate shiftStart() {
        // A missing start or stop is reported as the current time at each call, so two calls can
        // return different values.
        if (shiftStart != null) {
            return shiftStart;
        } else {
            return DateFactory.now();
        }

    }

    @Override
    public CalendarDate shiftStop() {
        if (shiftStop != null) {
            return shiftStop;
        } else {
            return DateFactory.now();
        }
    }

    @Override
    public int canceledReceiptCount() {
        return canceledReceiptCount;
    }

    @Override
    public INumber totalCashIn() {
        // A missing total reads as ZERO.
        if (totalCashIn != null) {
            return totalCashIn;
        } else {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public INumber totalCashOut() {
        if (totalCashOut != null) {
            return totalCashOut;
        } else {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public int receiptCount() {
        return receiptCount;
    }

    @Override
    public int stornoCount() {
        return stornoCount;
    }

    /**
     * Position is the row type; ShiftSettlementOpener treats 0 as a shift settlement and 1 as a
     * partial clearing.
     */
    @Override
    public int getPosition() {
        return type;
    }

    /**
     * Returns the IsActive flag, not any iteration state.
     */
    @Override
    public boolean hasNext() {
        return active;
    }
}
