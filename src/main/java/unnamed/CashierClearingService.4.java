/*
 * Saves point-of-sale documents received as field records: invoices issued to receipts, bill
 * payments, receipt returns and correction invoices. Each save opens a session from
 * transactionManager, runs DocumentQueries.prepareReceiptUpdate on the incoming record, looks up
 * the cash desk record in cacheMap by PosId, and writes the document and its related rows on that
 * one connection. The invoice, bill-payment and correction saves commit the prepare step first,
 * then call sendRecord and setFlag before a final quiet commit, and on failure roll back and
 * rethrow as SqlParseException. connectionMode chooses between the online saves and a queued or
 * offline path. The public resolve methods first ask buildClosedPeriodError whether the document
 * may be saved at all.
 */
package unnamed;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
* Zapisuje bieżące dokumenty pos-owe:
* zwroty paragonów, faktury wystawione na paragonie, faktury korygujące, płatności za rachunki.
*/
@SuppressWarnings("FieldMayBeFinal")
public class CashierClearingService {

    private static ServerSettings settings = null;
    private static ServerRegistry registry = null;
    private ClearingListener listener = null;
    Thread workerThread = null;
    private String sessionName = "";
    private static int storeNumber = -1;
    private String databaseName = "";
    private TransactionManager transactionManager = null;
    private boolean initialized = false;
    /**
     * Maps a PosId to its cash desk record, from which the saves read kasaid, magid and numer; a
     * PosId missing here makes the looking-up save throw unknownPosException.
     */
    private HashMap cacheMap;
    private int defaultWarehouseId = -1;
    private int defaultCashDeskId = -1;
    private int defaultOperatorId = -1;
    private String operatorName = "";
    /**
     * Passed as the last argument to PrintLineFactory.saveCashReturnReceipt when a receipt return
     * is saved.
     */
    private boolean closed3 = false;
    private AppLogger logger = null;
    /**
     * Passed to DepositDocument.save when a bill-payment document is written.
     */
    private boolean autoClear = true;
    /**
     * Any value other than Online sends bill payments to queueRecord, returns to saveCashReturn
     * and correction invoices to the offline branch of resolveRefund.
     */
    private ReceiptMode3 connectionMode = ReceiptMode3.Online;
    /**
     * Updates the cash desk state and applies currency lines after a bill payment, and is called
     * only while active is true.
     */
    private CashStateUpdater printer = null;
    private boolean active = true;
    /**
     * Only when this is true does resolveRefund save a correction invoice outside Online mode.
     */
    private boolean deferred = false;
    private boolean stopped = false;
    FiscalDocumentHandler documentHandler;
    private String instanceName;
    private TimeSource timeSource = TimeSources.create();
    /**
     * Forwarded to saveReceiptHeader and saveCorrectionInvoiceRecord.
     */
    private boolean cloudMode = false;

    /**
     * Turns the OperatorExtId string into the numeric operator id used by bill payments.
     */
    private ExternalIdMapper converter = new ExternalIdMapperImpl();

    public static String dateTimeFormat = "dd.MM.yyyy HH:mm:ss";

    /**
     * Saves an invoice issued to an existing receipt. The returned struct has ExtDokId set to the
     * new document id and an empty DocItems table, plus CustomerExtId and
     * UdrPozDokUpdateAfterTable when the saved header supplies them. posRecord may be null, and
     * then the cash desk is found through cacheMap.
     */
    private FieldAccessor saveInvoiceToReceipt(FieldAccessor invoiceRecord, FieldAccessor posRecord) throws SqlParseException {

        FieldAccessor fTransactionRecord;

        // The session opened here is closed on every path: in the first catch if preparing fails,
        // otherwise in the final finally block.
        DbConnection connection = transactionManager.openSession();

        FieldStruct result = new FieldStruct();

        try {
            // Preparing the record is committed as its own step before anything else is written.
            // If it fails, the connection is closed and the exception goes out unchanged, with no
            // rollback.
            fTransactionRecord = DocumentQueries.prepareReceiptUpdate(invoiceRecord, logger, connection);
            transactionManager.commit(connection);
        } catch (SqlParseException | RuntimeException e) {
            connection.close();
            throw e;
        }

        try {

            // Identyfikator stanowiska POS z oryginalnej transakcji.
            Integer posId = fTransactionRecord.getInteger("PosId");
            // Identyfikator kasy.
            Integer cashDeskId;

            // Odnajdz kase za pomoca numeru kasy.
            if (posRecord == null) {
                // A null posRecord from the caller is replaced by the cached record for the
                // transaction's PosId, so the cash desk context below always comes from a non-null
                // record.
                posRecord = (FieldAccessor) cacheMap.get(posId);
                if (posRecord == null) {
                    throw unknownPosException();
                }

                cashDeskId = posRecord.getInteger("kasaid");
            } else {
                cashDeskId = posRecord.getInteger("kasaid");
            }

            // Data sprzedaży
            CalendarDate sellDate = DateFactory.copyOf(fTransactionRecord.getDate("ReceiptDate"));

            // Data wystawienia faktury
            CalendarDate fakturaDate = DateFactory.copyOf(fTransactionRecord.getDate("issuedate"));

            // Data/czas transakcji
            CalendarDate datetime = DateFactory.copyOf(fTransactionRecord.getDate("datetime"));

            // Powiązane dane dokumentu, w tym teksty do zapisania.
            ListHolder links = buildDocumentLinks(fTransactionRecord, connection);

            // Tworzymy nagłówek faktury.

            FieldStruct headerValues = new FieldStruct();
            headerValues.setDate("DateTime", fakturaDate.toJavaDate());
            headerValues.setDate("SellTime", sellDate.toJavaDate());
            headerValues.setDate("PaymentToDate", fTransactionRecord.getDate("PaymentToDate"));
            headerValues.setString("DocNumber", fTransactionRecord.getString("DocNumber"));
            headerValues.setString("OperatorExtId", fTransactionRecord.getString("OperatorExtId"));
            headerValues.setString("CustomerExtId", fTransactionRecord.getString("CustomerExtId"));
            headerValues.setBigDecimal("ValueDiscount", fTransactionRecord.getBigDecimal("ValueDiscount"));

            headerValues.setBigDecimal("TotalDiscount", fTransactionRecord.getBigDecimal("TotalDiscount"));
            headerValues.setBigDecimal("TotalBrutto", fTransactionRecord.getBigDecimal("TotalBrutto"));
            headerValues.setBigDecimal("TotalNetto", fTransactionRecord.getBigDecimal("TotalNetto"));
            headerValues.setBigDecimal("TotalVat", fTransactionRecord.getBigDecimal("TotalVat"));
            headerValues.setBigDecimal("DepositSold", fTransactionRecord.getBigDecimal("DepositSold"));
            headerValues.setBigDecimal("DepositReturned", fTransactionRecord.getBigDecimal("DepositReturned"));
            headerValues.setBigDecimal("TotalToPay", fTransactionRecord.getBigDecimal("TotalToPay"));
            headerValues.setInteger("PaymentFormType", fTransactionRecord.getInteger("PaymentFormType"));
            headerValues.setTable("VatRateInfo", fTransactionRecord.getTable("VatRateInfo"));
            headerValues.setTable("DocItems", fTransactionRecord.getTable("DocItems"));
            headerValues.setStruct("CustomerInfo", fTransactionRecord.getStruct("CustomerInfo"));
            headerValues.setBigDecimal("PaidInPos", fTransactionRecord.getBigDecimal("PaidInPos"));
            // This field and the optional ones below are copied only when hasField reports true for
            // them, so the header gets them on exactly that condition.
            if (fTransactionRecord.hasField("ExtType")) {
                headerValues.setInteger("ExtType", fTransactionRecord.getInteger("ExtType"));
            }
            if (fTransactionRecord.hasField("FakturaInna")) {
                headerValues.setBoolean("FakturaInna", fTransactionRecord.getBoolean("FakturaInna"));
            }
            if (fTransactionRecord.hasField("IsActive")) {
                headerValues.setInteger("IsActive", fTransactionRecord.getInteger("IsActive"));
            }
            // IsDokUpdate is read without a hasField check, unlike the optional fields above. When
            // it is true, the header also carries DokId.
            if (fTransactionRecord.getBoolean("IsDokUpdate")) {
                headerValues.setInteger("DokId", fTransactionRecord.getInteger("DokId"));
            }
            if(fTransactionRecord.hasField("InvoicePayment")){
                headerValues.setStruct("InvoicePayment", fTransactionRecord.getStruct("InvoicePayment"));
            }
            if(fTransactionRecord.hasField("currencyinfo")){
                headerValues.setTable("currencyinfo", fTransactionRecord.getTable("currencyinfo"));
            }
            String key = "PetroDescription";
            if(fTransactionRecord.hasField(key)) {
                Object petroDescriptionVal = fTransactionRecord.getObject(key);
                // PetroDescription is copied only when it is present, non-null and a
                // FieldAccessor; a value of any other type is skipped without error. TextComment
                // below follows the same rule for String values.
                if(petroDescriptionVal!=null && petroDescriptionVal instanceof FieldAccessor){
                    headerValues.setStruct(key, fTransactionRecord.getStruct(key));
                }
            }  
            key = "TextComment";
            if(fTransactionRecord.hasField(key)) {
                Object textCommentVal = fTransactionRecord.getObject(key);
                if(textCommentVal!=null && textCommentVal instanceof String){
                    headerValues.setString(key, fTransactionRecord.getString(key));
                }
            }
            

            // The header is written from the collected values, links.first, a context built from
            // the cash desk id and record, and cloudMode. The returned record supplies dokid and
            // the optional UdrPozDokUpdateAfterTable and WriteCustomerInfo.
            FieldAccessor fHeader = PrintLineFactory.saveReceiptHeader(connection, headerValues, links.first, buildPosContext(cashDeskId, posRecord), cloudMode);
            // This table is passed back to the caller only when hasValue reports true for it in the
            // saved header.
            if (fHeader.hasValue("UdrPozDokUpdateAfterTable")) {
                result.setTable("UdrPozDokUpdateAfterTable", fHeader.getTable("UdrPozDokUpdateAfterTable"));
            }
            
            // Every row written from here on is tied to this document id.
            int dokid = fHeader.getInteger("dokid");

            DocumentType3 extType = DocumentType3.Receipt;
            int receiptSystemNumber = fTransactionRecord.getInteger("SystemNumber");
            // Reported as a Receipt with the receipt's own SystemNumber and transaction datetime,
            // on the same connection, so a later failure rolls it back too.
            sendRecord(extType, dokid, posId, receiptSystemNumber, datetime, connection);
            
            if (fHeader.getStruct("WriteCustomerInfo") != null) {
                result.setString("CustomerExtId", fHeader.getStruct("WriteCustomerInfo").getString("CustomerExtId"));
            }

            // Zapisz teksty powiązane z dokumentem.
            for (int i = 0; i < links.second.size(); i++) {
                DocumentText tekst = (DocumentText) links.second.get(i);
                tekst.setDokId(dokid);
                tekst.setZnaczenie(132);
                tekst.save(connection);
            }
            // Odrębny płatnik - obiekt 'DocAdditionalContractor' ze znaczeniem 1.
            if (fTransactionRecord.hasField("taxpayerextid") && (fTransactionRecord.getString("taxpayerextid") != null)) {
                String customerExtId = fTransactionRecord.getString("customerextid");
                String taxpayerExtId = fTransactionRecord.getString("taxpayerextid");
                if (!customerExtId.equals(taxpayerExtId)) {
                    // traktujemy to jako obiekt powiązany - meaning 1	Płatnik
                    DocAdditionalContractor docPayer = new DocAdditionalContractor();
                    docPayer.setMeaning(1);
                    docPayer.setContractorId(Integer.valueOf(taxpayerExtId));
                    docPayer.setDocId(dokid);
                    docPayer.save(true, connection, false);
                }
            }

            if (fTransactionRecord.hasField("CustomerPrintData")) {
                // The print data becomes a map from meaning code to text. Each non-null entry is
                // saved as its own DocumentText under that meaning, and null entries are skipped.
                HashMap<Integer, String> printData = DocumentFactory4.toPrintMapWithNulls(fTransactionRecord.getStruct("CustomerPrintData"));
                for (Integer key2 : printData.keySet()) {
                    String value = printData.get(key2);
                    if (value != null) {
                        DocumentText docText4 = new DocumentText();
                        docText4.setDokId(dokid);
                        docText4.setZnaczenie(key2);
                        docText4.setTekst(value);
                        docText4.save(connection);
                    }
                }
            }

            if (fTransactionRecord.hasField("taxpayerprintdata")) {
                // Same as the customer print data above, but the map is built with
                // toPrintMapForTransfers.
                HashMap<Integer, String> printData = DocumentFactory4.toPrintMapForTransfers(fTransactionRecord.getStruct("taxpayerprintdata"));
                for (Integer key2 : printData.keySet()) {
                    String value = printData.get(key2);
                    if (value != null) {
                        DocumentText docText4 = new DocumentText();
                        docText4.setDokId(dokid);
                        docText4.setZnaczenie(key2);
                        docText4.setTekst(value);
                        docText4.save(connection);
                    }
                }
            }

            // Nazwa banku
            if (fTransactionRecord.hasField("SklepBankNazwa")) {
                // Bank name and account number are stored as texts with meanings 221 and 222, each
                // cut to at most 255 characters.
                DocumentText documentText = new DocumentText();
                documentText.setZnaczenie(221);
                documentText.setTekst(TextTools.truncate(fTransactionRecord.getString("SklepBankNazwa"), 255));
                documentText.setDokId(dokid);
                documentText.save(true, connection, false);
            }

            // Numer konta bankowego
            if (fTransactionRecord.hasField("SklepKontoBankowe")) {
                DocumentText documentText = new DocumentText();
                documentText.setZnaczenie(222);
                documentText.setTekst(TextTools.truncate(fTransactionRecord.getString("SklepKontoBankowe"), 255));
                documentText.setDokId(dokid);
                documentText.save(true, connection, false);
            }
            
            // Kontrahent powiazany
            if (fTransactionRecord.hasValue("KontrahentPodmiotPowiazany")) {
                DocumentText documentText = new DocumentText();
                documentText.setZnaczenie(251);
                documentText.setTekst(fTransactionRecord.getObject("KontrahentPodmiotPowiazany").toString());
                documentText.setDokId(dokid);
                documentText.save(true, connection, false);
            }
            
            // Platnik powiazany
            if (fTransactionRecord.hasValue("PlatnikPodmiotPowiazany")) {
                DocumentText documentText = new DocumentText();
                documentText.setZnaczenie(252);
                documentText.setTekst(fTransactionRecord.getObject("PlatnikPodmiotPowiazany").toString());
                documentText.setDokId(dokid);
                documentText.save(true, connection, false);
            }
            
            if(fTransactionRecord.hasField("ReceiptRateLogEntries")){
                ValueList3 list = fTransactionRecord.getTable("ReceiptRateLogEntries");
                // The rate log rows are written against the new document id.
                PrintLineFactory.saveReceiptRateLog(connection, logger, list, dokid);
            }
            
            // The GTU text is saved only when the field is present, non-null and non-empty, cut to
            // 255 characters, under meaning 235.
            if (fTransactionRecord.hasField("GrupyGTU") && (fTransactionRecord.getObject("GrupyGTU")) != null && fTransactionRecord.getString("GrupyGTU").length() > 0) {
                DocumentText documentText = new DocumentText();
                documentText.setZnaczenie(235);
                documentText.setTekst(TextTools.truncate(fTransactionRecord.getString("GrupyGTU"), 255));
                documentText.setDokId(dokid);
                documentText.save(true, connection, false);
            }

            // The flag is set inside the same transaction, so the commit after it stores the
            // document and its flag together.
            setFlag(connection, dokid, isConnected(), false);
            transactionManager.commitQuietly(connection);

            result.setString("ExtDokId", Integer.toString(dokid));
            result.setTable("DocItems", new StructValue(DataType4.STRUCT));
            return result;
        } catch (SqlParseException e) {
            transactionManager.rollbackQuietly(connection);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu faktury do paragonu"));
            throw e;
        } catch (DataException e) {
            transactionManager.rollbackQuietly(connection);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu faktury do paragonu"));
            throw new SqlParseException(e.getMessage(), e);
        } catch (Throwable e) {
            transactionManager.rollbackQuietly(connection);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu faktury do paragonu"));
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            connection.close();
        }
    }

    /**
     * Zapis dokumentu płatności za rachunki; poza trybem on-line dokument jest kolejkowany.
     */
    public void dispatchRecord(final FieldAccessor q) throws SqlParseException {
        // Outside Online mode the record is handed to queueRecord and nothing is written to the
        // database here.
        if (connectionMode != ReceiptMode3.Online) {
            queueRecord(q);
        } else {
            saveBillPayment(q);
        }
    }

    private void queueRecord(final FieldAccessor q) throws SqlParseException {
        // The raw record goes to the handler from getCalculator without the prepare step the
        // online save uses.
        FiscalDocumentHandler calculator = getCalculator();
        calculator.process(q);
    }

    /**
     * Codes 1 to 8 map to their transaction types. Any other code falls through to the
     * sstNowyParagon default, so 9 gives the same result as 1.
     */
    private SalesTransactionType mapTransactionType(final int type) {
        SalesTransactionType transactionType = SalesTransactionType.sstNowyParagon;
        switch (type) {
            case 1:
                transactionType = SalesTransactionType.sstNowyParagon;
                break;
            case 2:
                transactionType = SalesTransactionType.sstParagonAnulowany;
                break;
            case 3:
                transactionType = SalesTransactionType.sstWplataNaKasie;
                break;
            case 4:
                transactionType = SalesTransactionType.sstWyplataZKasy;
                break;
            case 5:
                transactionType = SalesTransactionType.sstOtwarcieZmiany;
                break;
            case 6:
                transactionType = SalesTransactionType.sstZamkniecieZmiany;
                break;
            case 7:
                transactionType = SalesTransactionType.sstWplataZaRachunki;
                break;
            case 8:
                transactionType = SalesTransactionType.sstWycofanieParagonu;
                break;
        }
        return transactionType;
    }

    /**
     * Saves a bill-payment document, its bill lines and, for new documents, the cash desk state
     * changes. It follows the same two-commit pattern as the invoice save.
     */
    private void saveBillPayment(final FieldAccessor q) throws SqlParseException {

        DbConnection connection = transactionManager.openSession();

        FieldAccessor q1;

        try {
            q1 = DocumentQueries.prepareReceiptUpdate(q, logger, connection);
            transactionManager.commit(connection);
        } catch (SqlParseException | RuntimeException e) {
            connection.close();
            throw e;
        }

        try {
            Integer posId = q1.getInteger("PosId");
            // This numeric operator id is used both as the document operator and in the cash-state
            // updates below.
            int ext = converter.parseOperatorExtId(q1.getString("OperatorExtId"));
            Integer dokId = null;
            int dokumentyNaFormacz = 1;
            int line = 1;
            Integer cashDeskId;

            // Pobierz dane dla kasy.
            FieldAccessor posRecord = (FieldAccessor) cacheMap.get(posId);
            if (posRecord == null) {
                throw unknownPosException();
            }

            cashDeskId = posRecord.getInteger("kasaid");
            // Odczytaj magazyn i numer kasy
            int magId = posRecord.getInteger("magid");
            // Here systemNumber is the cash desk's numer from the cached record, and it goes to
            // savePaymentBill. sendRecord further down uses the transaction's own SystemNumber
            // instead.
            int systemNumber = posRecord.getInteger("numer");

            // Wylicz kwoty na podstawie informacji o walutach.
            ValueList3 currencyInfo = q1.getTable("CurrencyInfo");
            ArrayList<FieldStruct> sortedCurrencyLines = new ArrayList<FieldStruct>();
            // buildPaymentTotals fills sortedCurrencyLines in place and returns the Kwota4 to
            // Kwota12 amounts and the gotowka cash amount.
            FieldStruct amounts = buildPaymentTotals(currencyInfo, sortedCurrencyLines);

            // Zainicjuj obiekt DepositDocument odpowiednimi wartościami
            DepositDocument dokument = new DepositDocument(transactionManager.getServerName());

            // Kwoty dokumentu.
            dokument.setAmount4(amounts.getBigDecimal("Kwota4"));
            dokument.setAmount5(amounts.getBigDecimal("Kwota5"));
            dokument.setAmount6(amounts.getBigDecimal("Kwota6"));
            dokument.setAmount7(amounts.getBigDecimal("Kwota7"));
            dokument.setAmount8(amounts.getBigDecimal("Kwota8"));
            dokument.setAmount9(amounts.getBigDecimal("Kwota9"));
            dokument.setAmount10(amounts.getBigDecimal("Kwota10"));
            dokument.setAmount11(amounts.getBigDecimal("Kwota11"));
            dokument.setAmount12(amounts.getBigDecimal("Kwota12"));

            Iterator<FieldStruct> iterator = sortedCurrencyLines.iterator();

            // The sorted lines are copied into a StructValue because applyCurrencyLines takes a
            // table.
            StructValue currencyTable = new StructValue(DataType4.STRUCT);

            while (iterator.hasNext()) {
                currencyTable.add(iterator.next());
            }

            CalendarDate dt = DateFactory.copyOf(q1.getDate("datetime"));
            // Built from the date's calendar fields. For example, day of week 3, day of year 45
            // and week 7 give 3*3600 + 45*60 + 7 = 13507. The same value is set as both sell time
            // and transaction time.
            Integer sellTime = new Integer(dt.getDayOfWeek() * 3600 + dt.getDayOfYear() * 60 + dt.getWeekOfYear());

            // In update mode the existing document id is reused, and both the cash-state update
            // and sendRecord are skipped.
            boolean isDokUpdate = q1.getBoolean("IsDokUpdate");
            if (isDokUpdate) {
                // In update mode the document id is set from Dokid.
                dokument.setDocId(q1.getInteger("Dokid"));
            }

            dokument.setDate(dt);
            dokument.setDocNumber(q1.getString("docNumber"));
            dokument.setMagId(magId);
            dokument.setOperatorId(ext);
            dokument.setTotalToPay(q1.getBigDecimal("totalToPay"));
            dokument.setSellTime(sellTime);
            dokument.setTransactionTime(sellTime);
            dokument.setDocumentType(99);

            // The document is saved before build(true), so the built record and dokument.getId()
            // reflect the stored row.
            dokument.save(autoClear, connection, false, logger);
            FieldAccessor dokumentObj = dokument.build(true);

            FieldStruct temp = new FieldStruct();
            temp.setBigDecimal("TotalBill", q1.getBigDecimal("TotalBill"));
            temp.setInteger("TotalBillCount", q1.getInteger("TotalBillCount"));
            temp.setTable("CurrencyInfo", q1.getTable("currencyinfo"));
            temp.setInteger("PosDocumentType", q1.getInteger("type"));
            temp.setTable("BillInfo", q1.getTable("BillInfo"));
            // The bill totals, currency info, POS document type and bill info are merged into the
            // built document so savePaymentBill receives them in one record.
            dokumentObj = DataUtils.merge(dokumentObj, temp);
            INumber gotowka = TNumbersFactory.createNumber(amounts.getBigDecimal("gotowka"));

            PrintLineFactory.savePaymentBill(dokumentObj, q1.getTable("BillInfo"), dt, systemNumber, connection, buildPosContext(cashDeskId, posRecord), isDokUpdate, gotowka);

            SalesTransactionType type;

            // A DateException from the cash-state updater is turned into DataException, which the
            // outer catch then wraps in SqlParseException.
            if (active && !isDokUpdate) {
                try {
                    type = mapTransactionType(q1.getInteger("type"));
                    printer.updateCashState(type, ext, cashDeskId,
                            dokumentObj, new CashDeskSession(cashDeskId, magId, systemNumber), connection, logger);
                    printer.applyCurrencyLines(ext, cashDeskId,
                            currencyTable, connection, logger);
                } catch (DateException e) {
                    throw new DataException(e.getMessage(), e);
                }
            }

            if (!isDokUpdate) {
                // Reported only for new documents, using the id assigned by the save above.
                sendRecord(DocumentType3.Receipt, dokument.getId(), q1.getInteger("Posid"), q1.getInteger("SystemNumber"), dt, connection);
            }

            setFlag(connection, dokument.getId(), isConnected(), false);
            transactionManager.commitQuietly(connection);

        } catch (SqlParseException e) {
            // Same error handling as the invoice save: roll back, log, then rethrow or wrap in
            // SqlParseException.
            transactionManager.rollbackQuietly(connection);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu płatności za rachunki"));
            throw e;
        } catch (DataException e) {
            transactionManager.rollbackQuietly(connection);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu płatności za rachunki"));
            throw new SqlParseException(e.getMessage(), e);
        } catch (Throwable e) {
            transactionManager.rollbackQuietly(connection);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu płatności za rachunki"));
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            connection.close();
        }
    }

    /**
     * Zapis dokumentu zwrotu.
     */
    public FieldAccessor resolveDocument(final FieldAccessor q) throws SqlParseException {

        CalendarDate createDate = null;
        String docNumber = "";
        try {
            createDate = DateFactory.copyOf(q.getDate("DateTime"));
            // DocNumber is read only when hasField reports true for it; otherwise it stays empty.
            if (q.hasField("DocNumber")) {
                docNumber = q.getString("DocNumber");
            }
        } catch (Throwable e) {
        }

        FieldStruct superResult;
        superResult = buildClosedPeriodError(createDate, docNumber);
        if (superResult != null) {
            return superResult;
        }
        FieldAccessor result = new FieldStruct();

        if (connectionMode != ReceiptMode3.Online) {
            result = saveCashReturn(q);
        } else {
            result = saveReturnDocument(q, null);
        }

        return result;
    }

    /**
     * Uses the same closed-period gate as resolveDocument. Outside Online mode it saves only when
     * deferred is true, using findOfflineRecord as the cash desk record, and otherwise returns the
     * empty struct. Online, it passes null, so the cash desk is looked up in cacheMap.
     */
    public FieldAccessor resolveRefund(final FieldAccessor q) throws SqlParseException {
        FieldAccessor fReturnInvoiceRecord = null;

        CalendarDate createDate = null;
        String docNumber = "";
        try {
            createDate = DateFactory.copyOf(q.getDate("DateTime"));
            if (q.hasField("DocNumber")) {
                docNumber = q.getString("DocNumber");
            }
        } catch (Throwable e) {
        }

        FieldStruct superResult;
        superResult = buildClosedPeriodError(createDate, docNumber);
        if (superResult != null) {
            return superResult;
        }
        FieldAccessor result = new FieldStruct();

        if (connectionMode != ReceiptMode3.Online) {
            if (deferred) {
                FieldAccessor q_findInvoice = findOfflineRecord();
                result = saveCorrectionInvoice(q, q_findInvoice);
            }
        } else {
            result = saveCorrectionInvoice(q, fReturnInvoiceRecord);
        }

        return result;
    }

    /**
     * Zapis faktury korygującej do paragonu
     */
    private FieldAccessor saveCorrectionInvoice(final FieldAccessor q, FieldAccessor q1) throws SqlParseException {

        List refunds = new ArrayList();
        List invoices = new ArrayList();

        // Pobierz transakcje pos.
        DbConnection connection = transactionManager.openSession();
        FieldAccessor transactionRecord;
        try {
            transactionRecord = DocumentQueries.prepareReceiptUpdate(q, logger, connection);

            // **********************************************************************
            // Pobierz id zwrotów i faktur powiązanych z fakturą korygującą.
            // Do zapisu używane są pierwsze z nich.
            // **********************************************************************
            ValueList3 returnedTransactions
                    = FieldGetter.getTable(transactionRecord, "RelatedRefunds");

            ValueList3 returnedInvoices
                    = FieldGetter.getTable(transactionRecord, "RelatedInvoices");

            // Mapowanie id zwrotów i faktur.
            // Refund ids are mapped with false and invoice ids with true; only the first of each
            // is used for the save.
            refunds = collectIds(returnedTransactions, false, connection);
            invoices = collectIds(returnedInvoices, true, connection);
        } catch (SqlParseException | RuntimeException e) {
            connection.close();
            throw e;
        }

        // Brak powiązanego zwrotu - zapisz błąd w logu.
        if (refunds.size() == 0) {
            logger.log(Level.SEVERE, localizeMessage("Nie można zapisać dokumentu faktury korygującej, brak powiązania z zwrotem do paragonu."));
            connection.close();
            return new FieldStruct();
        }

        if (invoices.size() == 0) {
            logger.log(Level.SEVERE, localizeMessage("Nie można zapisać dokumentu faktury korygującej, brak powiązania z fakturą klienta."));
            connection.close();
            return new FieldStruct();
        }

        try {
            // The prepare step is committed only after both links have been found.
            transactionManager.commit(connection);
        } catch (SqlParseException e) {
            connection.close();
            throw e;
        }

        try {
            // This DateTime value is the date reported to sendRecord for the correction invoice.
            CalendarDate fakturaDate = FieldGetter.getDate(transactionRecord, "DateTime");

            //  Numer kasy (id kasy)
            Integer posId = transactionRecord.getInteger("PosId");
            // Identyfikator kasy.
            Integer cashDeskId;

            if (q1 == null) {
                q1 = (FieldAccessor) cacheMap.get(posId);

                if (q1 == null) {
                    throw unknownPosException();
                }

                cashDeskId = q1.getInteger("kasaid");

            } else {
                cashDeskId = q1.getInteger("kasaid");
            }

            // Only index 0 of each list is passed, which is why both lists were required to be
            // non-empty above.
            int returnInvoiceDokId = PrintLineFactory.saveCorrectionInvoiceRecord(transactionRecord,
                    (Integer) refunds.get(0),
                    (Integer) invoices.get(0),
                    buildPosContext(cashDeskId, q1),
                    cloudMode,
                    connection);

            DocumentType3 extType = DocumentType3.Receipt;
            int receiptSystemNumber = transactionRecord.getInteger("SystemNumber");
            sendRecord(extType, returnInvoiceDokId, posId, receiptSystemNumber, fakturaDate, connection);

            setFlag(connection, returnInvoiceDokId, isConnected(), false);

            transactionManager.commitQuietly(connection);

            FieldStruct result = new FieldStruct();

            result.setString("ExtDokId", Integer.toString(returnInvoiceDokId));
            result.setTable("DocItems", new StructValue(DataType4.STRUCT));

            return result;
        } catch (Throwable e) {
            transactionManager.rollbackQuietly(connection);
            try {
                String msg = "Blad zapisu faktury korygujacej ReceiptId="
                        + transactionRecord.getInteger("SystemNumber") + ", zwroty: ";
                for (int i = 0; i < refunds.size(); i++) {
                    msg += " " + refunds.get(i);
                }
                msg += ", faktury: ";
                for (int i = 0; i < invoices.size(); i++) {
                    msg += " " + invoices.get(i);
                }
                logger.log(Level.SEVERE, msg);
            } catch (Throwable e11) {
            }
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu faktury do paragonu"));
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            connection.close();
        }
    }

    /**
     * Zapis zwrotu
     */
    private FieldAccessor saveCashReturn(final FieldAccessor q) throws SqlParseException {

        // Unlike the other saves, this method commits only after all rows are written and never
        // rolls back itself, and the connection is closed in every case.
        DbConnection connection = transactionManager.openSession();
        try {

            // The prepared record is not committed on its own here. It joins the single commit
            // made after the header, points and receipt number text.
            FieldAccessor fReceiptRecord = DocumentQueries.prepareReceiptUpdate(q, logger, connection);

            Integer posId = fReceiptRecord.getInteger("PosId");

            FieldAccessor fPosRecord = null;
            // Pobierz informacje na temat kasy. (kasaid = cashDeskId)
            fPosRecord = (FieldAccessor) cacheMap.get(posId);

            if (fPosRecord == null) {
                throw unknownPosException();
            }

            DocumentContextBase posCtx = buildPosContext(fPosRecord.getInteger("kasaid"), fPosRecord);

            // Modyfikowalna kopia rekordu do zapisu nagłówka.
            FieldStruct fReceiptUpdate = DataUtils.toMutable(fReceiptRecord);

            try {
                // date of sell
                CalendarDate dateOfSell = DateFactory.copyOf(fReceiptRecord.getDate("datetime"));

                ArrayList warehouseActions = new ArrayList();

                // Zapis nagłówka paragonu - zwrot paragonu zapisywany
                // jako paragon ze znacznikiem 'ZwrotNaKasiePremium' = 1.
                Integer customerExtId = null;
                // A non-numeric CustomerExtId throws NumberFormatException, which the inner catch
                // wraps in SqlParseException.
                String custExtIdStr = fReceiptRecord.getString("CustomerExtId");
                if (custExtIdStr != null) {
                    customerExtId = Integer.parseInt(custExtIdStr);
                }
                fReceiptUpdate.setInteger("ZwrotNaKasiePremium", Integer.valueOf(1));
                // An empty warehouse-action list is passed in, and whether the Account table
                // exists is checked on this connection.
                FieldAccessor fDocHeader = PrintLineFactory.saveCashReturnReceipt(connection, fReceiptUpdate, warehouseActions, posCtx,
                        null, false, false, Account.tableExists(connection, false), false, closed3);
                // Id zapisanego dokumentu
                int docId = fDocHeader.getInteger("dokid");

                // Zapisz punkty lojalnościowe zwrotu (pomijane przy aktualizacji dokumentu).
                if (!fReceiptRecord.getBoolean("IsDokUpdate") && fReceiptRecord.hasField("LoyaltyPointsTable")) {
                    ValueList3 transactionPoints = fReceiptRecord.getTable("LoyaltyPointsTable");

                    INumber fTotalRevertedPoints = TNumbersFactory.ZERO;

                    for (int i = 0; i < transactionPoints.size(); i++) {

                        FieldAccessor transaction = (FieldAccessor) transactionPoints.getItem(i);

                        int ruleId = -1;

                        try {
                            ruleId = Integer.parseInt(transaction.getString("RuleExtId"));
                        } catch (RuntimeException ex) {
                        }

                        if (ruleId != -1) {
                            INumber fPoints = TNumbersFactory.createNumber(transaction.getBigDecimal("points"));
                            // Wpis punktów do dokumentu
                            DocPoint zrewert = new DocPoint();
                            zrewert.setDocId(docId);
                            // Each points row gets its own copy of the sell date.
                            zrewert.setDate(dateOfSell.copy());
                            zrewert.setAmount(fPoints);
                            zrewert.setType(ruleId);
                            zrewert.save(true, connection, false, logger);

                            fTotalRevertedPoints = fTotalRevertedPoints.add(fPoints);
                        }
                    }

                    // Dodaj punkty do rezerwy klienta
                    if (customerExtId != null) {
                        LoyaltyPointsRules.addToReserve(connection, customerExtId, fTotalRevertedPoints, false);
                    }
                }

                int systemNumber = fReceiptRecord.getInteger("SystemNumber");

                // 16 - numer wpływu do kasy przy zwrocie paragonu
                String receiptNumber = formatReceiptNumber(DocumentType3.Receipt, posId,
                        systemNumber, -1, dateOfSell);
                TekstDokQueries.insertTekst(
                        docId, 16, receiptNumber, connection, false);

                // This is the only commit in this method, so the header, points and text are
                // stored together.
                transactionManager.commit(connection);

                FieldStruct result = new FieldStruct();
                // Id utworzonego dokumentu
                result.setString("ExtDokId", Integer.toString(docId));
                result.setTable("DocItems", new StructValue(DataType4.STRUCT));
                return result;
            } catch (SqlParseException e) {
                throw e;
            } catch (DataException e) {
                throw new SqlParseException(e.getMessage(), e);
            } catch (Throwable e) {
                throw new SqlParseException(e.getMessage(), e);
            }
        } catch (SqlParseException e) {
            throw e;
        } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            connection.close();
        }
    }

}
