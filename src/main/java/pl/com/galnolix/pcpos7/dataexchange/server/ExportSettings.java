/*
 * Describes which document types an export covers and how receipts are handled, derived in the
 * constructor from a receipt mode and two flags. The type list starts with Invoice when invoices
 * are included, then has six fixed types, and ends with CashierClearing when a cashier summary is
 * requested. The default constructor uses Premium_No_Write_Receipt with neither flag, which gives
 * exactly the six fixed types.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.util.ArrayList;
import java.util.List;

import unnamed.DocumentType9;
import unnamed.ReceiptMode3;

class ExportSettings {

    private List documentTypes = new ArrayList();
    private List extraDocumentTypes = new ArrayList();
    private ReceiptMode3 mode;
    private boolean cashierClearing;
    private boolean highMode = false;
    private boolean invoice;

    ExportSettings() {
        this(ReceiptMode3.Premium_No_Write_Receipt, false, false);
    }

    ExportSettings(ReceiptMode3 mode, boolean includeInvoices, boolean cashierSummary) {
        this.mode = mode;
        // Example: a mode code of 3 gives true, and a code of 2 gives false.
        this.highMode = mode.getCode() > 2;
        this.invoice = includeInvoices;
        this.cashierClearing = cashierSummary;
        if (includeInvoices) {
            getDocumentTypes().add(DocumentType9.Invoice);
        }
        getDocumentTypes().add(DocumentType9.ExternalRelease);
        getDocumentTypes().add(DocumentType9.RecepitExternalRelease);
        getDocumentTypes().add(DocumentType9.DomesticRelease);
        getDocumentTypes().add(DocumentType9.VignetteDocument);
        getDocumentTypes().add(DocumentType9.Formula);
        getDocumentTypes().add(DocumentType9.Formula_Correction);
        if (cashierSummary) {
            getDocumentTypes().add(DocumentType9.CashierClearing);
        }
    }

    ReceiptMode3 getMode() {
        return mode;
    }

    List getDocumentTypes() {
        return documentTypes;
    }

    List getExtraDocumentTypes() {
        return extraDocumentTypes;
    }

    boolean isCashierClearing() {
        return cashierClearing;
    }

    boolean isHighMode() {
        return highMode;
    }

    /**
     * Only the two No_Write modes return false; every other mode counts as writing receipts.
     */
    boolean isWritingReceipt() {
        if (getMode() == ReceiptMode3.Premium_No_Write_Receipt || getMode() == ReceiptMode3.Premium_OneToOne_No_Write_Receipt) {
            return false;
        }
        return true;
    }

    boolean isInvoice() {
        return invoice;
    }

    /**
     * Stores the given list itself, replacing the empty default list.
     */
    void setExtraDocumentTypes(List list) {
        this.extraDocumentTypes = list;
    }
}
