/*
 * Action values returned by ExtendedTransactionInfo.getAction, four in all.
 */
package unnamed;

public enum ErrorAction {

    ACCEPT_BILL,
    CANCEL_BILL,
    ACCEPT_ERROR,
    CANCEL_ERROR;

    private ErrorAction()
    {
    }
}
