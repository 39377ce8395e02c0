/*
 * Prints on a printer registered with the operating system through java.awt.print. print selects
 * the service named in the configuration and shrinks the job's default page by configurable
 * margins. It then gives the job a SystemPrintable sized to the remaining area, and the job pulls
 * pages from it. Printer errors come back as FormatException, and close has nothing to release.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;

/**
 * Drukuje strony na drukarce systemowej.
 */
final class SystemPrinter implements PrintEngine {

    private final SectionParams config;

    SystemPrinter(final SectionParams config, final Logger2 logger) {
        this.config = config;
    }

    @Override
    public void close() {
    }

    @Override
    public void print(final PrintFormat3 templ, final DataSource6 ds, final int copies, final boolean firstPageOnly, final boolean repeatReportHeader) throws FormatException {
        if (templ.getCopies().length == 0) {
            return; // no copies - not required to print
        }
        // tworzy zadanie drukowania
        final PrinterJob pj = PrinterJob.getPrinterJob();
        final PrintService[] services = PrinterJob.lookupPrintServices();
        // When no name is configured, the first registered service is used; names are compared
        // ignoring case.
        final String preference = (services.length > 0) ? services[0].getName() : "";
        final String systemPrinterName = config.getStringOr("System_PrinterName", preference);
        boolean found = false;
        for (final PrintService service : services) {
            if (service.getName().compareToIgnoreCase(systemPrinterName) == 0) {
                found = true;
                try {
                    pj.setPrintService(service);
                } catch (final PrinterException ex) {
                    throw new FormatException("Błąd systemowy podczas ustawiania typu drukarki", ex);
                }
                break;
            }
        }
        // A name that matches no service is an error. An empty name, as when no services exist and
        // nothing is configured, leaves the job on its default service.
        if (!found && systemPrinterName.length() != 0) {
            throw new FormatException("Brak drukarki o nazwie \"" + systemPrinterName + "\"");
        }

        final PageFormat pf = pj.defaultPage();
        // marginesy
        final int marginy = config.getIntOr("System_VerticalMargin", 20);
        final int marginx = config.getIntOr("System_HorizontalMargin", 20);
        final Paper p = pf.getPaper();
        p.setImageableArea(marginx, marginy, p.getWidth() - 2 * marginx, p.getHeight() - 2 * marginy);
        pf.setPaper(p);

        // przypisuje drukowane dane
        pj.setPrintable(new SystemPrintable(this, templ, ds, new Dimension((int) pf.getImageableWidth(), (int) pf.getImageableHeight()), copies, firstPageOnly, repeatReportHeader), pf);
        // drukuje
        try {
            pj.print();
        } catch (final PrinterException ex) {
            throw new FormatException("Błąd podczas wydruku", ex);
        }
    }
}
