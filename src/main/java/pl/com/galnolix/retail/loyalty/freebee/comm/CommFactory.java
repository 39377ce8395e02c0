/*
 * Builds the communication components: a transport bound to a port and baud rate, a serial-port
 * connection on a native port, and the loyalty client that runs RPC over a given transport. The
 * methods are independent static factories, and a transport from either of the first two can be
 * passed to createClient. Errors from the serial-port library are logged and rewrapped, so callers
 * of openConnection handle only CommException.
 */
package pl.com.galnolix.retail.loyalty.freebee.comm;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;

import unnamed.Logger2;

/**
 * Fabryka komponentów obsługi komunikacji
 */
public class CommFactory {
    
    public static Transport createPortTransport(
        String port,
        int baudrate
    ) {
        return new PortTransport(port, baudrate);
    }


    public static Transport openConnection(
        Logger2 logger,
        String portType,
        String portName,
        String key,
        int readTimeout
    ) throws CommException {
        try {
            // The port implementation is chosen by portType. An ESerialPortException thrown
            // anywhere in this try block is logged as SEVERE and rethrown as a CommException with
            // the same message and the original cause.
            ISerialPort serialPort = SerialPortFactory.createNativePort(portType);
            return new SerialPortConnection(
                logger,
                serialPort, 
                portName,
                key,
                readTimeout
            );
        } 
        catch (ESerialPortException e) {
            String message = "Błąd podczas ładowania biblioteki obsługi portu szeregowego";
            logger.log(Level.SEVERE, message, e);
            throw new CommException(message, e);
        }
    }
    
    public static LoyaltyService createClient(
        Logger2 logger,
        CardHandler cardHandler,
        Transport transport, 
        String clientName,
        String clientVersion,
        String cashier,
        String station,
        int timeout
    ) {    
        return new LoyaltyClient(
            logger,
            cardHandler,
            transport, 
            clientName,
            clientVersion,
            cashier,
            station,
            timeout);
    }   
}
