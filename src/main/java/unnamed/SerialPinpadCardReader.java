/*
 * Reads a fleet card through a UTA terminal on a serial port and reports progress and the outcome
 * to a PinpadListener. The constructor takes the port settings and the timeout from the section
 * parameters and builds one TerminalTransport, which every call reuses. runCardSession connects
 * it, starts the fleet application and loops on incoming frames until an end-of-transaction frame
 * arrives, and its finally block disconnects. runTransaction wraps that session in the listener's
 * begin, show and end calls and turns any throwable into an error result, so callers get a result
 * instead of an exception.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.pinpad.PinpadListener;
import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.pinpad.PinpadResultCode;
import pl.com.galnolix.serialport.ISerialPort;

/**
 * PinpadDriver for the UTA terminal over a serial port.
 * <p>
 * Driver contract implemented here:
 * <ul>
 * <li>{@code runTransaction(listener)} – runs the operation, reports back
 *     through callbacks and returns the final result.
 * <li>The terminal session is always released in a finally block,
 *     even when an exception is raised.
 * <li>Any exception is converted to {@code pr03_ErrorOther}.
 * </ul>
 */
class SerialPinpadCardReader implements PinpadDriver {
    /**
     * Used when the section has no ESV_RS232ConnectString entry: COM4 at 9600 baud, no parity, one
     * stop bit and eight data bits.
     */
    private static String DEFAULT_RS232_CONNECT_STRING = "Port:COM4|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";
    private final String rs232ConnectString;
    private final int timeoutSec;
    private final Logger2 logger;
    private final TerminalTransport session;

    public SerialPinpadCardReader(ISerialPort serialPort, SectionParams sectionParams, Logger2 logger) {
        rs232ConnectString = sectionParams.getStringOr("ESV_RS232ConnectString", DEFAULT_RS232_CONNECT_STRING);
        // Seconds handed to the transport; 60 when ESV_TimeoutSec is absent.
        timeoutSec = sectionParams.getIntOr("ESV_TimeoutSec", 60);
        this.logger = logger;
        // The mode is 0 and the three trailing address strings are empty. This single transport is
        // connected and disconnected again by every runCardSession call.
        this.session = new TerminalTransport(serialPort, logger,
            rs232ConnectString,
            timeoutSec,
            0,
            "", "", "");
    }

    @Override
    public boolean isDemo() { return true; }

    // Card reading via PinPad to obtain card data.  
    @Override
    public PinpadResult runTransaction(PinpadListener listener) {
        PinpadResult result;

        // On success the listener sees beginSession, showMessage, showResult, showMessage and
        // endSession, in that order; on failure, abort takes the place of endSession.
        listener.beginSession();
        listener.showMessage("Nawiązywanie połączenia z terminalem UTA...");
        try {
            result = runCardSession(listener);
            listener.showResult(result);
            // The result should stay visible for at least 1500 ms.
            listener.showMessage(result.getMessage());
            StringUtils.sleep(1500);
            listener.endSession();
        } catch (Throwable e) {
            logger.log(Level.WARNING, "<- " + e.getMessage());        
            result = new CardReadResult(PinpadResultCode.pr03_ErrorOther, "Nie powiódł sie odczyt karty i weryfikacja PIN-u (" + e.getMessage() + ").");
            listener.showResult(result);
            listener.showMessage(e.getMessage());
            listener.abort();
        }
        return result;
    }

    // Full card session with terminal, from activating the application to obtaining the card data.
    private CardReadResult runCardSession(PinpadListener listener) throws ServiceException7 {
        try {
            session.connect();
            
            // Start the fleet card application on the terminal.
            byte[] frame = null;
            // Opens the fleet application with the text '01'; after that, replies are read until
            // an end-of-transaction frame decides the result.
            frame = session.buildFrame(Direction.UP0_toTerminal, TransactionType4.tt_02Fleet, OperationType5.op_01StartApplication, "01");
            session.send(frame);

            // Wait for card and wait for reply to card reading operation. 
            for (;;) {
                byte[] in = session.receive();
                ReceivedPacket packet = new ReceivedPacket(in);
                if (packet.direction != Direction.UP1_toPC ||
                    packet.taskType != TransactionType4.tt_02Fleet)
                        continue;   // instruction from an non-terminal or for another operation – ignore 
                switch (packet.operation) {
                    case op_51EndTransaction:
                        // Unparsable text becomes 9999, which reaches the default branch, so the
                        // message shows code 9999.
                        int code = StringUtils.toInt(packet.text, 9999);
                        switch (code) {
                            case 0: // card successfully read
                                String track = "", auth = "";
                                int corporation = 0;
                                // Tags DF01, DF02 and DF03 carry the track text, the auth text and
                                // the corporation number. A missing tag leaves the empty or zero
                                // default, and a repeated tag keeps its last value.
                                for (TlvItem item : packet.items) {
                                    switch (item.getTag()) {
                                        case 0xDF01:
                                            track = item.getString();
                                            break;
                                        case 0xDF02:
                                            auth = item.getString();
                                            break;
                                        case 0xDF03:
                                            corporation = StringUtils.toInt(item.getString(), 0);
                                            break;
                                    }                                    
                                }
                                return new CardReadResult(PinpadResultCode.pr00_Ok, "PIN zgodny", track, auth, corporation);
                            case 1:
                                return new CardReadResult(PinpadResultCode.pr01_ErrorReadingCard, "Błąd odczytu danych z karty magnetycznej");
                            case 2:
                                return new CardReadResult(PinpadResultCode.pr02_ErrorVerifyPIN, "Błąd weryfikacji kodu PIN");
                            case 3:
                                return new CardReadResult(PinpadResultCode.pr03_ErrorOther, "Inny błąd");
                            case 4:
                                return new CardReadResult(PinpadResultCode.pr04_TransactionCancelledByUser, "Operacja przerwana przez użytkownika");
                            case 5:
                                return new CardReadResult(PinpadResultCode.pr05_CardUnsupported, "Ta karta nie jest obsługiwana (spoza zakresu)");
                            case 99:
                                return new CardReadResult(PinpadResultCode.pr99_ErrorCommunication, "Niepoprawny komunikat z systemu kasowego (błędy format, niepoprawne wartości pól itp.). Spróbuj jeszcze chociaż raz.");
                            default:
                                return new CardReadResult(PinpadResultCode.pr03_ErrorOther, "Operacja przerwana. Kod błędu: " + String.valueOf(code));
                        }
                    case op_52Progress:
                            // Stages other than 0 to 2, including the 9999 fallback, leave msg
                            // empty so that only the hint is shown; stage 14 and above, 9999 among
                            // them, gets the second hint text.
                            int stage = StringUtils.toInt(packet.text, 9999);
                            String msg = "";
                            switch (stage) {
                                case 0: msg = "Inicjacja terminala."; break;
                                case 1: msg = "Oczekiwanie na odczyt karty."; break;
                                case 2: msg = "Weryfikacja PIN."; break;
                            }
                            if (stage < 14)
                                listener.showMessage(msg + "\n\nJeśli chcesz przerwać - naciśnij (X).");
                            else    
                                listener.showMessage(msg + "\n\nZnudzony(a)? Naciśnij (X).");
                        break;
                }
            }

        } finally {
            session.disconnect();
        }
    }
}
