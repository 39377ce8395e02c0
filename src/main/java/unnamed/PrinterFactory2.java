package unnamed;

import java.awt.print.PrinterJob;

import javax.print.PrintService;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * Fabryka obiektów związanych z drukowaniem na różnego rodzaju niefiskalnych
 * urządzeniach wyjściowych (drukarka systemowa, Elzab Talos itp.)
 */
public final class PrinterFactory2 {

    /**
     * Tworzy drukarkę systemową wskazaną w ustawieniach.
     */
    public static PrintEngine createSystemPrinter(final SectionParams conf, final Logger2 logger) {
        return new SystemPrinter(conf, logger);
    }

    /**
     * Tworzy sterownik drukarki elzab.
     */
    public static PrintEngine createElzabPrinter(final SectionParams device, final Logger2 logger, final ISerialPort port) throws FormatException {
        return new ElzabTalosPrinter(device, logger, port);
    }

    /**
     * Tworzy drukarkę, która nic nie drukuje.
     */
    public static PrintEngine createNullPrinter() {
        return new NullPrinter();
    }

    /**
     * Zwraca listę aktualnie zarejestrowanych w systemie drukarek.
     */
    public static String[] listPrinterNames() {
        PrintService[] svcs = PrinterJob.lookupPrintServices();
        String[] names = new String[svcs.length];
        for (int i = 0; i < svcs.length; ++i) {
            names[i] = svcs[i].getName();
        }
        return names;
    }

    /**
     * Tworzy zadanie wydruku.
     */
    public static PrintService2 createReportJob(final PrintEngine pe, final Printer svc, final String basePath, final Logger2 logger,final boolean asShopper) {
        return new FilePrintService(pe, svc, basePath, logger,asShopper);
    }
}
