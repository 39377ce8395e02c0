package pl.com.galnolix.retail.loyalty.freebee.comm;

import unnamed.JsonObject;

/**
 * Obsługa żądań RPC przysłanych przez drugą stronę
 */
interface RequestHandler {

    JsonObject processRequest(String name, JsonObject parameters) throws CommException, FaultException;
}
