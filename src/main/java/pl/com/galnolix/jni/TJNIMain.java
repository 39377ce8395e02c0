/*
 * Drives the payment stack from a configuration directory: start builds a logger, reads
 * pcpos7.conf, opens the fiscal printer and starts a PosTerminal, and processPayment2 then runs
 * sales through it. The logger, configuration, sections and printer are static and shared by all
 * instances, while the terminal belongs to one instance. start must succeed before
 * processPayment2, which uses both the logger and the terminal. start calls stop first, so a
 * repeated start closes the shared printer and this instance's earlier terminal before building
 * new ones.
 */
package pl.com.galnolix.jni;

import java.io.File;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ConfigStore5;
import unnamed.Encoding;
import unnamed.FiscalPrinter3;
import unnamed.Logger2;
import unnamed.PosTerminal;
import unnamed.SectionParams;
import unnamed.StringUtils;
import unnamed.PrinterException2;

public class TJNIMain {

    private final String directory;

    private PosTerminal paymentProcessor;
    private static Logger2 logger;
    private static ConfigStore5 config;
    private static SectionParams fiscalPrinterParams;
    private static SectionParams uposEftParams;
    private static FiscalPrinter3 posDevice;

    /**
     * <p>
     * Creates a new instance of TJNIMain.</p>
     *
     * @param directory
     */
    public TJNIMain(String directory) {
        // Ensures a trailing separator, so JNIFactory can append file names directly.
        this.directory = directory + (directory.endsWith(File.separator) ? "" : File.separator);
    }

    /**
     * @param args
     */
    public static void main(String[] args) {

        //Pierwszy parametr to katalog z pcpos7.conf
        if (args.length == 1) {
            try {
                // With exactly one argument, that directory's pcpos7.conf is passed to
                // MainApplication.startLimited; any other argument count does nothing.
                MainApplication.startLimited(args[0] + (args[0].endsWith(File.separator) ? "" : File.separator) + "pcpos7.conf");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void start() throws Exception {
        try {

            stop();

            logger = JNIFactory.createLogger(directory);
            logger.log(Level.INFO, "Inicjalizacja");

            config = JNIFactory.openConfig(directory, "pcpos7.conf");
            fiscalPrinterParams = JNIFactory.openConfigSection(config, "PrimaryFiscalPrinterParams");
            uposEftParams = JNIFactory.openConfigSection(config, "UposEft");

            // Missing keys fall back to SpoofFiscalPrinter, RS232 and None respectively.
            String printerName = config.getStringOr("FiscalPrinter", "PrimaryPrinter", "SpoofFiscalPrinter");
            String connectionType = config.getStringOr("PrimaryFiscalPrinterParams", "ConnectionType", "RS232");
            String payment = config.getStringOr("Application", "CardPayment", "None");

            logger.log(Level.INFO, "Wersja aplikacji: " + MainApplication.getVersion());
            logger.log(Level.INFO, "Drukarka: " + printerName);
            logger.log(Level.INFO, "Serwis płatniczy: " + payment);

            posDevice = JNIFactory.createPaymentDevice(directory, printerName, connectionType, fiscalPrinterParams, logger);

            paymentProcessor = new PosTerminal();

            paymentProcessor.start(payment, directory, posDevice, uposEftParams, logger);

        } catch (Exception ex) {

            // logger is null only when createLogger failed and no earlier start had set the shared
            // field.
            if (logger != null) {
                logger.log(Level.SEVERE, "Błąd podczas inicjalizacji", ex);
            }

            // Rethrows a plain Exception carrying only the message converted from UTF-8 to ASCII;
            // the original exception is not attached as its cause.
            throw new Exception(StringUtils.convert(ex.getLocalizedMessage(), Encoding.UTF8, Encoding.ASCII));
        }
    }

    public void stop() throws PrinterException2 {

        if (posDevice != null) {
            posDevice.close();
        }

        if (paymentProcessor != null) {
            paymentProcessor.stop();
        }
    }

    public boolean processPayment2(String amount) throws Exception {
        try {
            logger.log(Level.INFO, "-> processPayment(): " + amount);
            // The amount text is turned into a number by TNumbersFactory, and the terminal's sale
            // result is returned as is.
            boolean result = paymentProcessor.performSale(TNumbersFactory.createNumber(amount));
            logger.log(Level.INFO, "<- processPayment()");

            return result;

        } catch (Exception ex) {

            // Failures are logged at INFO with the exception and rethrown with the same ASCII
            // conversion as in start.
            logger.log(Level.INFO, "<-! processPayment()", ex);

            throw new Exception(StringUtils.convert(ex.getLocalizedMessage(), Encoding.UTF8, Encoding.ASCII));
        }
    }
}
