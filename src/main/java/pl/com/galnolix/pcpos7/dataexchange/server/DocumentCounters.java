/*
 * Loads the cashier-clearing export counter and, for each printer, the receipt and fiscal report
 * export counters from session attributes, and exposes them as an item selector for editing. The
 * constructor reads everything once and sorts the records by printer id. getItems hands out
 * copies, and setItems writes back only values that differ, with attribute names keyed by printer
 * id. The selected index is the cashier-clearing counter. Each attribute is written before the
 * in-memory value is updated, so a failed write leaves the held value as it was and is only
 * logged.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import unnamed.ReceiptService2;
import unnamed.Counter;
import unnamed.DataExchangeException;
import unnamed.DeviceType2;
import unnamed.StringUtils;
import unnamed.Logger2;

class DocumentCounters implements ItemSelector {

    /**
     * DocumentCounter records filled once by the constructor and kept in ascending printer-id
     * order; setItems changes only their counter values.
     */
    private ArrayList counters;
    private int cashierClearingCounter;
    private ReceiptService2 session = null;
    private Logger2 logger = null;

    /**
     * Attribute name for a printer's fiscal report counter, e.g. printer 7 gives
     * "7_fiscalDailyReportFirstDokToExport".
     */
    private static String fiscalReportKey(int printerId)
    {
        return printerId + "_fiscalDailyReportFirstDokToExport";
    }

    /**
     * Attribute name for a printer's receipt counter, built the same way from the printer id.
     */
    private static String systemNumberKey(int printerId)
    {
        return printerId + "_systemNumberFirstReceiptToExport";
    }

    /**
     * A DataExchangeException from any session read propagates out of the constructor, so no
     * partly loaded object is returned.
     */
    DocumentCounters(ReceiptService2 session, Logger2 logger) throws DataExchangeException {
        this.counters = new ArrayList();
        this.session = session;
        this.logger = logger;

        // Zapisz licznik eksportu dokumentów rozliczenia zmiany
        // kasjera do pamieci

        Counter[] storedCounters = session.getCounters(true, false);

        cashierClearingCounter = readCounter("cashierClearingFirstDokToExport");
        for (Counter counter : storedCounters) {
            DocumentCounter s = new DocumentCounter(this);
            // The counter index becomes the printer id and its count the register number; the name
            // is the back-office label for back-office devices, otherwise the register label
            // followed by the register number.
            s.printerId = counter.getIndex();
            s.registerNumber = counter.getCount();
            s.name = (counter.getDetail() == DeviceType2.PosAdminBackOffice) ? MessageBundle.getInstance().getString("TDeDocumentCounterEditor.Zaplecze")
                    : MessageBundle.getInstance().getString("TDeDocumentCounterEditor.Kasa") + s.getRegisterNumber();
            s.receiptCounter = readCounter(systemNumberKey(s.printerId));
            s.fiscalReportCounter = readCounter(fiscalReportKey(s.printerId));
            counters.add(s);
        }
        // Sorting makes getItems return records in ascending printer-id order, whatever order the
        // session reports them in.
        Collections.sort(counters, new PrinterIdComparator(this));
    }

    /**
     * Reads an integer attribute; an empty value is replaced by "0" before parsing, so an empty
     * attribute reads as 0.
     */
    private int readCounter(String attributeName)
    throws DataExchangeException
    {
        String value = session.getAttribute(attributeName);
        if (value.equals("")) {
            value = "0";
        }
        return StringUtils.parseInt(value, 0);
    }

    @Override
    public int getSelectedIndex() {
        return cashierClearingCounter;
    }

    /**
     * Writes only when the value changes; the in-memory counter is updated after a successful
     * write, and a failed write is logged rather than thrown.
     */
    @Override
    public void setSelectedIndex(int index) {
        if (cashierClearingCounter != index) {
            try {
                session.setAttribute("cashierClearingFirstDokToExport", "" + index);
                cashierClearingCounter = index;
                logger.log(Level.SEVERE, MessageBundle.getInstance().getString("TDeDocumentCounterEditor.Modyfikacja_licznika_eksportu_dokumentow_rozliczenia_zmiany_kasjera") + index);
            } catch (DataExchangeException e) {
                logger.log(Level.SEVERE, MessageBundle.getInstance().getString("TDeDocumentCounterEditor.Blad_przy_probie_modyfikacji_licznika_eksportu") + index);
            }
        }
    }

    /**
     * Refreshing disconnects the session rather than reloading counters; the values already read
     * stay in memory.
     */
    @Override
    public void refresh() {
        if (session != null) {
            session.disconnect();
        }
    }

    /**
     * Returns copies so a caller can edit the list freely; nothing is persisted until setItems is
     * called.
     */
    @Override
    public List getItems() {
        ArrayList result = new ArrayList(counters.size());
        for (int i = 0; i < counters.size(); i++) {
            DocumentCounter sd = ((DocumentCounter) counters.get(i)).copy();
            result.add(sd);
        }
        return result;
    }

    /**
     * Matches each incoming record to stored counters by printer id; records with no match are
     * ignored, and when two records share a printer id the later one's values are the ones left
     * stored.
     */
    @Override
    public void setItems(List items) {
        for (int i = 0; i < items.size(); i++) {
            CounterRecord record = (CounterRecord) items.get(i);
            for (int e = 0; e < counters.size(); e++) {
                DocumentCounter dc = ((DocumentCounter) counters.get(e));
                if (dc.getPrinterId() != record.getPrinterId()) {
                    continue;
                }

                // The receipt and fiscal report counters are written independently, so a failure
                // on one does not stop the other from being saved.
                if (dc.getReceiptCounter() != record.getReceiptCounter()) {
                    try {
                        session.setAttribute(systemNumberKey(record.getPrinterId()), "" + record.getReceiptCounter());
                        dc.setReceiptCounter(record.getReceiptCounter());
                        logger.log(Level.SEVERE, MessageBundle.getInstance().getString("TDeDocumentCounterEditor.Modyfikacja_licznika_eksportu_dokumentow_z")
                                + MessageBundle.getInstance().getString("TDeDocumentCounterEditor.z_tablicy_receipt_dla_drukarki_o_identyfikatorze") + record.getPrinterId() + MessageBundle.getInstance().getString("TDeDocumentCounterEditor.Ustawienie_licznika_na") + record.getReceiptCounter());
                    } catch (DataExchangeException e1) {
                        logger.log(Level.SEVERE, MessageBundle.getInstance().getString("TDeDocumentCounterEditor.Blad_przy_probie_modyfikacji_licznika")
                                + MessageBundle.getInstance().getString("TDeDocumentCounterEditor.Tablicy_receipt_dla_drukarki_o_identyfikatorze") + record.getPrinterId() + MessageBundle.getInstance().getString("TDeDocumentCounterEditor.Proba_ustawienia_licznika_na") + record.getReceiptCounter());
                    }
                }

                if (dc.getFiscalReportCounter() != record.getFiscalReportCounter()) {
                    try {
                        session.setAttribute(fiscalReportKey(record.getPrinterId()), "" + record.getFiscalReportCounter());
                        dc.setFiscalReportCounter(record.getFiscalReportCounter());
                        logger.log(Level.SEVERE, MessageBundle.getInstance().getString("TDeDocumentCounterEditor.Modyfikacja_licznika_eksportu_dokumentow_z")
                                + MessageBundle.getInstance().getString("TDeDocumentCounterEditor.tablicy_fiscal_report_dla_drukarki") + record.getPrinterId() + MessageBundle.getInstance().getString("TDeDocumentCounterEditor.Ustawienie_licznika_na") + record.getFiscalReportCounter());
                    } catch (DataExchangeException e2) {
                        logger.log(Level.SEVERE, MessageBundle.getInstance().getString("TDeDocumentCounterEditor.Blad_przy_probie_modyfikacji_licznika_eksportu_dokumentow_z")
                                + MessageBundle.getInstance().getString("TDeDocumentCounterEditor.tablicy_fiscal_report_dla_drukarki_o_identyfikatorze") + record.getPrinterId() + MessageBundle.getInstance().getString("TDeDocumentCounterEditor.Proba_ustawienia_licznika_na") + record.getFiscalReportCounter());
                    }

                }
            }

        }
    }
}
