/*
 * Runs a service data exchange on its own thread. runSession stores the progress output,
 * initializes the PcmExchange and starts a worker if none exists. run then waits for the database,
 * opens the exchange and runs three phases in order: summary documents, detail documents, then
 * cashier clearings. Each phase builds DocumentSessions with filters and hands them to the
 * attached ListView, while one ExchangeProgress counts documents across all phases. setSession and
 * attachView must be called before runSession, and the finally block ends the exchange and closes
 * the output.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import unnamed.Counter;
import unnamed.DataExchangeException;
import unnamed.DocumentType9;
import unnamed.ErrorListener;
import unnamed.ExchangeStatus;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.FiscalErrorType;
import unnamed.DataType4;
import unnamed.ListView;
import unnamed.Logger2;
import unnamed.PcmExchange;
import unnamed.PcmObjectFactory;
import unnamed.ProgressLogger;
import unnamed.ReceiptOperations;
import unnamed.ReceiptService2;
import unnamed.RefreshableView;
import unnamed.RowPair;
import unnamed.Session2;
import unnamed.SqlParseException;
import unnamed.StringUtils;
import unnamed.StructValue;
import unnamed.DataException;

class ServiceExchangeTask implements Session2, Runnable {

    private Logger2 log;
    private ExchangeParameters parameters;
    /**
     * Package-visible because ExchangeProgress commits through session and reports through output.
     */
    PcmExchange session;
    ProgressLogger output;
    /**
     * One counter serves the whole run, so sentCount accumulates across all phases and units.
     */
    private ExchangeProgress counter = new ExchangeProgress(this);
    /**
     * Non-null once a worker has been started; this stops runSession from starting a second
     * thread.
     */
    private Thread worker;
    /**
     * Receives every configured DocumentSession; it must be attached before run reaches the export
     * phases.
     */
    private ListView sink = null;

    ServiceExchangeTask(ExchangeParameters parameters, Logger2 log) {
        this.parameters = parameters;
        this.log = log;
    }

    /**
     * Returns a new ExchangeStatus on each call; no status is kept between calls.
     */
    @Override
    public ExchangeStatus getContext() {
        return new ExchangeStatus();
    }

    @Override
    public void run() {
        try {
            log.log(Level.INFO, String.format(MessageBundle.getInstance().getString("ServiceDataExchangeFormat.Start_wymiany_serwisowej_w_trybie_kasy_premium"), parameters.getMode().name(), parameters.getStartDate().format2("dd.MM.yyyy"), parameters.getEndDate().format2("dd.MM.yyyy")));
            // waitForDatabase has already shown its failure message; the finally block still ends
            // the exchange.
            if (!waitForDatabase()) {
                return;
            }
            // Each phase returns early when its option is off, so any subset of the three phases
            // can run.
            session.beginExchange();
            exchangeSummaryDocuments();

            exchangeDetailDocuments();

            exchangeCashierDocuments();
            // Read after all phases, so the number covers documents from every phase.
            String msg = String.format(MessageBundle.getInstance().getString("ServiceDataExchangeFormat.Wyslano_dokumentow"), counter.sentCount);
            log.log(Level.INFO, String.format(MessageBundle.getInstance().getString("ServiceDataExchangeFormat.Koniec_wymiany_serwisowej_w_trybie"), msg));
            showMessage(msg, 4000);
        } catch (Throwable error) {
            reportError(error);
        } finally {
            session.endExchange();
            if (output != null) {
                output.end();
            }
        }
    }

    /**
     * Reports false regardless of whether the worker thread is running.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void attachView(ListView view) {
        sink = view;
    }

    /**
     * Later calls made while a worker exists only replace the output. initialize runs before the
     * thread starts, so run sees an initialized session.
     */
    @Override
    public void runSession(ErrorListener error, ReceiptService2 info, ProgressLogger message) throws SqlParseException {
        this.output = message;
        if (worker == null) {
            session.initialize();
            worker = new Thread(this);
            worker.start();
        }
    }

    /**
     * Stops the worker, closes the session and clears worker, so a later runSession would start a
     * new thread.
     */
    @Override
    public void close() {
        if (worker != null) {
            StringUtils.stopThread(worker);
            session.close();
            worker = null;
        }
    }

    /**
     * Expects output to be set. Logs through the logger with the throwable, or prints to stderr
     * when there is no logger, then sleeps 2500 ms so the error title stays visible.
     */
    void reportError(Throwable error) {
        // blad wymiany danych
        output.setTitle2(MessageBundle.getInstance().getString("ServiceDataExchangeFormat.Wystapil_blad"));
        if (log != null) {
            log.log(Level.SEVERE, MessageBundle.getInstance().getString("ServiceDataExchangeFormat.Blad_w_wymianie_serwisowej_dla_kasy_premium"), error);
        } else {
            System.err.println(MessageBundle.getInstance().getString("ServiceDataExchangeFormat.Blad_w_wymianie_serwisowej_dla_kasy_premium"));
            error.printStackTrace();
        }
        StringUtils.sleep(2500);
    }

    /**
     * unit is null in the cashier clearing phase, which covers all registers; otherwise the text
     * shows the unit's count as the number and its index as posid.
     */
    void logExport(String dataType, Counter unit) {
        String txt = String.format(MessageBundle.getInstance().getString("ServiceDataExchangeFormat.Eksport_serwisowy_dla_kasy_premium"),
                dataType,
                parameters.getStartDate().format2("dd.MM.yyyy HH:mm:ss.SSS"),
                parameters.getEndDate().format2("dd.MM.yyyy HH:mm:ss.SSS"),
                (unit == null ? MessageBundle.getInstance().getString("ServiceDataExchangeFormat.brak") : "nr " + unit.getCount() + " (posid = " + unit.getIndex() + ")"));
        if (log != null) {
            log.log(Level.INFO, txt);
        } else {
            System.out.println(txt);
        }
    }

    void setSession(PcmExchange session) {
        this.session = session;
    }

    /**
     * The filter goes into the header field, so the session reports isPaid true and returns the
     * filter from getTotal. The casts fix the argument types, because a bare null carries no type.
     */
    private void exchangeCashierDocuments() throws DataExchangeException {
        if (!this.parameters.hasCashierClearing()) {
            return;
        }
        FieldStruct filter = new FieldStruct();
        filter.setDate("CcTimeFrom", this.parameters.getStartDate().toJavaDate());
        filter.setDate("CcTimeUntil", this.parameters.getEndDate().toJavaDate());

        DocumentSession wrapper = new DocumentSession(session);
        wrapper.setProgress(counter);
        wrapper.setHeader(filter);
        logExport(MessageBundle.getInstance().getString("ServiceDataExchangeFormat.dokumentow_rozliczenia_zmiany_kasjera"), null);
        sink.setCellValue((ReceiptOperations) wrapper, (Integer) null);
    }

    private void exchangeDetailDocuments() throws DataExchangeException, DataException {
        // Skips when details are off or when CashierClearing is the only selected type, since
        // clearings have their own phase.
        if (!parameters.isDetailRequested() || parameters.getDocumentTypesExceptClearing().size() == 0) {
            return;
        }
        for (Counter unit : (List<Counter>) parameters.getUnits()) {
            StructValue types = new StructValue(DataType4.INTEGER);
            for (DocumentType9 detail : (List<DocumentType9>) parameters.getDocumentTypesExceptClearing()) {
                // Refund also brings in PayOut, added just before it. Example: [Invoice, Refund]
                // gives the codes of Invoice, PayOut, Refund.
                if (detail == DocumentType9.Refund) {
                    types.add(Integer.valueOf(DocumentType9.PayOut.getCode()));
                }
                types.add(Integer.valueOf(detail.getCode()));
            }

            FieldStruct filter = new FieldStruct();
            filter.setDate("TimeFrom", this.parameters.getStartDate().toJavaDate());
            filter.setDate("TimeUntil", this.parameters.getEndDate().toJavaDate());
            filter.setTable("DocumentsType", types);

            DocumentSession wrapper = new DocumentSession(session);
            wrapper.setProgress(counter);
            wrapper.setDetailFilter(filter);
            // In linked mode, addPayment sends only records with Type 4 and LinkType 3.
            wrapper.setFilterLinked(true);
            logExport(MessageBundle.getInstance().getString("ServiceDataExchangeFormat.dokumentow_szczegolowych_zapisywanych_do_tabeli_Dok"), unit);
            sink.setCellValue(wrapper, Integer.valueOf(unit.getIndex()));
        }
    }

    private void exchangeSummaryDocuments() throws DataExchangeException, DataException {
        if (!parameters.isExportSummary()) {
            return;
        }
        // usuniecie dokumentow zbiorczych z bazy premium
        removeSummaryDocuments();
        // Enables batch commits only for this phase; they fire at multiples of 2500 of the shared
        // count.
        counter.active = true;
        for (Counter unit : (List<Counter>) parameters.getUnits()) {
            DocumentSession wrapper = new DocumentSession(session);
            wrapper.setProgress(counter);
            StructValue types = new StructValue(DataType4.INTEGER);
            types.add(Integer.valueOf(DocumentType9.Receipt.getCode()));
            types.add(Integer.valueOf(DocumentType9.Deleted_Receipt.getCode()));
            types.add(Integer.valueOf(DocumentType9.PayIn.getCode()));
            types.add(Integer.valueOf(DocumentType9.PayOut.getCode()));
            types.add(Integer.valueOf(DocumentType9.ReceiptBills.getCode()));
            types.add(Integer.valueOf(DocumentType9.Refund.getCode()));

            FieldStruct filter = new FieldStruct();
            filter.setDate("TimeFrom", this.parameters.getStartDate().toJavaDate());
            filter.setDate("TimeUntil", this.parameters.getEndDate().toJavaDate());
            filter.setTable("DocumentsType", types);
            wrapper.setDetailFilter(filter);

            // With both filters set, the session reports isOpen and isReturn true; the summary
            // filter uses the ReportDateStart and ReportDateStop keys.
            FieldStruct summaryFilter = new FieldStruct();
            summaryFilter.setDate("ReportDateStart", this.parameters.getStartDate().toJavaDate());
            summaryFilter.setDate("ReportDateStop", this.parameters.getEndDate().toJavaDate());
            wrapper.setSummaryFilter(summaryFilter);
            logExport(MessageBundle.getInstance().getString("ServiceDataExchangeFormat.Dokumentow_zbiorczych"), unit);
            sink.setCellValue(wrapper, Integer.valueOf(unit.getIndex()));
            String msg = String.format(MessageBundle.getInstance().getString("ServiceDataExchangeFormat.Zapis_dokumentow_z_lokalnej_kasy"), unit.getCount(), unit.getIndex());
            showMessage(msg, 4000);
            log.log(Level.INFO, msg);
            // Each unit ends with commit(true), in addition to any batch commits made while it was
            // sent.
            session.commit(true);
        }
        counter.active = false;
    }

    /**
     * Deletes remote summary documents for the date range. Register numbers are mapped to kasaid
     * through the POS list. In a valid mode only the local register is targeted; otherwise each
     * unit's count is used as the register number. Numbers missing from the map are logged as
     * SEVERE and skipped, with no exception thrown.
     */
    private void removeSummaryDocuments() throws DataExchangeException, DataException {
        Map<Integer, Integer> mapaKas = new HashMap();
        RefreshableView kasy = this.session.getPosList();
        // Builds a map from register number to kasaid from the cash-register view, then closes
        // the view.
        while (kasy.next()) {
            FieldAccessor requestRecord = kasy.getModel();
            // If a numer repeats, the last kasaid read wins.
            mapaKas.put(requestRecord.getInteger("numer"), requestRecord.getInteger("kasaid"));
        }
        kasy.close();

        List<Integer> mapaUnits = new ArrayList();
        if (this.parameters.getMode().isValidMode()) {
            mapaUnits.add(Integer.valueOf(this.session.getLocalPosNumber()));
        } else {
            for (Counter unit : (List<Counter>) parameters.getUnits()) {
                mapaUnits.add(Integer.valueOf(unit.getCount()));
            }
        }
        for (Integer posid : mapaUnits) {
            Integer kasaId = mapaKas.get(posid);
            if (kasaId != null) {
                FieldStruct data = new FieldStruct();
                data.setInteger("KasaId", kasaId);
                data.setDate("DateStart", this.parameters.getStartDate().toJavaDate());
                data.setDate("DateStop", this.parameters.getEndDate().toJavaDate());
                // Passes on the delete option that was chosen in configure.
                data.setBoolean("RemoveDetailDocs", Boolean.valueOf(this.parameters.isRemoveDetail()));
                RowPair command = PcmObjectFactory.create(FiscalErrorType.RemoveSummaryDocs, data);
                String msg = MessageBundle.getInstance().getString("ServiceDataExchangeFormat.Usuwanie_dokumentow_zbiorczych_z_bazy_zdalnej_dla_kasy_nr") + posid;
                this.output.setTitle2(msg);
                this.log.log(Level.INFO, msg);
                this.session.execute(command);
            } else {
                String msg = MessageBundle.getInstance().getString("ServiceDataExchangeFormat.Nie_mozna_usunac_dokumentow_zbiorczych") + posid;
                this.output.setTitle2(msg);
                this.log.log(Level.SEVERE, msg);
            }
        }
    }

    /**
     * Checks the connection up to five times, reinitializing and sleeping 100 ms after each
     * failure. Because retries-- runs inside the test, the message shows 4, 3, 2, 1, 0. After the
     * fifth failure it shows the abort message for 2 seconds and returns false.
     */
    private boolean waitForDatabase() {
        int retries = 5;
        while (0 < retries--) {
            if (this.session.isConnected()) {
                return true;
            }
            String msg = MessageBundle.getInstance().getString("ServiceDataExchangeFormat.Brak_polaczenia_z_baza_PC_Market") + retries;
            this.output.setTitle2(msg);
            this.session.initialize();
            StringUtils.sleep(100);
        }
        showMessage(MessageBundle.getInstance().getString("ServiceDataExchangeFormat.Serwisowa_wymiana_danych_nie_zostala_wykonana"), 2000);
        return false;
    }

    /**
     * Sets the output's second title and blocks the calling thread for the given milliseconds, so
     * the message stays readable before the next one replaces it.
     */
    private void showMessage(String message, int i) {
        this.output.setTitle2(message);
        StringUtils.sleep(i);
    }
}
