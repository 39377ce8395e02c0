package unnamed;

import java.util.Set;
import java.util.logging.Level;

import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

/**
 * Logs every SOAP message and fault at FINER, marked as outgoing or incoming.
 */
public class LoggingSoapHandler
        implements SOAPHandler {
    Logger2 log;
    /**
     * The stream is static, so each new handler replaces it for all instances, and instances
     * running at the same time share one buffer.
     */
    private static SoapLogStream dumpStream;

    LoggingSoapHandler(Logger2 logger) {
        this.log = logger;
        dumpStream = new SoapLogStream(this);
    }

    @Override
    public Set getHeaders() {
        // No headers are declared.
        return null;
    }

    public boolean logMessage(SOAPMessageContext context) {
        dumpMessage(context);
        return true;
    }

    public boolean logFault(SOAPMessageContext context) {
        dumpMessage(context);
        return true;
    }

    @Override
    public void close(MessageContext context) {
    }

    private void dumpMessage(SOAPMessageContext context) {
        // The outbound flag is unboxed below without a null check.
        Boolean outbound = (Boolean) context.get("javax.xml.ws.handler.message.outbound");
        SOAPMessage message = context.getMessage();
        try {
            message.writeTo(dumpStream);
            if ((outbound).booleanValue()) {
                this.log.log(Level.FINER, "-> " + dumpStream.getContent());
            } else {
                this.log.log(Level.FINER, "<- " + dumpStream.getContent());
            }
            // The stream is reset only after a successful write, so a failed write leaves its data
            // in the buffer for the next message.
            dumpStream.reset();
        } catch (Exception e) {
            this.log.log(Level.SEVERE, "Błąd zapisu danych logowania", e);
        }
    }

    @Override
    public boolean handleFault(MessageContext context) {
        return logFault((SOAPMessageContext) context);
    }

    @Override
    public boolean handleMessage(MessageContext context) {
        return logMessage((SOAPMessageContext) context);
    }
}
