/*
 * Stand-in for the PayUp prepaid payment server's client, whose server cannot be had here. It is
 * not a client: it reaches no server, and every call is refused with PaymentProcessingException,
 * so nothing is sold or paid and the POS reports the PayUp service as unavailable. Only the
 * members the project calls are here.
 */
package unnamed;

import java.util.List;

class PayUpClient {

    private static final String REFUSED = "Serwer PayUp jest niedostępny.";

    private final String url;

    PayUpClient(Logger2 log, String url, String posTid, String pathKeystore, String passKeystore,
                String pathTruststore, String passTruststore) {
        this.url = url;
    }

    public List getProductList() throws InvalidInputException, PaymentProcessingException {
        throw new PaymentProcessingException(REFUSED + " " + url);
    }

    public PrepaidResponse purchase(String transactionId, PurchaseRequest request)
            throws InvalidInputException, PaymentProcessingException {
        throw new PaymentProcessingException(REFUSED + " " + url);
    }

    public void cancelTransaction(String sessionId) throws InvalidInputException, PaymentProcessingException {
        throw new PaymentProcessingException(REFUSED + " " + url);
    }
}
