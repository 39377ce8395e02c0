package unnamed;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * The POS side of the self-checkout (POSBC) link as the session sees it: starts accepting the
 * client, pushes receipt, totals, transaction and status events, asks the client a callback
 * question and tells whether the client asked to cancel. {@link PosbcServer} is the socket
 * implementation ({@link ModelFactory#createRequestHandler}).
 */
public interface PinpadConnection {

    void listen();

    void sendReceiptEvent(int requestId, ItemAction action, int lineNumber, ReceiptLine5[] lines) throws IOException, SAXException;

    void sendTotalsEvent(int requestId, TenderTotalsView totals) throws IOException, SAXException;

    void sendTransactionStatusEvent(int requestId, TransactionEvent event) throws IOException, SAXException;

    void sendStatusEvent(int requestId, StatusEvent event) throws IOException, SAXException;

    CallbackResult sendCallback(CallbackRequest request, int timeout) throws IOException, NoSuchFieldException, SAXException;

    boolean pollCancelAction();
}
