package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Fiscal report writer of the PC-POS Premium exchange modes for one Premium register (Kasa of type
 * KS_PCPosPremium with the POS number) and date. It sums the sales and returns of the documents
 * it is given, for the receipt writer of the same key. In the Write_Receipt modes it also writes
 * those receipts to PC-Market through ReceiptExport, with the customer only in the
 * Write_Receipt_WithCustomer mode; in the No_Write_Receipt mode the receipts stay in the Premium
 * database only.
 */
class PremiumReportWriter implements FiscalReportWriter {

    private final boolean writeReceipts;
    private final boolean withCustomer;
    private final boolean loggingEnabled;
    private final int posId;
    private final CalendarDate date;
    /** Database kind flag of the connection (RemoteDbConnection.isSupported), as the receipt options take it. */
    private final boolean supported;
    private final Logger2 logger;
    private final String serverName;
    private final FieldAccessor register;
    private final int warehouseId;
    private DepositDocument deposit = null;

    private ArrayList documents = new ArrayList();
    private INumber salesTotal = TNumbersFactory.ZERO;
    private INumber returnsTotal = TNumbersFactory.ZERO;
    private INumber committedSales = TNumbersFactory.ZERO;
    private INumber committedReturns = TNumbersFactory.ZERO;

    /**
     * Reads the register of posId on session, which is closed afterwards; a POS without an active
     * Premium register cannot be reported.
     */
    PremiumReportWriter(boolean writeReceipts, boolean withCustomer, boolean loggingEnabled, int posId, CalendarDate date,
            boolean supported, Logger2 logger, DbConnection session, String serverName) throws ReportException {
        this.writeReceipts = writeReceipts;
        this.withCustomer = withCustomer;
        this.loggingEnabled = loggingEnabled;
        this.posId = posId;
        this.date = date;
        this.supported = supported;
        this.logger = logger;
        this.serverName = serverName;
        try {
            this.register = CashRegisterQuery.findPcPosPremiumByNumber(posId, session, true);
            if (register == null) {
                throw new ReportException(null, "Brak kasy PC-POS Premium o numerze " + posId);
            }
            this.warehouseId = register.getInteger("Magid").intValue();
        } catch (SqlParseException e) {
            throw new ReportException(null, e.getMessage());
        } catch (DataException e) {
            throw new ReportException(null, e.getMessage());
        }
    }

    public CalendarDate getDate() {
        return date;
    }

    public int getPosId() {
        return posId;
    }

    public int getWarehouseId() {
        return warehouseId;
    }

    public INumber getSalesTotal() {
        return salesTotal;
    }

    public INumber getReturnsTotal() {
        return returnsTotal;
    }

    /**
     * Writes the collected receipts (Write_Receipt modes) on connection and returns the result of
     * the last one written; an empty struct when none is written.
     */
    public FieldAccessor write(DbConnection connection, boolean closeConnection) throws ReportException {
        FieldAccessor result = new FieldStruct();
        try {
            if (writeReceipts) {
                DocumentContextBase context = new DocumentContextBase();
                context.setConverter(new ExternalIdMapperImpl());
                context.setLogger(logger);
                context.setDocumentType(register.getInteger("Kasaid").intValue());
                context.setPayload(register);
                context.setSourceName(serverName);
                // The receipt options as the cash clearing service builds them for the database
                // kind flag; loyalty and stock options stay off.
                PointsRuleOptions options = new PointsRuleOptions();
                options.includePoints = supported;
                for (int i = 0; i < documents.size(); i++) {
                    FieldAccessor document = (FieldAccessor) documents.get(i);
                    if (!withCustomer) {
                        FieldStruct withoutCustomer = DataUtils.toMutable(document);
                        withoutCustomer.removeField("CustomerExtId");
                        withoutCustomer.removeField("CustomerInfo");
                        document = withoutCustomer;
                    }
                    FieldStruct saved = ReceiptExport.exportReceipt(document, logger, context, register, null, options, null, connection);
                    if (saved != null) {
                        result = saved;
                    }
                }
            }
            if (loggingEnabled && logger != null) {
                logger.log(Level.INFO, "Raport kasy PC-POS Premium " + posId + ": dokumenty = " + documents.size() + ", sprzedaz = "
                        + salesTotal + ", zwroty = " + returnsTotal);
            }
            return result;
        } catch (Exception e) {
            throw new ReportException(null, e.getMessage());
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    public void setActive(boolean active) {
    }

    public void commit() {
        committedSales = salesTotal;
        committedReturns = returnsTotal;
        clear();
    }

    public void rollback() {
        salesTotal = committedSales;
        returnsTotal = committedReturns;
        clear();
    }

    private void clear() {
        documents.clear();
    }

    /**
     * Adds the document's gross total (TotalBrutto) to the sales, or for a return to the returns,
     * and keeps the document for writing.
     */
    public void addDocument(FieldAccessor document, DbConnection connection, boolean closeConnection) throws ReportException {
        try {
            INumber total = TNumbersFactory.createNumber(document.getBigDecimal("TotalBrutto"));
            if (PrintLineFactory.isReturn(document)) {
                returnsTotal = returnsTotal.add(total.abs());
            } else {
                salesTotal = salesTotal.add(total);
            }
            documents.add(document);
        } catch (Exception e) {
            throw new ReportException(null, e.getMessage());
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    /**
     * True when the document is already stored in PC-Market: a document with the receipt link
     * text (RT) of this POS, its SystemNumber and its date exists.
     */
    public boolean applyDocument(FieldAccessor document, DbConnection connection, boolean closeConnection) throws ReportException {
        try {
            int dokId = TekstDokQueries.findDokIdByTekst(DocumentQueries.docTypeCode(DocumentType3.Receipt), posId,
                    DateFactory.fromDate(document.getDate("DateTime")), document.getInteger("SystemNumber").intValue(), connection, false, -1);
            return dokId > 0;
        } catch (Exception e) {
            throw new ReportException(null, e.getMessage());
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    public void addOperation(FieldAccessor operation, DbConnection connection, boolean closeConnection) {
        if (closeConnection) {
            connection.close();
        }
    }

    public void addCounterOperation(FieldAccessor operation, DbConnection connection, boolean closeConnection) {
        if (closeConnection) {
            connection.close();
        }
    }

    /** A receipt registered by the exchange is summed and kept for writing as a document is. */
    public void addEntry(FieldAccessor entry, DbConnection connection, boolean closeConnection) {
        try {
            addDocument(entry, connection, closeConnection);
        } catch (ReportException e) {
            if (logger != null) {
                logger.log(Level.WARNING, "Paragon kasy PC-POS Premium " + posId + ": " + e.getMessage());
            }
        }
    }

    /** An updated document is written again (ReceiptExport rewrites a stored receipt). */
    public void updateDocument(FieldAccessor document, DbConnection connection, boolean closeConnection) {
        documents.add(document);
        if (closeConnection) {
            connection.close();
        }
    }

    public DepositDocument getDeposit() {
        return deposit;
    }

    public void setDeposit(DepositDocument deposit) {
        this.deposit = deposit;
    }
}
