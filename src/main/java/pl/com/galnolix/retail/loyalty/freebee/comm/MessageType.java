package pl.com.galnolix.retail.loyalty.freebee.comm;

/**
 * Rodzaj komunikatu RPC: żądanie lub odpowiedź, synchroniczne lub asynchroniczne
 */
enum MessageType {
    Request,
    Response,
    RequestAsync,
    ResponseAsync
}
