/*
 * A JAX-WS handler that writes each SOAP message and fault to the program log at level FINER.
 * handleMessage and handleFault both pass to logMessage, which writes the message into a LogBuffer
 * and logs it with an arrow that shows its direction. Both return true, so processing continues.
 * The buffer is static, so all instances share the one set by the most recent constructor.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Set;
import java.util.logging.Level;

import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

public class SoapLoggingHandler implements SOAPHandler
{
    Logger2 logger;

    private static LogBuffer logStream;
    private boolean printMessages = false;
    private static PrintStream console;

    SoapLoggingHandler(Logger2 logger)
    {
        this.logger = logger;
        logStream = new LogBuffer(this);
        if (printMessages)
            console = System.out;
    }

    @Override
    public Set getHeaders()
    {
        return null;
    }

    public boolean processMessage( SOAPMessageContext messageContext )
    {
        logMessage( messageContext );
        return true;
    }

    public boolean processFault( SOAPMessageContext messageContext )
    {
        logMessage( messageContext );
        return true;
    }

    @Override
    public void close( MessageContext messageContext )
    {
    }

    private void logMessage( SOAPMessageContext messageContext )
    {
        // The outbound flag is unboxed below, so it relies on JAX-WS setting this property on
        // every message context.
        Boolean outboundProperty = (Boolean) messageContext.get( MessageContext.MESSAGE_OUTBOUND_PROPERTY );
        SOAPMessage message = messageContext.getMessage();
        try
        {
            message.writeTo( logStream );
            if (outboundProperty)
                logger.log(Level.FINER, "-> " + logStream.getContents() );
            else
                logger.log(Level.FINER, "<- " + logStream.getContents() );
            // Clearing the buffer after logging keeps the next message from being appended to this
            // one's text.
            logStream.reset();
            if (this.printMessages)
            {
                if (outboundProperty)
                    console.println( "\nOutbound message:" );
                else
                    console.println( "\nInbound message:" );
                message.writeTo( console );
                console.println( "" );
            }
        }
        catch (Exception e)
        {
            // A write failure is only logged. The handler still returns true, and the call goes
            // on.
            logger.log(Level.SEVERE, "Błąd zapisu danych logowania", e);
        }
    }

    @Override
    public boolean handleFault( MessageContext messageContext )
    {
        return processFault( (SOAPMessageContext) messageContext );
    }

    @Override
    public boolean handleMessage( MessageContext messageContext )
    {
        return processMessage( (SOAPMessageContext) messageContext );
    }
}
