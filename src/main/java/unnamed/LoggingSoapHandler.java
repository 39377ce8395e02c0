/*
 * SOAP handler that logs the full text of every inbound and outbound message, faults included, at
 * FINER level, with an arrow marking its direction. Both entry points return true whatever happens
 * while logging, so message processing always continues.
 */
package unnamed;

import java.util.Set;
import java.util.logging.Level;

import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

public class LoggingSoapHandler
        implements SOAPHandler {
    Logger2 log;

    LoggingSoapHandler(Logger2 logger) {
        this.log = logger;
    }

    @Override
    public Set getHeaders() {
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
        // This key is the standard JAX-WS outbound property: true means the message is being sent,
        // false that it was received.
        Boolean outbound = (Boolean) context.get("javax.xml.ws.handler.message.outbound");
        SOAPMessage message = context.getMessage();
        // The whole message is serialized into this stream, and its collected content is read back
        // as one string.
        SoapLogStream dumpStream = new SoapLogStream(this);
        try {
            message.writeTo(dumpStream);
            if ((outbound).booleanValue()) {
                this.log.log(Level.FINER, "-> " + dumpStream.getContent());
            } else {
                this.log.log(Level.FINER, "<- " + dumpStream.getContent());
            }
        } catch (Exception e) {
            this.log.log(Level.SEVERE, "Błąd zapisu danych logowania", e);
        }
    }

    @Override
    public boolean handleFault(MessageContext context) {
        // The cast holds because a SOAPHandler receives SOAP message contexts.
        return logFault((SOAPMessageContext) context);
    }

    @Override
    public boolean handleMessage(MessageContext context) {
        return logMessage((SOAPMessageContext) context);
    }
}
