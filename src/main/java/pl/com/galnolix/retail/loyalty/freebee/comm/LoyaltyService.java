package pl.com.galnolix.retail.loyalty.freebee.comm;

/**
 * Usługa lojalnościowa FreeBee widziana przez kasę
 */
public interface LoyaltyService {

    /**
     * Asks the terminal for the customer's card; its id comes back through the CardHandler.
     */
    void authenticate() throws CommException, FaultException;

    void beginTransaction(String transactionId) throws CommException, FaultException;

    void endTransaction(String transactionId, String receiptId, double sum, String sellerId)
        throws CommException, FaultException;

    void startTransaction(String transactionId, String receiptId, double sum, String sellerId, Product[] products)
        throws CommException, FaultException;
}
