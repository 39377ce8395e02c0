package unnamed;

/**
 * The cashier session handed to a receipt line editor (ReceiptItemEditor); the editor only keeps it and hands it on to the lines it makes.
 */
public interface CashierSession {
}
