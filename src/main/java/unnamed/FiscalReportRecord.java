/*
 * Builds a read-only fiscal report row from a database record accessor. The key columns are read
 * eagerly, and the totals and counters only when their column exists and is non-null. The
 * composite key combines the POS id and the fiscal report id. The IndexedRowCursor accessors map
 * onto these fields: first key is the POS, last key the operator, position the type and hasNext
 * the active flag. Missing totals read back as zero and missing counters as 0.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class FiscalReportRecord implements FiscalReportInfo {

    private int fiscalReportNumber = 0;
    private int receiptCount = 0;
    private CalendarDate lastUpdate = null;
    private CalendarDate creation = null;
    private Value2 reportId = null;
    private Value2 operatorId = null;
    private Value2 posId = null;
    private INumber totalBrutto = null, totalVat = null;
    private int type = 0;
    private boolean active;

    /**
     * Throws DataException from the accessor. PosId, FiscalReportId, OperatorId and IsActive must
     * be present; IsActive is unboxed, so a null there throws NullPointerException.
     */
    FiscalReportRecord(FieldAccessor record, UdrIdFactory idFactory) throws DataException {

        int posId = DataUtils.toInt(record.getObject(FiscalReportColumn.PosId.name()));
        int fiscalReportId = DataUtils.toInt(record.getObject(FiscalReportColumn.FiscalReportId.name()));
        // Composite id with the POS first, e.g. POS 3 and report 17 give arrayId of {3, 17}.
        this.reportId = idFactory.arrayId(new int[]{posId, fiscalReportId});
        this.posId = idFactory.intId(posId);
        this.operatorId = idFactory.intId(DataUtils.toInt(record.getObject(FiscalReportColumn.OperatorId.name())));
        // Type defaults to 1 when the column is null; getInteger is called twice, once for the
        // test and once for the value.
        this.type = ((record.getInteger(FiscalReportColumn.Type.name()) != null) ? record.getInteger(FiscalReportColumn.Type.name()) : 1);
        lastUpdate = DateFactory.fromDate(record.getDate(FiscalReportColumn.LastUpdate.name()));
        creation = DateFactory.fromDate(record.getDate(FiscalReportColumn.Creation.name()));
        this.active = (record.getInteger(FiscalReportColumn.IsActive.name()) != 0);


        // Each optional column is checked for existence and then for null, so queries that omit it
        // leave the field at its default.
        if (record.hasField(FiscalReportColumn.TotalVat.name()) && record.getObject(FiscalReportColumn.TotalVat.name()) != null) {
            totalVat = TNumbersFactory.createNumber(record.getBigDecimal(FiscalReportColumn.TotalVat.name()));
        }

        if (record.hasField(FiscalReportColumn.FiscalReportNumber.name()) && record.getObject(FiscalReportColumn.FiscalReportNumber.name()) != null) {
            fiscalReportNumber = DataUtils.toInt(record.getObject(FiscalReportColumn.FiscalReportNumber.name()));

        }

        if (record.hasField(FiscalReportColumn.ReceiptCount.name()) && record.getObject(FiscalReportColumn.ReceiptCount.name()) != null) {
            receiptCount = DataUtils.toInt(record.getObject(FiscalReportColumn.ReceiptCount.name()));
        }

        if (record.hasField(FiscalReportColumn.TotalBrutto.name()) && record.getObject(FiscalReportColumn.TotalBrutto.name()) != null) {
            totalBrutto = TNumbersFactory.createNumber(record.getBigDecimal(FiscalReportColumn.TotalBrutto.name()));
        }
    }

    @Override
    public Value2 getKey() {
        return reportId;
    }

    @Override
    public Value2 getLastKey() {
        return operatorId;
    }

    @Override
    public Value2 getFirstKey() {
        return posId;
    }

    @Override
    public INumber totalBrutto() {
        // Null means the column was absent or null; ZERO is returned instead, so callers can add
        // totals without null checks.
        if (totalBrutto != null) {
            return totalBrutto;
        } else {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public INumber totalVat() {
        if (totalVat != null) {
            return totalVat;
        } else {
            return TNumbersFactory.ZERO;
        }
    }

    /**
     * Position carries the report type read in the constructor, which is 1 when the column was
     * null.
     */
    @Override
    public int getPosition() {
        return type;
    }

    @Override
    public CalendarDate getCurrentRecord() {
        return creation;
    }

    @Override
    public CalendarDate getRecord() {
        return lastUpdate;
    }

    /**
     * Returns the IsActive flag, not any iteration state.
     */
    @Override
    public boolean hasNext() {
        return active;
    }

    @Override
    public int fiscalReportNumber() {
        return this.fiscalReportNumber;
    }

    @Override
    public int receiptCount() {
        return this.receiptCount;
    }
}
