/*
 * Static helpers that build the pieces TJNIMain wires together: a file logger, the file-backed
 * configuration and its section views, a fiscal printer over a native or socket serial port, and a
 * payment processor over that printer. Directories passed here are expected to end with a
 * separator where file names are appended directly.
 */
package pl.com.galnolix.jni;

import java.io.File;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;

import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.DefaultXmlHandlerFactory;
import unnamed.ExtendedFiscalPrinter;
import unnamed.FiscalPrinter3;
import unnamed.LogException;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.PaymentFactory;
import unnamed.PrinterFactory3;
import unnamed.ReceiptHandledException;
import unnamed.SectionParams;
import unnamed.ServiceException7;

public class JNIFactory {

    public static ISerialPort createSerialPort(String directory) throws ESerialPortException {
        // The library file name is appended without a separator, so directory must already end
        // with one.
        return SerialPortFactory.createNativePort(directory + "TNativeSerialPort.dll");
    }

    public static ISerialPort createDefaultSerialPort() {

        return SerialPortFactory.createSocketPort();
    }

    protected static Logger2 createLogger(String directory) throws LogException {
        return LoggerFactory.createFileLogger(
                "pl.com.galnolix.jni.log",
                directory + (directory.endsWith(File.separator) ? "" : File.separator) + "pcpos7_",
                2097152,
                64,
                Level.ALL);
    }

    /**
     * <p>
     * Otwiera plik konfiguracyjny</p>
     */
    protected static ConfigStore5 openConfig(String directory, String configFile) {
        // No separator is inserted here, unlike createLogger; TJNIMain passes a directory it has
        // already normalized.
        return ConfigFactory.createFileConfigAt(directory + configFile);
    }

    protected static SectionParams openConfigSection(ConfigStore5 configStore, String section) {
        return ConfigFactory.createSectionAccessor(configStore, section);
    }

    protected static FiscalPrinter3 createPaymentDevice(
            String directory,//Katalog z JNIlem
            String printerName, //Drukarka          
            String connectionType, //Typ połączenia RS232 itp
            SectionParams config,
            Logger2 logger //Potrzebuje logger
    ) throws ESerialPortException, ReceiptHandledException {

        ISerialPort serialport;

        // Only the exact text "RS232" selects the native port; any other value, including "rs232",
        // gets the socket port.
        if (connectionType.equals("RS232")) {
            serialport = JNIFactory.createSerialPort(directory);
        } else {
            serialport = JNIFactory.createDefaultSerialPort();
        }

        // The same section accessor is passed in two argument positions.
        return PrinterFactory3.createPrinter(printerName, config, config, logger, serialport, false, null, true, null);
    }

    public static ExtendedFiscalPrinter createSession(
            String directory, //Katalog
            FiscalPrinter3 fiscalPrinter //Drukarka
    ) throws ServiceException7 {
        return PaymentFactory.createPaymentProcessor(fiscalPrinter, directory, new DefaultXmlHandlerFactory());
    }
}
