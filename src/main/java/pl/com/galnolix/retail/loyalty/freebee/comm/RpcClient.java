/*
 * Carries request and response messages over a Transport in both directions. request sends one
 * message and polls until the matching response arrives or timeoutMs passes. receive takes
 * incoming data through the listener registered with setListener, stores responses for the waiting
 * caller, and passes requests to the RequestHandler before answering them. awaitedId and received
 * form a single slot shared by the calling and receiving threads and guarded by the synchronized
 * takeResponse and storeResponse, so only one request can be outstanding at a time.
 */
package pl.com.galnolix.retail.loyalty.freebee.comm;

import java.io.UnsupportedEncodingException;
import java.util.GregorianCalendar;
import java.util.logging.Level;

import unnamed.JsonObject;
import unnamed.Logger2;
import unnamed.ProtocolException;

class RpcClient implements Receiver {
    
    RpcClient(
        Logger2 logger,
        boolean async,
        Transport transport,
        RequestHandler handler,
        String appName,
        String appVersion,
        String cashier,
        String station,
        int timeoutMs
    ) {
        this.logger = logger;
        this.transport = transport;
        // The JVM vendor, JVM version and OS name come from system properties, and this string is
        // stamped on every outgoing message built here.
        this.clientInfo = String.format(
            "%s ver. %s, JVM: %s %s, OS: %s", 
            appName, 
            appVersion,
            System.getProperty("java.vendor"),
            System.getProperty("java.version"),
            System.getProperty("os.name")
        );
        this.cashier = cashier;
        this.station = station;
        this.async = async;
        this.handler = handler;
        this.timeoutMs = timeoutMs;
        transport.setListener(this);
    }
    
    // *************************************************************************
    // Public API
    // *************************************************************************
    
//-----------------------------------------------------------------------------
    /**
     * Realizuje żądanie i oczekuje odpowiedzi
     * 
     * @param method nazwa metody
     * @param params parametry żądania
     * @return  wynik żądania
     * @throws CommException
     * @throws FaultException 
     */    
    JsonObject request(
        String method, 
        JsonObject params
    ) throws CommException, FaultException {
        
        // Ids run from 1 to 999: when the counter reaches 999 it resets, so the request after id
        // 999 gets id 1. In async mode 1000 is added, giving ids 1001 to 1999, and the message
        // type becomes RequestAsync.
        int id = ++requestCounter;
        if (requestCounter >= 999) 
            requestCounter = 0;
        
        
        Message request = new Message(
            async ? MessageType.RequestAsync : MessageType.Request,
            API_VERSION,
            clientInfo,
            method,
            new GregorianCalendar(),
            async ? id + 1000 : id,
            cashier,
            station,
            params,
            null
        );

        // Arms the slot for this id before sending, so a reply that arrives before polling starts
        // is stored rather than dropped by storeResponse.
        takeResponse(request.id);
        
        logMessage("SYNC >>>>>>:", request);
        
        try {
            byte[] data = request.toJson(0).getBytes("UTF-8");
            transport.send(data);
        }
        catch (UnsupportedEncodingException e) {
            throw new CommException("Błąd konwersji strony kodowej", e);
        }
        
        // oczekiwanie na odpowiedź
        long due = System.currentTimeMillis() + this.timeoutMs;
        // Polls every 20 ms; for example, a timeoutMs of 5000 allows about 250 polls. With a
        // timeout of zero or less the loop never runs, and the call fails at once with Brak
        // odpowiedzi.
        while (System.currentTimeMillis() < due) {
            
            Message response = takeResponse(request.id);
            if (response != null) {
                
                logMessage("SYNC <<<<<<:", response);
                
                // An error payload becomes an exception before any params are returned. A response
                // with no result, or with an ok code, returns its params.
                throwIfError(response);
                return response.params;
            }
            else try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                // The interrupt flag is restored before the wait is abandoned, so code further up
                // the stack can still see the interruption.
                throw new CommException("Przerwano oczekiwanie na odpowiedź", ex);
            }
        }
        throw new CommException("Brak odpowiedzi");                    
    }

    private void throwIfError(Message response) throws CommException, FaultException {
        
        ErrorResponse payload = response.result;
        if (payload != null) {
            // Exception maps to a CommException with the remote message, and Error maps to a
            // FaultException carrying the error number. For Ok, nothing is thrown.
            switch (payload.code) {
                case Exception:
                    throw new CommException(payload.message);
                case Error:
                    throw new FaultException(payload.errorNo, payload.message);
            }
        }        
    }
    
    @Override
    public void receive(byte[] data) {
        try {
            Message message = new Message(data);
            // Request and RequestAsync are both answered through the handler, and Response and
            // ResponseAsync both go to the waiting slot. Any other type is ignored.
            switch (message.type) {
                case Request: 
                    handleRequest(message); 
                    break;
                case Response: 
                    handleResponse(message); 
                    break;
                case RequestAsync: 
                    handleRequest(message); 
                    break;
                case ResponseAsync: 
                    handleResponse(message); 
                    break;
                default: 
                    break;
            }
        } 
        catch (ProtocolException e) {
            // Unparseable data is only printed. Nothing is sent back and no waiting request is
            // told, so a request whose reply cannot be parsed ends in a timeout.
            e.printStackTrace();
        }
    }

    private synchronized Message takeResponse(int id) {
        Message received = null;
        // If the slot holds the message for this id, it is handed over and the slot is cleared and
        // disarmed. Otherwise the slot is re-armed for this id, and any stored message is
        // discarded.
        if (RpcClient.this.received != null &&
            RpcClient.this.received.id == id) {
            received = RpcClient.this.received;
            RpcClient.this.awaitedId = -1;
            RpcClient.this.received = null;
        }
        else {
            RpcClient.this.awaitedId = id;
            RpcClient.this.received = null;
        }
        return received;
    }

    private synchronized void storeResponse(Message message) {
        // A response whose id is not the awaited one is dropped, and so is a late reply to a
        // request that already timed out.
        if (RpcClient.this.awaitedId == message.id) {
            RpcClient.this.received = message;
        }
    }

    private void sendResponse(Message response) throws CommException {
        try {
            byte[] data;
            try {
                data = response.toJson(0).getBytes("UTF-8");
            } 
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                data = response.toJson(0).getBytes();
            }
            transport.send(data);
        } 
        catch (CommException e) {
            e.printStackTrace();
        }
    }

    private void handleRequest(Message request) {        
        try {
            String name = request.method;
            JsonObject params = request.params;
            // A FaultException from the handler becomes an error response built from the fault,
            // and a CommException becomes an exception response, so the other side gets an answer
            // unless the send itself fails.
            JsonObject result = handler.processRequest(name, params);
            Message response = Message.createResponse(
                request, 
                result, 
                clientInfo,
                cashier,
                API_VERSION
            );
            sendResponse(response);
        } 
        catch (FaultException e) {
            Message response = Message.createErrorResponse(
                request, 
                e,
                clientInfo,
                cashier,
                API_VERSION
            );
            try {
                sendResponse(response);
            } 
            catch (CommException ex) {
                ex.printStackTrace();
            }
        }
        catch (CommException e) {
            Message response = Message.createExceptionResponse(
                request, 
                e,
                clientInfo,
                cashier,
                API_VERSION
            );
            try {
                sendResponse(response);
            } 
            catch (CommException ex) {
                ex.printStackTrace();
            }    
        }

    }

    private void handleResponse(Message response) {
        storeResponse(response);
    }

    private void logMessage(String header, Message m) {
        logger.log(Level.FINEST, header);
        logger.log(Level.FINEST, m.toJson(1));
    }
    
    /**
     * Domyślna wersja protokołu
     */
    public static final int API_VERSION = 1;

    /**
     * Identyfikator komunikatu
     */
    private int requestCounter = 0;

    /**
     * Oczekiwana w danej chwili odpowiedź
     */
    private volatile int awaitedId = -1;

    /**
     * Odebrana odpowiedź
     */
    private volatile Message received;

    /**
     * Pobrana informacja o aplikacji klienckiej
     */
    private final String clientInfo;

    /**
     * Pobrane id kasjera
     */
    private final String cashier;

    /**
     * Pobrane id stacji
     */
    private final String station;

    /**
     * Max. czas oczekiwania na odpowiedź
     */
    private final int timeoutMs;

    /**
     * Tryb asynchroniczny
     */
    private final boolean async;

    /**
     * Logger komunikacji
     */
    private Logger2 logger;

    /**
     * Obiekt obsługi środka komunikacji
     */
    private final Transport transport;

    /**
     * Obiekt obsługi żądań RPC
     */
    private final RequestHandler handler;
}
