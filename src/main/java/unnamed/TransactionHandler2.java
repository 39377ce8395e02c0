package unnamed;

/**
 * Runs one payment operation for the given transaction data.
 */
public interface TransactionHandler2 {

    void runTransaction(TransactionData transaction);

    /**
     * Runs the transaction of a session that a card read started.
     */
    default void processSession(TransactionData session) {
        runTransaction(session);
    }

    /**
     * Określa czy ten obiekt wykonuje operacje asynchronicznie.
     */
    boolean isAsynchronous();
}
