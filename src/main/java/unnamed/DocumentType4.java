/*
 * Lists a fixed set of document and request kind identifiers as plain enum constants with no
 * fields or behaviour.
 */
package unnamed;

public enum DocumentType4 {
    /**
     * Constants carry no explicit values, so ordinal() follows declaration order; inserting or
     * reordering entries shifts the ordinal of every later constant, and valueOf needs the exact
     * spelling shown.
     */
    DataExchangeParams,
    Shop2CentralDataParams,
    SendReceipt,
    SendReceiptBill,
    SendReceiptRefund,
    SendInvoice,
    SendFormula,
    SendFormulaCorrection,
    SendReceiptRefundInvoice,
    SendExternalRelease,
    SendDomesticRelease,
    SendVignetteDocument,
    SendStanStacji,
    SendShiftClearingDoc,
    SendFiscalReportDaily,
    Shop2CentralRequestImport,
    SendOpenShift,
    SendCloseShift,
    SendInternalDelivery,
    SendExternalDelivery,
    SendInternalDeliveryCorrection,
    SendInventory,
    SendWaste,
    SendInternalIssue,
    SendExternalIssue,
    SendObrotOpakowaniami,
    SendReclamation,
    SendExternalDeliveryCorrection,
    SendZwrotDoDostawcy,
    SendZamowienieZewnetrzne,
    MmBlockDocumentToEdit,
    SendLotClear,
    SendPrzesuniecieTowarowPrzecenionych,
    SendLotStore,
    IsInventoryLotCleared,
    SendZamowienieWewnetrzne,
    SendMW
};
