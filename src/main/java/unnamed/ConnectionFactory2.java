package unnamed;

import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.serialport.ISerialPort;

/**
 * Fabryka połączeń z terminalami płatniczymi:
 * {@link #createEServiceConnection(ISerialPort, SectionParams, Logger2, boolean) eService},
 * {@link #createPepConnection(ISerialPort, SectionParams, Logger2, boolean) Polskie ePłatności} oraz
 * {@link #createPinPadConnection(ISerialPort, SectionParams, Logger2) PINPAD}.
 */

public class ConnectionFactory2 {

    /**
     * Tworzy połączenie z terminalem eService.
     * <p>
     * Obsługiwane są parametry:
     * <BL>Port: {@code <sekcja>_RS232ConnectString}</BL>
     * <BL>Timeout: {@code <sekcja>_TimeoutSec}</BL>
     *
     * @param logger : logger 'rodzica'.
     * @param config : sekcja konfiguracyjna dotycząca tego terminala.
     * @return obiekt implementujący CardReader2.
     */
    public static CardReader2 createEServiceConnection(ISerialPort port, SectionParams config, Logger2 logger, boolean autoClose) {
        return new TerminalConnection2(port, config, logger, ConnectionType.eService, autoClose);
    }


    /**
     * Tworzy obiekt sterownika PINPADu.
     *
     * @param logger     : logger 'rodzica'.
     * @param config     : sekcja konfiguracyjna PINPADu.
     * @param portDriver : port, do którego podłączony jest PINPAD.
     * @return obiekt implementujący interfejs {@link PinpadDriver}.
     */
    public static PinpadDriver createPinPadConnection(ISerialPort portDriver, SectionParams config, Logger2 logger) {
        return new SerialPinpadCardReader(portDriver, config, logger);
    }

    public static CardReader2 createPepConnection(ISerialPort port, SectionParams config, Logger2 logger, boolean autoClose) {
        return new TerminalConnection2(port, config, logger, ConnectionType.pep, autoClose);
    }

}
