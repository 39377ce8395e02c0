package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Receipt writer of the PC-POS Premium exchange modes for one Premium register (Kasa of type
 * KS_PCPosPremium with the POS number) and date. The receipts themselves stay in the Premium
 * database; what the writer stores in PC-Market is the fiscal report of the register: each report
 * added is written as a report document (TypDok 53) with its VAT breakdown, the way the online
 * fiscal report save stores one, and its id is the writer's document id once committed.
 */
class PremiumReceiptWriter implements ReceiptWriter {

    private final int posId;
    private final CalendarDate date;
    /** True for the handler of the one configured POS, false for the one-to-one handler. */
    private final boolean singlePos;
    private final Logger2 logger;
    private final String serverName;
    private final int kasaId;
    private final int magId;

    private ArrayList reports = new ArrayList();
    private INumber salesTotal = TNumbersFactory.ZERO;
    private INumber returnsTotal = TNumbersFactory.ZERO;
    private int pendingDocumentId = 0;
    private int documentId = 0;

    /**
     * Reads the register of posId on session, which is closed afterwards; a POS without an active
     * Premium register cannot be written.
     */
    PremiumReceiptWriter(int posId, CalendarDate date, boolean singlePos, Logger2 logger, DbConnection session, String serverName)
            throws ReceiptException2 {
        this.posId = posId;
        this.date = date;
        this.singlePos = singlePos;
        this.logger = logger;
        this.serverName = serverName;
        try {
            FieldAccessor register = CashRegisterQuery.findPcPosPremiumByNumber(posId, session, true);
            if (register == null) {
                throw new ReceiptException2(SaleErrorCode.ERROR_ON_READING_FROM_DATABASE);
            }
            this.kasaId = register.getInteger("Kasaid").intValue();
            this.magId = register.getInteger("Magid").intValue();
        } catch (SqlParseException e) {
            throw new ReceiptException2(SaleErrorCode.ERROR_ON_READING_FROM_DATABASE, e);
        } catch (DataException e) {
            throw new ReceiptException2(SaleErrorCode.ERROR_ON_READING_FROM_DATABASE, e);
        }
    }

    public CalendarDate getDate() {
        return date;
    }

    public int getPosId() {
        return posId;
    }

    /**
     * Writes the collected reports on connection, inside the caller's transaction; the id of the
     * last one becomes the document id on commit.
     */
    public void write(DbConnection connection) throws ReceiptException2 {
        try {
            for (int i = 0; i < reports.size(); i++) {
                pendingDocumentId = writeReport((FieldAccessor) reports.get(i), connection);
            }
        } catch (Exception e) {
            throw new ReceiptException2(SaleErrorCode.ERROR_ON_READING_FROM_DATABASE, e);
        }
    }

    private int writeReport(FieldAccessor report, DbConnection connection) throws Exception {
        CalendarDate reportDate = DateFactory.fromDate(report.getDate("reportTime"));
        int reportNumber = report.getInteger("FRSystemNumber").intValue();
        FieldStruct reportRecord = new FieldStruct();
        reportRecord.put("uzid", Integer.valueOf(new ExternalIdMapperImpl().parseOperatorExtId(report.getString("OperatorExtId"))));
        reportRecord.put("Magid", Integer.valueOf(magId));
        reportRecord.put("typDok", Integer.valueOf(53));
        reportRecord.put("data", reportDate.toJavaDate());
        reportRecord.put("datadod", reportDate.toJavaDate());
        reportRecord.put("datapom", reportDate.toJavaDate());
        reportRecord.put("kolejnywdniu", Integer.valueOf(AssociationChecker.countForDate(reportDate, connection, false)));
        reportRecord.put("Param4", report.getInteger("Number"));
        reportRecord.put("Aktywny", Integer.valueOf(0));
        String nrDok = DocumentService3.nextDocumentNumber(connection, 53, magId, reportDate.toJavaDate(), null);
        int reportDocId = AssociationChecker.saveDocument(reportRecord, nrDok, connection, serverName, false, logger);
        CashierClearingService.sendRecord(DocumentType3.FiscalReport, reportDocId, posId, reportNumber, reportDate, connection);

        INumber vatTotal = TNumbersFactory.ZERO;
        INumber netTotal = TNumbersFactory.ZERO;
        ValueList3 vat = report.getTable("vatInfo");
        for (int i = 0; i < vat.size(); i++) {
            FieldAccessor tax = (FieldAccessor) vat.getItem(i);
            INumber gross = TNumbersFactory.createNumber(tax.getBigDecimal("Brutto"));
            INumber vatAmount = TNumbersFactory.createNumber(tax.getBigDecimal("vatValue"));
            INumber net = gross.subtract(vatAmount);
            FieldStruct breakdown = new FieldStruct();
            breakdown.put("dokid", Integer.valueOf(reportDocId));
            breakdown.put("stawka", Integer.valueOf(Integer.parseInt(tax.getString("vatExtId"))));
            breakdown.put("netto", net.asBigDecimal());
            breakdown.put("podatek", vatAmount.asBigDecimal());
            breakdown.put("nettodet", net.asBigDecimal());
            breakdown.put("podatekdet", vatAmount.asBigDecimal());
            DocBreakdownDao.insertBreakdown(breakdown, connection, false, logger, true);
            vatTotal = vatTotal.add(vatAmount);
            netTotal = netTotal.add(net);
        }

        DepositDocument totals = DepositDocument.loadById(reportDocId, connection, false);
        totals.setNetto(netTotal);
        totals.setPodatek(vatTotal);
        totals.setRazem(netTotal.add(vatTotal));
        totals.save(false, connection, false, logger);
        AssociationChecker.refreshDocument(Integer.valueOf(reportDocId), connection, false);
        TekstDokQueries.saveTekst(reportDocId, 24, "0", connection, false);
        DocumentNumberAssigner.insertCashDeskLink(kasaId, reportDocId, connection, false);
        if (logger != null) {
            logger.log(Level.INFO, "Zapisano raport fiskalny kasy " + posId + " (" + (singlePos ? "stanowisko" : "kasa z rekordu")
                    + "), DokId = " + reportDocId + ", sprzedaz = " + totals.getRazem() + ", zwroty = " + returnsTotal);
        }
        return reportDocId;
    }

    public void setActive(boolean active) {
    }

    public void commit() {
        if (pendingDocumentId > 0) {
            documentId = pendingDocumentId;
        }
        pendingDocumentId = 0;
        clear();
    }

    public void rollback() {
        pendingDocumentId = 0;
        clear();
    }

    private void clear() {
        reports.clear();
    }

    /** A receipt of the day (type 1) counts like an entry. */
    public void addDocument(FieldAccessor document) {
        addEntry(document);
    }

    public void addReport(FieldAccessor report) {
        reports.add(report);
    }

    /** The register's operations (handleOperation: document types 3 to 6) are no sales of the day. */
    public void addOperation(FieldAccessor operation) {
    }

    /** The register's operations (handleOperation: document types 3 to 6) are no sales of the day. */
    public void addCounterOperation(FieldAccessor operation) {
    }

    /**
     * A receipt of the register's day: its gross total (TotalBrutto) adds to the sales, or for a
     * return to the returns, until the report writer's totals replace them (setAmounts).
     */
    public void addEntry(FieldAccessor entry) {
        try {
            INumber total = TNumbersFactory.createNumber(entry.getBigDecimal("TotalBrutto"));
            if (PrintLineFactory.isReturn(entry)) {
                returnsTotal = returnsTotal.add(total.abs());
            } else {
                salesTotal = salesTotal.add(total);
            }
        } catch (Exception e) {
            if (logger != null) {
                logger.log(Level.WARNING, "Paragon kasy " + posId + " bez wartosci: " + e.getMessage());
            }
        }
    }

    public void setAmounts(INumber sales, INumber returns) {
        this.salesTotal = sales;
        this.returnsTotal = returns;
    }

    /** A receipt sent again (type 2) was counted when it came first. */
    public void updateDocument(FieldAccessor document) {
    }

    public int getDocumentId() {
        return documentId;
    }
}
