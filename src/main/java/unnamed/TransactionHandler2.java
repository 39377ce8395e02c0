package unnamed;

/**
 * Runs one payment operation for the given transaction data.
 */
public interface TransactionHandler2 {

    void runTransaction(TransactionData transaction);

    /**
     * Określa czy ten obiekt wykonuje operacje asynchronicznie.
     */
    boolean isAsynchronous();
}
