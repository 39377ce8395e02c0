package unnamed;

/**
 * Runs one payment operation for the given transaction data.
 */
public interface TransactionHandler2 {

    void runTransaction(TransactionData transaction) throws TerminalException, ServiceException7;

    /**
     * Runs the transaction of a session that a card read started. A failure does not reach the
     * caller: the session is left unsuccessful and not finished, with the failure as its error
     * message, so the screen can take the next card.
     */
    default void processSession(TransactionData session) {
        try {
            runTransaction(session);
        } catch (TerminalException | ServiceException7 e) {
            session.setSuccess(false);
            session.setErrorMessage(e.getMessage());
        }
    }

    /**
     * Określa czy ten obiekt wykonuje operacje asynchronicznie.
     */
    boolean isAsynchronous();
}
