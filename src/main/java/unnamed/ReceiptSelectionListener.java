/*
 * Callback that receives the operations used to pick a customer once selection is allowed.
 */
package unnamed;

public interface ReceiptSelectionListener {

    public void onSelectionAvailable(TerminalOperations selection);
}
