/*
 * Opens a cash drawer wired to a serial port, either by pulsing the RTS or DTR line or by writing
 * a configured byte sequence. All settings are read once in the constructor. openDrawer opens the
 * port from the connect string when it is not already open and, unless configured to keep it open,
 * closes it after each use.
 */
package pl.com.galnolix.unifiedpos;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.SectionParams;
import unnamed.StringUtils;

/**
 * Obsługa szuflady podłączonej do portu szeregowego
 */
class SerialCashDrawer implements CashDrawerDevice {

    // pola z ostatni pobranymi parametrami
    private final Logger2 logger;
    private final ISerialPort serialPort;
    private final ControlMode controlMode;
    private final byte[] sequence;
    private final String connectString;
    private final int signalLengthMs;
    private final boolean keepPortOpen;

    // konstruktor
    SerialCashDrawer(SectionParams params, ISerialPort port, Logger2 logger) {
        this.serialPort = port;
        this.logger = LoggerFactory.createChildLogger("DRW", logger);
        ControlMode controlMode;
        try {
            // valueOf is case-sensitive and needs an exact constant name such as SetDTRHigh. An
            // unknown value logs an error and falls back to RTS pulsing instead of failing
            // construction.
            controlMode = ControlMode.valueOf(params.getStringOr("DRR_ControlMode", ControlMode.SetRTSHigh.toString()));
        } catch (IllegalArgumentException e) {
            controlMode = ControlMode.SetRTSHigh;
            this.logger.log(Level.SEVERE, "Błąd parametru \"DRR_ControlMode\"", e);
        }
        this.controlMode = controlMode;
        // Used only in SendSequence mode; the default is an empty array.
        this.sequence = params.getBytesOr("DRR_Sequence", new byte[0]);
        this.connectString = params.getStringOr("DRR_RS232ConnectString", "Port:COM9|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");
        // The pulse length in milliseconds, 200 by default.
        this.signalLengthMs = params.getIntOr("DRR_SignalLengthMs", 200);
        this.keepPortOpen = params.getBooleanOr("DRR_KeepPortOpen", true);
    }


    // metody interfejsu
    @Override
    public void openDrawer() throws UnifiedPosException {
        try {
            // A freshly opened port gets both lines set low, so the pulse below starts from a
            // known low level.
            if (!serialPort.isOpen()) {
                serialPort.openFromConfig(connectString);
                serialPort.setRts(false);
                serialPort.setDtr(false);
            }
            switch (controlMode) {
                case SetRTSHigh:
                    serialPort.setRts(true);
                    // With the defaults, RTS stays high for 200 ms before it drops.
                    StringUtils.pause(signalLengthMs);
                    serialPort.setRts(false);
                    break;

                case SetDTRHigh:
                    serialPort.setDtr(true);
                    StringUtils.pause(signalLengthMs);
                    serialPort.setDtr(false);
                    break;

                case SendSequence:
                    serialPort.writeBytes(sequence, false);
                    break;
            }
            if (!keepPortOpen) {
                serialPort.close();
            }
        } catch (ESerialPortException e) {
            // Only serial port errors are caught. On failure the port is closed only when it would
            // not be kept open anyway, and a close error is logged so that it does not hide the
            // original error.
            logger.log(Level.SEVERE, "Błąd otwarcia szuflady przez port COM", e);
            if (!keepPortOpen) {
                try {
                    if (serialPort.isOpen()) {
                        serialPort.close();
                    }
                } catch (Exception closeError) {
                    logger.log(Level.SEVERE, "Błąd zamknięcia portu COM", closeError);
                }
            }
            throw new UnifiedPosException(e.getMessage(), e);
        }
    }
}
