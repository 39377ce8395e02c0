/*
 * Sends documents through docService and keeps exportSession in step with what was sent, after
 * first checking that the external identifiers each document refers to are numeric. Each send
 * method runs the same sequence: validate, call one docService method, then report success to
 * exportSession (usually through applyReceipt). If the send fails, the document is recorded in
 * exportSession under a DocumentType3 and the error is rethrown as DataExchangeException. If
 * validation fails, the error is logged and reported, and the shared missingIdError is thrown
 * without recording anything. Status getters read exportSession; query methods forward straight to
 * docService.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CashierClearingExporter extends UnsupportedDocumentService implements ReceiptOperations {

    /**
     * Created once when the class loads, so every validation failure in throwUnavailable throws
     * this same instance. Callers comparing or inspecting it therefore always see one object.
     */
    private static DataExchangeException missingIdError
            = new DataExchangeException(
                    MessageBundle7.getInstance().getString("TPosPremiumPcm72ExportData.Brak_wymaganego_identyfikatora_zewnetrznego_Eksport_zostal_zatrzymany"));  //$NON-NLS-1$
    /**
     * Static, yet assigned in the constructor, so every exporter logs to the listener passed to
     * the most recently built instance. Null turns off logging and error reporting in logMessage
     * and throwUnavailable.
     */
    private static ErrorListener logger = null;

    /**
     * Raw list of FieldStruct entries added by collectCustomer, one per invoice result that
     * carried a customer id. This class only appends to it.
     */
    private ArrayList customerInfos;
    private PcmExchange docService;

    /**
     * Answers the status questions below and receives the success or failure bookkeeping for every
     * document sent.
     */
    private CashierExportState exportSession;

    /**
     * Replaces the static logger for all instances, not only this one.
     */
    CashierClearingExporter(PcmExchange ds, CashierExportState session, ErrorListener l) {
        docService = ds;
        exportSession = session;
        logger = l;
        customerInfos = new ArrayList();
    }

    /**
     * Each interface getter from here on forwards to a differently named exportSession method. The
     * session method, not the interface name, decides the result.
     */
    @Override
    public boolean isEmpty() {
        return exportSession.needsSync();
    }

    @Override
    public FieldAccessor getTaxTotal() {
        // Builds the request struct from session state alone; docService is not contacted.
        return exportSession.buildSysNoRequest();
    }

    @Override
    public boolean isOpen() {
        return exportSession.isReceiptPending();
    }

    @Override
    public FieldAccessor getTotal() throws DataExchangeException, ImportException {
        // The only session getter here declared to throw; its exchange and import exceptions reach
        // the caller unwrapped.
        return exportSession.refreshClearingRequest();
    }

    @Override
    public boolean isPaid() {
        return exportSession.isCashierCleared();
    }

    @Override
    public boolean isVoided() {
        return exportSession.isDocumentPending();
    }

    @Override
    public boolean isLocked() {
        return exportSession.isAutoExport();
    }

    @Override
    public boolean isReturn() {
        return exportSession.isDailyReportDone();
    }

    @Override
    public FieldAccessor getSubtotal() {
        return exportSession.buildDailyReportRequest();
    }

    @Override
    public boolean hasCustomer() {
        return exportSession.customerChanged();
    }

    @Override
    public FieldAccessor getChange() {
        return exportSession.buildCustomerInfo();
    }

    /**
     * Returns the list itself rather than a copy, so caller changes alter the exporter's own
     * collection.
     */
    public ArrayList getCustomers() {
        return customerInfos;
    }

    @Override
    public boolean isSuspended() {
        return exportSession.isFiscalReportPending();
    }

    @Override
    public boolean isRefundable() {
        return exportSession.isEndRequested();
    }

    @Override
    public boolean isWeighed() {
        return exportSession.isEndAcknowledged();
    }

    @Override
    public FieldAccessor getDiscountTotal() {
        return exportSession.buildRcpDateRequest();
    }

    @Override
    public boolean hasPromotion() {
        return exportSession.isRcpStarted();
    }

    /**
     * Sends a clearing document through saveCashierClearing and returns a CashierClearingResult.
     * The result holds the PartClearingInfo struct (or null) and an external id that is set only
     * when the service reports a newly created document.
     */
    @Override
    public NamedValue2 findLineItem(FieldAccessor document) throws DataExchangeException, ImportException {
        // Only DataException is caught here. A DataExchangeException from validation or from the
        // save leaves without any record in exportSession, unlike the receipt-style methods below.
        try {
            // Stays empty when the result has no update field, and is emptied again when update is
            // true.
            String externalId = ""; //$NON-NLS-1$
            FieldAccessor innerResult = null;
            if (validateCashierClearing(document)) {
                FieldAccessor result = docService.saveCashierClearing(document);
                // The external id is read only when the result carries the update flag. Otherwise
                // a warning is logged and the returned code stays empty.
                if (result.hasField("update")) { //$NON-NLS-1$
                    externalId = result.getString("cashierClearingExtId"); //$NON-NLS-1$
                    int ccSysId = document.getInteger("CCSysId"); //$NON-NLS-1$
                    String msg = ""; //$NON-NLS-1$
                    if (result.getBoolean("update")) { //$NON-NLS-1$
                        msg = "Zmiana dokumentu rozliczenia zmiany kasjera ccid = [" + ccSysId + "], externalid = [" + externalId + "]"; //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
                        // If update is true with cashierClearingExtId "A7", the log names A7 but
                        // the returned code is "". If update is false, the returned code is "A7".
                        externalId = ""; //$NON-NLS-1$
                    } else {
                        msg = "Zapis nowego dokumentu rozliczenia zmiany kasjera ccid = [" + ccSysId + "], externalid = [" + externalId + "]"; //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
                    }
                    logMessage(MessageSeverity.INFO, msg);

                } else {
                    logMessage(MessageSeverity.WARNING, MessageBundle7.getInstance().getString(
                            "TPosPremiumPcm72ExportData.Brak_pola_z_zewnetrzym_identyfikatorem_rozliczenia_zmiany_kasjera")); //$NON-NLS-1$
                }
                // When this struct is absent, innerResult stays null and the returned result's
                // getValue gives null.
                if (result.hasField("PartClearingInfo")) {  //$NON-NLS-1$
                    innerResult = result.getStruct("PartClearingInfo"); //$NON-NLS-1$
                }
            } else {
                // Always throws, so the session update and return below run only for a validated,
                // saved document.
                throwUnavailable();
            }
            // Reached only after a successful save, so the session never advances past a document
            // that failed.
            exportSession.applyClearingResult(document);
            return new CashierClearingResult(this, innerResult, externalId);
        } catch (DataException e) {
            logMessage(MessageSeverity.ERROR, MessageBundle7.getInstance().getString(
                    "TPosPremiumPcm72ExportData.Nie_mozna_wyslac_dokumentu_rozliczenia_zmiany_kasjera")); //$NON-NLS-1$
            // The generic error message is logged first; the original message and cause are kept
            // in the wrapper.
            throw new DataExchangeException(e.getMessage(), e);
        }
    }

    @Override
    public NamedValue2 findItemById(FieldAccessor document) throws DataExchangeException, ImportException {
        try {
            String retExternalid = ""; //$NON-NLS-1$
            FieldAccessor r = null; 
            if (validateCashierClearing(document)) {
                FieldAccessor result = docService.sendPartialPickup(document);
                if (result.hasField("update")) { //$NON-NLS-1$
                    retExternalid = result.getString("cashierClearingExtId"); //$NON-NLS-1$
                    int ccid = document.getInteger("CCSysId"); //$NON-NLS-1$
                    String msg = ""; //$NON-NLS-1$
                    if (result.getBoolean("update")) { //$NON-NLS-1$
                        msg = "Zmiana dokumentu odbioru czesciowego ccid = [" + ccid + "], externalid = [" + retExternalid + "]"; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
                        // Same rule as for clearings: an updated document returns an empty code,
                        // and a new one returns the id from cashierClearingExtId.
                        retExternalid = ""; //$NON-NLS-1$

                    } else {
                        msg = "Zapis nowego dokumentu odbioru czesciowego kasjera ccid = [" + ccid + "], externalid = [" + retExternalid + "]"; //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
                    }
                    logMessage(MessageSeverity.INFO, msg);

                } else {
                    logMessage(MessageSeverity.WARNING, MessageBundle7.getInstance().getString(
                            "TPosPremiumPcm72ExportData.Brak_pola_z_zewnetrzym_identyfikatorem_rozliczenia_zmiany_kasjera")); //$NON-NLS-1$
                }
            } else {
                throwUnavailable();
            }
            exportSession.applyClearingResult(document);
            return new PartialPickupResult(this, retExternalid);
        } catch (DataException e) {
            logMessage(MessageSeverity.ERROR,
                    MessageBundle7.getInstance().getString(
                    "TPosPremiumPcm72ExportData.Nie_mozna_wyslac_dokumentu_rozliczenia_zmiany_kasjera")); //$NON-NLS-1$
            throw new DataExchangeException(e.getMessage(), e);
        }
    }

    @Override
    public FieldAccessor getItemPrice(FieldAccessor document) throws DataExchangeException, ImportException {
        FieldAccessor r = null;
        // Starts true and is cleared only on the validation-failure path. The
        // DataExchangeException handler uses it to tell a rejected document, which is not
        // recorded, from a failed send, which is.
        boolean shouldRecordDetail = true;
        try {
            if (validateVatInfo(document)) {
                FieldStruct params = new FieldStruct();
                // The flag value comes from the session at send time. Because document is
                // reassigned to the merged struct, the failure handlers record the merged version,
                // flag included.
                params.setValue("TransferAsOtherPaymentForm", Boolean.valueOf(exportSession.isReceiptError()));
                document = DataUtils.merge(document, params);
                r = docService.queryItemPrice(document);
                exportSession.applyFiscalReport(document);
            } else {
                shouldRecordDetail = false;
                // Cleared before throwing so the handler below skips recording a document that was
                // never sent.
                throwUnavailable();
            }
            return r;
        } catch (DataException e) {
            logMessage(MessageSeverity.ERROR,
                    MessageBundle7.getInstance().getString(
                    "TPosPremiumPcm72ExportData.Nie_mozna_wyslac_dokumentu_raportu_fiskalnego")); //$NON-NLS-1$
            // The two field names are handed to the session along with the document for the
            // detailed record.
            exportSession.applyRecordDetail(DocumentType3.FiscalReport, document, "FRSystemNumber", "ReportTime"); //$NON-NLS-1$ //$NON-NLS-2$
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            // A DataExchangeException from queryItemPrice or applyFiscalReport is recorded; one
            // from validation is not.
            if (shouldRecordDetail) {
                exportSession.applyRecordDetail(DocumentType3.FiscalReport, document, "FRSystemNumber", "ReportTime"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            throw e;
        }
    }

    @Override
    public void setCustomer(FieldAccessor document) throws DataExchangeException, DataException, ImportException {
        try {
            docService.sendStationState(document);
            exportSession.applyReceipt(document);
        } catch (DataExchangeException e) {
            exportSession.applyRecord(DocumentType3.StanStacji, document);
            throw e;
        }

    }

    @Override
    public FieldAccessor addPayment(FieldAccessor document) throws DataExchangeException, ImportException {
        // Never returned as is: the valid path overwrites it and the invalid path throws.
        FieldAccessor r = new FieldStruct();
        boolean shouldRecordDetail = true;
        try {
            if (validateReceiptDoc(document)) {
                r = docService.sendReceipt(document);
                // If applyReceipt throws one of the caught exceptions, the document is recorded as
                // failed even though the send succeeded.
                exportSession.applyReceipt(document);
            } else {
                shouldRecordDetail = false;
                throwUnavailable();
            }
            return r;
        } catch (DataException e) {
            logMessage(MessageSeverity.ERROR,
                    MessageBundle7.getInstance().getString(
                    "TPosPremiumPcm72ExportData.Nie_mozna_wyslac_dokumentu_paragonu")); //$NON-NLS-1$
            // Recorded before rethrowing, so the session holds the document whichever exception
            // type the caller sees.
            exportSession.applyRecord(DocumentType3.Receipt, document);
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            // False only after throwUnavailable, which keeps rejected documents out of the
            // session's records.
            if (shouldRecordDetail) {
                exportSession.applyRecord(DocumentType3.Receipt, document);
            }
            throw e;
        }
    }

    @Override
    public FieldAccessor addItem(FieldAccessor document) throws DataExchangeException, ImportException {
        FieldAccessor r = new FieldStruct();
        boolean shouldRecordDetail = true;
        try {
            if (validateReceiptDoc(document)) {
                r = docService.sendReceiptReturn(document);
                exportSession.applyReceipt(document);
            } else {
                shouldRecordDetail = false;
                throwUnavailable();
            }
            return r;
        } catch (DataException e) {
            logMessage(MessageSeverity.ERROR,
                    MessageBundle7.getInstance().getString(
                    "TPosPremiumPcm72ExportData.Nie_mozna_wyslac_zwrotu_do_paragonu")); //$NON-NLS-1$
            exportSession.applyRecord(DocumentType3.Receipt, document);
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            if (shouldRecordDetail) {
                exportSession.applyRecord(DocumentType3.Receipt, document);
            }
            throw e;
        }
    }

    @Override
    public FieldAccessor applyDiscount(FieldAccessor document) throws DataExchangeException, ImportException {
        FieldAccessor r = new FieldStruct();
        boolean shouldRecordDetail = true;
        try {
            if (validateReceiptDoc(document)) {
                FieldAccessor result = docService.sendInvoice(document);
                // Runs before applyReceipt, so a DataException while reading customer fields is
                // handled like a failed send: the document is recorded and the call fails.
                collectCustomer(document, result);
                exportSession.applyReceipt(document);
                r = result;
            } else {
                shouldRecordDetail = false;
                throwUnavailable();
            }
            return r;
        } catch (DataException e) {
            logMessage(MessageSeverity.ERROR,
                    MessageBundle7.getInstance().getString(
                    "TPosPremiumPcm72ExportData.Nie_mozna_wyslac_dokumentu_faktury")); //$NON-NLS-1$
            exportSession.applyRecord(DocumentType3.Receipt, document);
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            if (shouldRecordDetail) {
                exportSession.applyRecord(DocumentType3.Receipt, document);
            }
            throw e;
        }
    }

    @Override
    public FieldAccessor applyMarkup(FieldAccessor document) throws DataExchangeException, ImportException {
        FieldAccessor r = new FieldStruct();
        boolean shouldRecordDetail = true;
        try {
            if (validateReceiptDoc(document)) {
                r = docService.sendIssueDocument(document);
                exportSession.applyReceipt(document);
            } else {
                shouldRecordDetail = false;
                throwUnavailable();
            }
            return r;
        } catch (DataException e) {
            logMessage(MessageSeverity.ERROR,
                    MessageBundle7.getInstance().getString(
                    "TPosPremiumPcm72ExportData.Nie_mozna_wyslac_dokumentu_faktury_korygujacej")); //$NON-NLS-1$
            exportSession.applyRecord(DocumentType3.Receipt, document);
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            if (shouldRecordDetail) {
                exportSession.applyRecord(DocumentType3.Receipt, document);
            }
            throw e;
        }
    }

    @Override
    public FieldAccessor applyCoupon(FieldAccessor document) throws DataExchangeException, ImportException {
        boolean shouldRecordDetail = true;
        try {
            if (validateReceiptDoc(document)) {
                docService.sendBillPayment(document);
                exportSession.applyReceipt(document);
            } else {
                shouldRecordDetail = false;
                throwUnavailable();
            }
            // The document is sent without a result; the caller gets an empty struct.
            return new FieldStruct();
        } catch (DataException e) {
            logMessage(MessageSeverity.ERROR,
                    MessageBundle7.getInstance().getString(
                    "TPosPremiumPcm72ExportData.Nie_mozna_wyslac_dokumentu_platnosci_za_rachunki")); //$NON-NLS-1$
            exportSession.applyRecord(DocumentType3.ReceiptBill, document);
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            if (shouldRecordDetail) {
                exportSession.applyRecord(DocumentType3.ReceiptBill, document);
            }
            throw e;
        }
    }

    @Override
    public FieldAccessor getLineTotal(FieldAccessor document) throws DataExchangeException, ImportException {
        boolean shouldRecordDetail = true;
        try {
            FieldAccessor r = new FieldStruct();
            if (validateReceiptDoc(document)) {
                r = docService.sendFormulaPayment(document);
                exportSession.applyReceipt(document);
            } else {
                shouldRecordDetail = false;
                throwUnavailable();
            }
            return r;
        } catch (DataException e) {
            logMessage(MessageSeverity.ERROR,
                    MessageBundle7
                    .getInstance().getString("TPosPremiumPcm72ExportData.Nie_mozna_wyslac_dokumentu_platnosci_za_rachunki")); //$NON-NLS-1$
            exportSession.applyRecord(DocumentType3.Formula, document);
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            if (shouldRecordDetail) {
                exportSession.applyRecord(DocumentType3.Formula, document);
            }
            throw e;
        }
    }

    /**
     * Sends through sendPayment and records failures as Formula. Whether a successful send also
     * advances the session depends on onlyFormula.
     */
    public FieldAccessor getUnitPrice(FieldAccessor document, boolean onlyFormula) throws DataExchangeException, ImportException {
        boolean shouldRecordDetail = true;
        try {
            FieldAccessor r = new FieldStruct();
            if (validateReceiptDoc(document)) {
                r = docService.sendPayment(document);
                // When onlyFormula is false, a successful send leaves exportSession unchanged,
                // while a failed one is still recorded.
                if (onlyFormula) {
                    exportSession.applyReceipt(document);
                }
            } else {
                shouldRecordDetail = false;
                throwUnavailable();
            }
            return r;
        } catch (DataException e) {
            logMessage(MessageSeverity.ERROR,
                    MessageBundle7
                    .getInstance().getString("TPosPremiumPcm72ExportData.Nie_mozna_wyslac_dokumentu_platnosci_za_rachunki")); //$NON-NLS-1$
            exportSession.applyRecord(DocumentType3.Formula, document);
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            if (shouldRecordDetail) {
                exportSession.applyRecord(DocumentType3.Formula, document);
            }
            throw e;
        }
    }

    @Override
    public void resume(FieldAccessor rcpLastUpdate) throws DataExchangeException {
        try {
            exportSession.applyReceipt(rcpLastUpdate);
        } catch (Throwable e) {
            throw new DataExchangeException(e.getMessage(), e);
        }
    }

    @Override
    public FieldAccessor getTax(FieldAccessor document) throws DataExchangeException, ImportException {
        FieldAccessor r = new FieldStruct();
        boolean shouldRecordDetail = true;
        try {
            if (validateReceiptDoc(document)) {
                r = docService.sendWz(document);
                exportSession.applyReceipt(document);
            } else {
                shouldRecordDetail = false;
                throwUnavailable();
            }
            return r;
        } catch (DataException e) {
            logMessage(MessageSeverity.ERROR,
                    MessageBundle7.getInstance().getString("TPosPremiumPcm72ExportData.Nie_mozna_wyslac_dokumentu_WZ")); //$NON-NLS-1$
            exportSession.applyRecord(DocumentType3.Receipt, document);
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            if (shouldRecordDetail) {
                exportSession.applyRecord(DocumentType3.Receipt, document);
            }
            throw e;
        }
    }

    @Override
    public FieldAccessor getVatAmount(FieldAccessor document) throws DataExchangeException, ImportException {
        FieldAccessor r = new FieldStruct();
        boolean shouldRecordDetail = true;
        try {
            if (validateReceiptDoc(document)) {
                r = docService.sendRw(document);
                exportSession.applyReceipt(document);
            } else {
                shouldRecordDetail = false;
                throwUnavailable();
            }
            return r;
        } catch (DataException e) {
            logMessage(MessageSeverity.ERROR,
                    MessageBundle7.getInstance().getString("TPosPremiumPcm72ExportData.Nie_mozna_wyslac_dokumentu_RW")); //$NON-NLS-1$
            exportSession.applyRecord(DocumentType3.Receipt, document);
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            if (shouldRecordDetail) {
                exportSession.applyRecord(DocumentType3.Receipt, document);
            }
            throw e;
        }
    }

    @Override
    public FieldAccessor suspend(FieldAccessor document) throws DataExchangeException, ImportException {
        boolean shouldRecordDetail = true;
        try {
            if (validateReceiptDoc(document)) {
                docService.sendVignetteTurnover(document);
                exportSession.applyReceipt(document);
            } else {
                shouldRecordDetail = false;
                throwUnavailable();
            }
            // The document is sent without a result; the caller gets an empty struct.
            return new FieldStruct();
        } catch (DataException e) {
            logMessage(MessageSeverity.ERROR,
                    MessageBundle7.getInstance().getString(
                    "TPosPremiumPcm72ExportData.Nie_mozna_wyslac_dokumentu_obrotu_winietami")); //$NON-NLS-1$
            exportSession.applyRecord(DocumentType3.Receipt, document);
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            if (shouldRecordDetail) {
                exportSession.applyRecord(DocumentType3.Receipt, document);
            }
            throw e;
        }
    }

    @Override
    public FieldAccessor getRounding(FieldAccessor document) throws DataExchangeException {
        return docService.queryRounding(document);
    }

    public FieldAccessor suspendDocument(FieldAccessor document) throws DataExchangeException {
        return docService.suspendDocument(document);
    }

    /**
     * Drops the message when no listener has been set.
     */
    private void logMessage(MessageSeverity messageType, String msg) {
        if (logger != null) {
            logger.log(messageType, msg);
        }
    }

    /**
     * Reports through the listener when one exists, then always throws missingIdError. Callers
     * therefore treat the call as the end of the valid path.
     */
    private void throwUnavailable() throws DataExchangeException, DataException {
        if (logger != null) {
            logger.reportError(
                    MessageBundle7.getInstance().getString(
                    "TPosPremiumPcm72ExportData.Brak_wymaganego_identyfikatora_zewnetrznego_zapis_dokumentow_w_bazie_zdalnej_zostal_wstrzymany")); //$NON-NLS-1$
        }
        throw missingIdError;
    }

    /**
     * Builds one message from two bundle strings with part in between, such as the word passed for
     * the operator or a product.
     */
    private void logMissingExternalId(String part) {
        logMessage(MessageSeverity.ERROR,
                MessageBundle7.getInstance().getString("TPosPremiumPcm72ExportData.Nie_mozna_wyslac_dokumentu_poniewaz_zewnetrzny_identyfikator")  //$NON-NLS-1$
                + part + MessageBundle7.getInstance().getString("TPosPremiumPcm72ExportData.Nie_istnieje")); //$NON-NLS-1$
    }

    /**
     * Returns true unless the field exists, is non-null, non-empty and createNumber accepts it
     * without a NumberFormatException. A missing field or "" is invalid without any parse attempt,
     * and exceptions other than NumberFormatException propagate.
     */
    private static boolean isInvalidNumber(FieldAccessor document, String fieldName) throws DataException {
        if (document.hasField(fieldName) && document.getString(fieldName) != null && document.getString(fieldName).length() > 0) {
            try {
                // The created number is discarded; only whether parsing succeeds matters.
                TNumbersFactory.createNumber(document.getString(fieldName));
                return false;
            } catch (NumberFormatException e) {
            }
        }
        return true;
    }

    /**
     * Checks OperatorExtId, then the ExternalId of every DocItems row, stopping at the first
     * failure with one logged message. Note it reads ExternalId, whereas validateReceiptDoc reads
     * productextid.
     */
    private boolean validateHeaderAndItems(FieldAccessor document) throws DataException {
        // Read before the operator check, so a DataException from getTable surfaces before any
        // message is logged.
        ValueList3 docItems = document.getTable("DocItems"); //$NON-NLS-1$

        if (isInvalidNumber(document, "OperatorExtId")) {  //$NON-NLS-1$
            logMissingExternalId("operatora"); //$NON-NLS-1$
            return false;
        }

        for (int k = 0; k < docItems.size(); k++) {
            FieldAccessor item = (FieldAccessor) docItems.getItem(k);
            if (isInvalidNumber(item, "ExternalId")) { //$NON-NLS-1$
                logMissingExternalId("towaru"); //$NON-NLS-1$
                return false;
            }
        }

        return true;
    }

    /**
     * Like validateHeaderAndItems but without the operator check. getGrossAmount therefore accepts
     * a document with no OperatorExtId.
     */
    private boolean validateItems(FieldAccessor document) throws DataException {
        ValueList3 docItems = document.getTable("DocItems"); //$NON-NLS-1$

        for (int k = 0; k < docItems.size(); k++) {
            FieldAccessor item = (FieldAccessor) docItems.getItem(k);
            if (isInvalidNumber(item, "ExternalId")) { //$NON-NLS-1$
                logMissingExternalId("towaru"); //$NON-NLS-1$
                return false;
            }
        }

        return true;
    }

    /**
     * The operator is checked first, then the currencies and their payment forms, then the product
     * identifiers of the items and of the deleted items.
     */
    private boolean validateReceiptDoc(FieldAccessor document) throws DataException {
        ValueList3 docCurenciesInfo;
        ValueList3 docItems;
        ValueList3 deletedDocItems;

        // All three tables are read before any check, so a DataException from getTable occurs
        // before anything is logged.
        docCurenciesInfo = document.getTable("CurrencyInfo"); //$NON-NLS-1$
        docItems = document.getTable("DocItems"); //$NON-NLS-1$
        deletedDocItems = document.getTable("DeletedDocItems"); //$NON-NLS-1$

        boolean isValid = true;

        if (isInvalidNumber(document, "OperatorExtId")) { //$NON-NLS-1$
            logMissingExternalId("operatora"); //$NON-NLS-1$
            return false;
        }

        // Always true at this point, because a bad operator has already returned.
        if (isValid) {
            for (int i = 0; i < docCurenciesInfo.size(); i++) {
                FieldAccessor curInfo = (FieldAccessor) docCurenciesInfo.getItem(i);
                if (isInvalidNumber(curInfo, "CurrencyExtId")) { //$NON-NLS-1$
                    logMissingExternalId("waluty"); //$NON-NLS-1$
                    return false;
                }

                ValueList3 paymentForms = curInfo.getTable("PaymentForms"); //$NON-NLS-1$
                for (int j = 0; j < paymentForms.size(); j++) {
                    FieldAccessor form = (FieldAccessor) paymentForms.getItem(j);
                    if (isInvalidNumber(form, "paymentformextid")) { //$NON-NLS-1$
                        logMissingExternalId("formy płatności"); //$NON-NLS-1$
                        // The break leaves only the payment-form loop, so the remaining currencies
                        // are still checked. With two currencies each holding a bad form, two
                        // messages are logged and false is returned.
                        isValid = false;
                        break;
                    }
                }
            }
        }

        // Skipped after any payment-form failure, so item identifiers are checked only when all
        // currencies passed.
        if (isValid) {
            for (int i = 0; i < docItems.size(); i++) {
                FieldAccessor item = (FieldAccessor) docItems.getItem(i);
                if (isInvalidNumber(item, "productextid")) { //$NON-NLS-1$
                    logMissingExternalId("towaru"); //$NON-NLS-1$
                    return false;
                }
            }
        }

        if (isValid) {
            for (int i = 0; i < deletedDocItems.size(); i++) {
                FieldAccessor item = (FieldAccessor) deletedDocItems.getItem(i);
                if (isInvalidNumber(item, "productextid")) { //$NON-NLS-1$
                    logMissingExternalId("towaru"); //$NON-NLS-1$
                    return false;
                }
            }
            return isValid;
        }

        return isValid;
    }

    /**
     * Checks operator, cashier, then currencies and their payment forms; clearing documents have
     * no item tables to check. The same break rule applies: a bad payment form stops only that
     * currency's inner loop.
     */
    private boolean validateCashierClearing(FieldAccessor document) throws DataException {
        ValueList3 docCurenciesInfo;

        docCurenciesInfo = document.getTable("CurrencyInfo"); //$NON-NLS-1$

        boolean isValid = true;

        if (isInvalidNumber(document, "OperatorExtId")) { //$NON-NLS-1$
            logMissingExternalId("operatora"); //$NON-NLS-1$
            return false;
        }

        if (isValid) {
            // Checked after the operator, so a document missing both ids logs only the operator
            // message.
            if (isInvalidNumber(document, "CashierExtId")) { //$NON-NLS-1$
                logMissingExternalId("kasjera"); //$NON-NLS-1$
                return false;
            }
        }

        if (isValid) {
            for (int i = 0; i < docCurenciesInfo.size(); i++) {
                FieldAccessor curInfo = (FieldAccessor) docCurenciesInfo.getItem(i);
                if (isInvalidNumber(curInfo, "CurrencyExtId")) { //$NON-NLS-1$
                    logMissingExternalId("waluty"); //$NON-NLS-1$
                    return false;
                }

                ValueList3 paymentForms = curInfo.getTable("PaymentForms"); //$NON-NLS-1$
                for (int j = 0; j < paymentForms.size(); j++) {
                    FieldAccessor form = (FieldAccessor) paymentForms.getItem(j);
                    if (isInvalidNumber(form, "paymentformextid")) { //$NON-NLS-1$
                        logMissingExternalId("formy płatności"); //$NON-NLS-1$
                        isValid = false;
                        break;
                    }
                }
            }
        }

        return isValid;
    }

    /**
     * Checks OperatorExtId, then vatExtId on each row of the vatInfo table, returning false at the
     * first invalid one.
     */
    private boolean validateVatInfo(FieldAccessor document) throws DataException {
        ValueList3 vatInfo;

        vatInfo = document.getTable("vatInfo"); //$NON-NLS-1$

        boolean isValid = true;

        if (isInvalidNumber(document, "OperatorExtId")) { //$NON-NLS-1$
            logMissingExternalId("operatora"); //$NON-NLS-1$
            return false;
        }

        if (isValid) {
            for (int i = 0; i < vatInfo.size(); i++) {
                FieldAccessor curInfo = (FieldAccessor) vatInfo.getItem(i);
                if (isInvalidNumber(curInfo, "vatExtId")) { //$NON-NLS-1$
                    logMissingExternalId("stawki vat"); //$NON-NLS-1$
                    return false;
                }
            }
        }

        return isValid;
    }

    /**
     * Adds an entry only when the service result has a non-null CustomerExtId and the sent
     * document has a non-null CustomerInfo struct. Otherwise nothing is added.
     */
    private void collectCustomer(FieldAccessor document, FieldAccessor result) throws DataException {
        if (result.hasField("CustomerExtId") && result.getString("CustomerExtId") != null && document.hasField("CustomerInfo") && document.getStruct("CustomerInfo") != null) { //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
            FieldAccessor customerInfoStruct = document.getStruct("CustomerInfo");  //$NON-NLS-1$
            FieldStruct customerInfo = new FieldStruct();

            // Pairs the document's customerid with the id the service returned, so callers of
            // getCustomers can map one to the other.
            customerInfo.setValue("customerid", customerInfoStruct.getValue("customerid")); //$NON-NLS-1$    //$NON-NLS-2$
            customerInfo.setValue("CustomerExtId", result.getString("CustomerExtId")); //$NON-NLS-1$    //$NON-NLS-2$ 

            customerInfos.add(customerInfo);
        }
    }

    public boolean isFinished() {
        return exportSession.isFinished();
    }

    public FieldAccessor getCardLinked(FieldAccessor customerInfo) throws DataExchangeException {
        return docService.queryCardLinked(customerInfo);
    }

    public boolean isRcpExportEnabled() {
        return exportSession.isRcpExportEnabled();
    }

    @Override
    public FieldAccessor getDeposit(FieldAccessor document) throws DataExchangeException {
        return docService.queryDeposit(document);
    }

    @Override
    public FieldAccessor getWithdrawal(FieldAccessor document) throws DataExchangeException {
        return docService.queryWithdrawal(document);
    }

    @Override
    public FieldAccessor getExchange(FieldAccessor document) throws DataExchangeException {
        return docService.queryExchange(document);
    }

    @Override
    public FieldAccessor getTip(FieldAccessor document) throws DataExchangeException {
        return docService.queryTip(document);
    }

    @Override
    public FieldAccessor getFee(FieldAccessor document) throws DataExchangeException {
        return docService.queryFee(document);
    }

    public FieldAccessor getVoucherValue(FieldAccessor document) throws DataExchangeException {
        return docService.queryVoucher(document);
    }

    public FieldAccessor getCredit(FieldAccessor document) throws DataExchangeException {
        return docService.queryCredit(document);
    }

    public FieldAccessor getCashback(FieldAccessor document) throws DataExchangeException {
        return docService.queryCashback(document);
    }

    @Override
    public void setWeight(ValueList3 items) throws DataExchangeException {
        try {
            docService.sendDataTable(items);
        } catch (Throwable e) {
            throw new DataExchangeException(e.getMessage(), e);
        }

    }

    @Override
    public FieldAccessor getSurcharge(FieldAccessor document) throws DataExchangeException {
        try {
            return docService.querySurcharge(document);
        } catch (Throwable e) {
            throw new DataExchangeException(e.getMessage(), e);
        }
    }

    @Override
    public FieldAccessor getAdjustment(FieldAccessor document) throws DataExchangeException, ImportException {
        FieldAccessor r = new FieldStruct();
        boolean shouldRecordDetail = true;
        try {
            if (validateHeaderAndItems(document)) {
                r = docService.sendInvoiceHeader(document);
                exportSession.applyReceipt(document);
            } else {
                shouldRecordDetail = false;
                throwUnavailable();
            }
            return r;
        } catch (DataException e) {
            logMessage(MessageSeverity.ERROR,
                    MessageBundle7.getInstance().getString("TPosPremiumPcm72ExportData.Nie_mozna_wyslac_dokumentu_faktury")); //$NON-NLS-1$
            exportSession.applyRecord(DocumentType3.Receipt, document);
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            if (shouldRecordDetail) {
                exportSession.applyRecord(DocumentType3.Receipt, document);
            }
            throw e;
        }
    }

    @Override
    public FieldAccessor getCouponValue(FieldAccessor document) throws DataExchangeException, ImportException {
        FieldAccessor r = new FieldStruct();
        boolean shouldRecordDetail = true;
        try {
            if (validateHeaderAndItems(document)) {
                r = docService.sendInvoiceDetailed(document);
                exportSession.applyReceipt(document);
            } else {
                shouldRecordDetail = false;
                throwUnavailable();
            }
            return r;
        } catch (DataException e) {
            logMessage(MessageSeverity.ERROR,
                    MessageBundle7.getInstance().getString("TPosPremiumPcm72ExportData.Nie_mozna_wyslac_dokumentu_faktury")); //$NON-NLS-1$
            exportSession.applyRecord(DocumentType3.Receipt, document);
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            if (shouldRecordDetail) {
                exportSession.applyRecord(DocumentType3.Receipt, document);
            }
            throw e;
        }
    }

    @Override
    public FieldAccessor getGrossAmount(FieldAccessor document) throws DataExchangeException, ImportException {
        FieldAccessor r = new FieldStruct();
        boolean shouldRecordDetail = true;
        try {
            if (validateItems(document)) {
                r = docService.sendInvoiceItems(document);
                exportSession.applyReceipt(document);
            } else {
                shouldRecordDetail = false;
                throwUnavailable();
            }
            return r;
        } catch (DataException e) {
            logMessage(MessageSeverity.ERROR,
                    MessageBundle7.getInstance().getString("TPosPremiumPcm72ExportData.Nie_mozna_wyslac_dokumentu_faktury")); //$NON-NLS-1$
            exportSession.applyRecord(DocumentType3.Receipt, document);
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            if (shouldRecordDetail) {
                exportSession.applyRecord(DocumentType3.Receipt, document);
            }
            throw e;
        }
    }

    @Override
    public FieldAccessor calculateLoyalty(FieldAccessor document) throws DataExchangeException, DataException, ImportException {
        FieldAccessor r = docService.calculateLoyalty(document);
        if (r == null || !r.hasField("IsError")) //$NON-NLS-1$
        {
            exportSession.applyRcpLastUpdate(document);
            return r;
        } else {
            // The error struct itself is not passed back to the caller.
            return null;
        }
    }

    @Override
    public FieldAccessor getLoyaltyPoints(FieldAccessor document) throws DataExchangeException {
        return docService.queryLoyaltyPoints(document);
    }

    public FieldAccessor getCouponValueOf(FieldAccessor document) throws DataExchangeException {
        return docService.queryCouponValue(document);
    }

}
