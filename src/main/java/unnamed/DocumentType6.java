package unnamed;

/**
 * Kinds of sale documents handled by the receipt and WZ (goods issue) views: receipts, gastro
 * receipts, the WZ variants, RW (internal issue) and VAT invoices.
 */
public enum DocumentType6 {
    RECEIPT,
    RECEIPT_GASTRO,
    WZ_STANDARD,
    WZ_PETROL,
    WZ_PARAGONOWA,
    RW,
    INVOICE_VAT
}
