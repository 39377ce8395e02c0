/*
 * Serves both directions of the loyalty protocol over one RpcClient. Outgoing service calls pack
 * their arguments into a JSON parameter object and are sent as synchronous requests whose results
 * are discarded, so failures reach the caller only as CommException or FaultException. Requests
 * arriving from the other side come back through processRequest, because the RpcClient is created
 * in non-async mode with this object as its handler.
 */
package pl.com.galnolix.retail.loyalty.freebee.comm;

import unnamed.JsonObject;
import unnamed.Logger2;

/**
 * Implementacja klienta usługi lojalnościowej
 */
class LoyaltyClient implements RequestHandler,LoyaltyService {

    LoyaltyClient(
        Logger2 logger,
        CardHandler cardHandler,
        Transport transport,
        String clientName,
        String clientVersion,
        String cashier,
        String station,
        int timeout
    ) {
        this.cardHandler = cardHandler;
        this.client = new RpcClient(
            logger,
            false, 
            transport, 
            this,
            clientName,
            clientVersion,
            cashier,
            station,
            timeout
        );
    }

    @Override
    public JsonObject processRequest(String name, JsonObject parameters) throws CommException {
        // Only authUser is handled: the card id is passed to the card handler, and a null result
        // is returned for RpcClient to wrap into a response. Any other name throws, and RpcClient
        // answers that with an exception response.
        if (name.equals("authUser")) {
            String id = parameters.getString("customer_card_id");
            cardHandler.onCardRead(id);
            return null;
        }
        else throw new CommException("Metoda " + name + " nie jest obsługiwana przez klienta komunikacji.");
    }

    @Override
    public void authenticate() throws CommException, FaultException {
        client.request("authUser", null);
    }

    @Override
    public void beginTransaction(String transactionId) throws CommException, FaultException {
        JsonObject parameters = new JsonObject();
        parameters.put("transaction_id", transactionId);
        
        client.request("beginTransaction", parameters);
    }

    @Override
    public void endTransaction(String transactionId, String receiptId, double sum, String sellerId) throws CommException, FaultException {
        JsonObject parameters = new JsonObject();
        parameters.put("transaction_id", transactionId);
        parameters.put("receipt_id", receiptId);
        parameters.put("sum", sum);
        parameters.put("seller_id", sellerId);
        
        client.request("endTransaction", parameters);
    }

    @Override
    public void startTransaction(String transactionId, String receiptId, double sum, String sellerId, Product[] products) throws CommException, FaultException {
        JsonObject parameters = new JsonObject();
        parameters.put("transaction_id", transactionId);
        parameters.put("receipt_id", receiptId);
        parameters.put("sum", sum);
        parameters.put("seller_id", sellerId);
        // Each product is added under the products key through putObject. An empty array adds no
        // products entry, and a null array throws NullPointerException.
        for (Product p : products)
            parameters.putObject("products", p);
        
        client.request("startTransaction", parameters);
    }




    private final RpcClient client;
    private final CardHandler cardHandler;

}
