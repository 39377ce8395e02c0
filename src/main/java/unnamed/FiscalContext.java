package unnamed;

/**
 * The fiscal context handed to a receipt line editor (ReceiptItemEditor) and to the receipt product property panel; both only keep it and hand it on.
 */
public interface FiscalContext {
}
