/*
 * Holds the options for one service exchange: units, date range, document types, receipt mode, and
 * flags for summary export, detail export and deletion of local documents. ServiceExchangeTask
 * reads these options to decide which phases run and with which filters. The mode is set only
 * through configure, which can replace a writing mode with its non-writing counterpart.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.util.ArrayList;
import java.util.List;

import unnamed.CalendarDate;
import unnamed.DocumentType9;
import unnamed.ReceiptMode3;

class ExchangeParameters {

    private boolean withCashierClearing;
    /**
     * There are no setters for the lists; getters return the live lists, so callers fill them in
     * place.
     */
    private List units = new ArrayList();
    private CalendarDate startDate;
    private CalendarDate endDate;
    private List documentTypes = new ArrayList();
    private ReceiptMode3 mode;
    private boolean detailRequested;
    private boolean removeDetail;
    private boolean exportSummary;
    private boolean keepDetails;

    /**
     * True only when details are requested, cashier clearing is enabled, and CashierClearing
     * appears among the document types.
     */
    boolean hasCashierClearing() {
        if (isDetailRequested() && withCashierClearing) {
            for (int i = 0; i < getDocumentTypes().size(); i++) {
                if (getDocumentTypes().get(i) == DocumentType9.CashierClearing) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean isDetailRequested() {
        return detailRequested;
    }

    boolean isExportSummary() {
        return exportSummary;
    }

    CalendarDate getStartDate() {
        return startDate;
    }

    CalendarDate getEndDate() {
        return endDate;
    }

    List getDocumentTypes() {
        return documentTypes;
    }

    ReceiptMode3 getMode() {
        return mode;
    }

    /**
     * Works on a copy so the stored list keeps CashierClearing. List.remove(Object) drops only the
     * first occurrence. Example: [Invoice, CashierClearing] gives [Invoice].
     */
    List getDocumentTypesExceptClearing() {
        List lista = new ArrayList();
        lista.addAll(this.documentTypes);
        lista.remove(DocumentType9.CashierClearing);
        return lista;
    }

    List getUnits() {
        return units;
    }

    boolean isRemoveDetail() {
        return removeDetail;
    }

    void setWithCashierClearing(boolean withCashierClearing) {
        this.withCashierClearing = withCashierClearing;
    }

    void setStartDate(CalendarDate startDate) {
        this.startDate = startDate;
    }

    void setEndDate(CalendarDate endDate) {
        this.endDate = endDate;
    }

    void configure(ReceiptMode3 mode, boolean withSummary, boolean deleteLocalDocuments) {
        this.mode = mode;
        this.exportSummary = withSummary;
        this.removeDetail = deleteLocalDocuments;

        // When local documents are kept, writing modes fall back to their No_Write forms. Both
        // tests read the parameter, not the field. Example: Premium_Write_Receipt_WithCustomer
        // with delete false becomes Premium_No_Write_Receipt; with delete true it is kept.
        if (!deleteLocalDocuments && (mode == ReceiptMode3.Premium_OneToOne_Write_Receipt || mode == ReceiptMode3.Premium_OneToOne_Write_Receipt_WithCustomer)) {
            this.mode = ReceiptMode3.Premium_OneToOne_No_Write_Receipt;
        }
        if (!deleteLocalDocuments && (mode == ReceiptMode3.Premium_Write_Receipt || mode == ReceiptMode3.Premium_Write_Receipt_WithCustomer)) {
            this.mode = ReceiptMode3.Premium_No_Write_Receipt;
        }
    }

    void setDetailRequested(boolean detailRequested) {
        this.detailRequested = detailRequested;
    }

    void setKeepDetails(boolean keepDetails) {
        this.keepDetails = keepDetails;
    }
}
