package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * Fabryka terminali bankowych.
 *
 */
public class SerialTerminalFactory {

    /**
     * Fabryka terminala bankowego Globsoft.
     *
     * @param device - okno potomne
     * @param deviceId - interfejs urządzenia
     * @param port - port szeregowy
     * @param config - konfiguracja
     * @param logger - obiekt obsługi dzienika
     */
    public static PaymentTerminal createSerialConnection(
            UiHelper device, String deviceId, ISerialPort port,
            SectionParams config, Logger2 logger) throws RuleException2 {
        return new GlobsoftPaymentDevice(device, deviceId, port, config, logger);
    }
}
