/*
 * Enumerates the kinds of fiscal-unit errors as plain constants with no data or behavior of their
 * own.
 */
package unnamed;

public enum FiscalErrorType {
    
    UnsupportedOperation,
    
    UpdateShiftOpen,
    
    IncorrectPaymentOnShiftOpen,
    
    DeleteDocument,
    
    ReadZmiana,
    
    UpdateFiscalReport,
    
    RemoveErrorDocument,
    
    RemoveSummaryDocs;
}
