package unnamed;

/**
 * Runs one payment operation for the given transaction data.
 */
public interface TransactionHandler2 {

    void runTransaction(TransactionData transaction) throws TerminalException, ServiceException7;

    /**
     * Określa czy ten obiekt wykonuje operacje asynchronicznie.
     */
    boolean isAsynchronous();
}
